/*
 * Sequence that can produce a copy skipping n more leading elements.
 */
package app.sequence;

public interface LimitedSequence<T> extends Sequence<T> {
    LimitingSequence<T> drop(int n);
}
