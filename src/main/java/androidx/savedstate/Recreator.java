package androidx.savedstate;

/**
 * The lifecycle observer attached for the owner that is being restored.
 */
public final class Recreator {
    public final c_2 owner;

    public Recreator(c_2 owner) {
        this.owner = owner;
    }
}
