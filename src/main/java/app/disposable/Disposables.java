package app.disposable;

public final class Disposables {
    /**
     * Disposes d; a null d is ignored.
     */
    public static void dispose(k1.Disposable d) {
        if (d != null) {
            d.dispose();
        }
    }
}
