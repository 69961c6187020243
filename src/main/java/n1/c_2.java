package n1;

/**
 * A disposable with nothing to release, returned for work that was never scheduled.
 */
public enum c_2 implements k1.b_2 {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
