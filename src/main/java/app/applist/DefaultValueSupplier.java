/*
 * Supplies a new default object picked by kind: 0 gives an empty ResponseBean, 1 an empty HashMap,
 * and any other value an empty ArrayList. Each get() call builds a fresh instance.
 */
package app.applist;

import com.hihonor.fenranex.connect.bean.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Supplier;

public final class DefaultValueSupplier implements Supplier {

    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new ResponseBean();
            case 1:
                return new HashMap<>();
            default:
                return new ArrayList();
        }

    }
}
