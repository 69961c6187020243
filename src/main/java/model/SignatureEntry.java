package model;

/**
 * One package of the local signature list: the JSON text of its "signature" array.
 */
public final class SignatureEntry {
    public final String signatures;

    public SignatureEntry(String signatures) {
        this.signatures = signatures;
    }
}
