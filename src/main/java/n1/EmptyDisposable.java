package n1;

/**
 * A disposable with nothing to release, returned for work that was never scheduled.
 */
public enum EmptyDisposable implements k1.Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
