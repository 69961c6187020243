/*
 * Lazy sequence that skips the first count elements of a wrapped sequence. Each iterator discards
 * those elements on its first hasNext or next call. drop folds further skips into a single count.
 */
package app.sequence;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class LimitingSequence<T> implements Sequence<T>, LimitedSequence<T> {
    public final Sequence<T> sequence;
    public final int count;

    public LimitingSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");

        this.sequence = (Sequence<T>) sequence;
        this.count = count;

        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
    }

    @Override
    public LimitingSequence<T> drop(int n) {
        // Adds the skips, e.g. count 2 then drop(3) wraps the original with 5. If the sum
        // overflows past Integer.MAX_VALUE it goes negative, so this sequence is wrapped with n
        // instead.
        int count = this.count + n;
        if (count < 0) {
            return new LimitingSequence<>(this, n);
        } else {
            return new LimitingSequence<>(sequence, count);
        }
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            public final Iterator<T> iterator = sequence.iterator();
            // Each iterator keeps its own remaining count, so every new iteration skips from the
            // start again.
            public int remaining = LimitingSequence.this.count;

            @Override
            public boolean hasNext() {
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    remaining--;
                }

                // With fewer than count elements, the skip loop exhausts the source and this
                // returns false.
                return iterator.hasNext();
            }

            @Override
            public T next() {
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    remaining--;
                }

                return iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
