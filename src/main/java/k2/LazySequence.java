package k2;

import app.sequence.Sequence;

/**
 * A sequence whose values are computed as they are read.
 */
public interface LazySequence<T> extends Sequence<T> {
}
