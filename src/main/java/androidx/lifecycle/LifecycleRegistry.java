package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * A lifecycle that keeps its current state and the observers added to it.
 */
public class LifecycleRegistry extends Lifecycle {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;
    public final List<Object> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        this.observers.add(observer);
    }
}
