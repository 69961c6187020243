/*
 * Declares a source whose get returns its nested Supplier2 subtype.
 */
package app.observer;

public interface Provider {
    Supplier2 get();

    interface Supplier2 extends Provider {
    }
}
