package k1;

/**
 * A resource, subscription or task that can be released.
 */
public interface b_2 {
    void dispose();
}
