/*
 * Wraps setAccessible(true) on one reflected field as a PrivilegedAction, so it can run through
 * AccessController.doPrivileged; run always returns null.
 */
package risk.scan;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

/**
 * Makes a reflected field accessible.
 *
 */
public final class FieldAccessAction implements PrivilegedAction<Object> {
    public final Field field;

    public FieldAccessAction(Field field) {
        this.field = field;
    }

    @Override
    public final Object run() {
        field.setAccessible(true);
        return null;
    }
}
