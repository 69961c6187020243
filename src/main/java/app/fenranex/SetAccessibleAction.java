/*
 * Wraps field.setAccessible(true) as a PrivilegedAction so it can run under
 * AccessController.doPrivileged; run returns null.
 */
package app.fenranex;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

public final class SetAccessibleAction implements PrivilegedAction {
    public final Field field;

    public SetAccessibleAction(Field field) {
        this.field = field;
    }

    @Override
    public Object run() {
        field.setAccessible(true);
        return null;
    }
}
