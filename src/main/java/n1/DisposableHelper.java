package n1;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for a field that holds a k1.Disposable. DISPOSED marks a field whose holder was disposed: a value
 * set after that is disposed at once.
 */
public enum DisposableHelper implements k1.Disposable {
    DISPOSED;

    public static boolean isDisposed(k1.Disposable d) {
        return d == DISPOSED;
    }

    /**
     * Marks the field disposed and disposes the value it held, once. Returns false if it was already
     * disposed.
     */
    public static boolean dispose(AtomicReference<k1.Disposable> field) {
        k1.Disposable current = field.get();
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
    public static boolean setOnce(AtomicReference<k1.Disposable> field, k1.Disposable d) {
        if (d == null) {
            throw new NullPointerException("d is null");
        }
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                v1.ErrorHook.onError(new IllegalStateException("Disposable already set!"));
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
