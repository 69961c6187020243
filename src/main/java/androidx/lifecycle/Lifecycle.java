package androidx.lifecycle;

/**
 * A lifecycle, named by the state its owner is in.
 */
public abstract class Lifecycle {
    public enum State {
        INITIALIZED
    }
}
