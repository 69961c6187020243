/*
 * Declares a disposable Supplier2 that also exposes its Observer.
 */
package app.observer;

public interface Publisher extends Provider.Supplier2 {
    void dispose();

    Observer getObserver();
}
