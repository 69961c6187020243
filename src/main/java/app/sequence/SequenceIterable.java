package app.sequence;

import java.util.Iterator;

/**
 * Adapts a Sequence to Iterable for for-each loops; every call delegates to source.iterator().
 */
public final class SequenceIterable implements Iterable<Object> {
    public final Sequence source;

    public SequenceIterable(k2.LazySequence source) {
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        return source.iterator();
    }
}
