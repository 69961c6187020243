package androidx.lifecycle;

/**
 * A lifecycle, named by the state its owner is in.
 */
public abstract class d_2 {
    public enum b_2 {
        INITIALIZED
    }
}
