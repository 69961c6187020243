package app.sequence;

import java.util.Iterator;

/**
 * A sequence of values, read through a fresh iterator each time.
 */
public interface c_2<T> {
    Iterator<T> iterator();
}
