package app.sequence;

import app.sequence.c_2;

/**
 * Sequences that can fold a further skip of n elements into one LimitingSequence.
 */
public interface LimitedSequence<T> extends c_2<T> {
    LimitingSequence<T> drop(int n);
}
