/*
 * Declares a receiver that exposes a Provider and accepts any value.
 */
package app.observer;

public interface Observer<T> {
    Provider getProvider();

    void accept(Object value);
}
