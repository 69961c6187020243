package k2;

import app.sequence.c_2;

/**
 * A sequence whose values are computed as they are read.
 */
public interface b_2<T> extends c_2<T> {
}
