package app.sequence;

import app.sequence.c_2;

import java.util.Iterator;

/**
 * Adapts a c_2 to Iterable for for-each loops; every call delegates to source.iterator().
 */
public final class SequenceIterable implements Iterable<Object> {
    public final c_2 source;

    public SequenceIterable(k2.b_2 source) {
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        return source.iterator();
    }
}
