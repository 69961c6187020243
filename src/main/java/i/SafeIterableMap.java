package i;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map in insertion order whose iterators are registered in iterators while they are in use.
 */
public class SafeIterableMap {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
    public final Map<EntryIterator, Boolean> iterators = new WeakHashMap<>();

    public class EntryIterator implements Iterator<Map.Entry<Object, Object>> {
        private final Iterator<Map.Entry<Object, Object>> iterator = entries.entrySet().iterator();

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public Map.Entry<Object, Object> next() {
            return this.iterator.next();
        }
    }
}
