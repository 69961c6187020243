package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * A lifecycle that keeps its current state and the observers added to it.
 */
public class h_2 extends d_2 {
    public d_2.b_2 b = d_2.b_2.INITIALIZED;
    public final List<Object> observers = new ArrayList<>();

    public void a(Object observer) {
        this.observers.add(observer);
    }
}
