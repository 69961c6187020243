package i;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map in insertion order whose iterators are registered in c while they are in use.
 */
public class b_2 {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
    public final Map<d_2, Boolean> c = new WeakHashMap<>();

    public class d_2 implements Iterator<Map.Entry<Object, Object>> {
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
