/*
 * Process-wide singleton that holds a set of listeners with open and close callbacks, which other
 * code adds to and reads.
 */
package app.signature;

import java.util.HashSet;

public final class ListenerRegistry {

    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public final HashSet<Listener> listeners = new HashSet<>(10);

    public interface Listener {
        void onClose();

        void onOpen();
    }

    public static final ListenerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live set itself, so callers change the registry by changing this set.
     */
    public final HashSet<Listener> getListeners() {
        return listeners;
    }
}
