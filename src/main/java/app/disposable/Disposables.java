package app.disposable;

public final class Disposables {
    /**
     * Disposes disposable; a null disposable is ignored.
     */
    public static void dispose(k1.Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
