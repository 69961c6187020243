package n1;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for a field that holds a k1.b_2. DISPOSED marks a field whose holder was disposed: a value
 * set after that is disposed at once.
 */
public enum b_2 implements k1.b_2 {
    DISPOSED;

    public static boolean isDisposed(k1.b_2 d) {
        return d == DISPOSED;
    }

    /**
     * Marks the field disposed and disposes the value it held, once. Returns false if it was already
     * disposed.
     */
    public static boolean dispose(AtomicReference<k1.b_2> field) {
        k1.b_2 current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the field if it is empty. Otherwise d is disposed, and a field not disposed yet is
     * reported as set twice.
     */
    public static boolean setOnce(AtomicReference<k1.b_2> field, k1.b_2 d) {
        if (d == null) {
            throw new NullPointerException("d is null");
        }
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                v1.a_2.b(new IllegalStateException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    @Override
    public void dispose() {
        // The marker itself holds nothing.
    }
}
