package k1;

/**
 * A resource, subscription or task that can be released.
 */
public interface Disposable {
    void dispose();
}
