package util.collection;

/**
 * An unordered set where the elements are objects. Null elements are not allowed.
 * <br>
 * Hashcodes are rehashed to reduce collisions; collisions are resolved with linear probing.
 */
public final class ObjectSet<T> {

    /**
     * The number of elements in the set.
     */
    public int size;
    /**
     * Table length minus one; the length is always a power of two, so masking replaces modulo.
     */
    public int mask;
    public int threshold;
    public T[] table;

    /**
     * Creates a new set with an initial table size of 16 and a load factor of 0.75. Adding the 12th
     * item grows the backing table.
     */
    public ObjectSet() {
        super();
        // Gives a table of 16, mask 15 and threshold 12.
        int tableSize = nextPowerOfTwo(16);
        this.mask = tableSize - 1;
        this.threshold = (int) (tableSize * 0.75f);

        table = (T[]) new Object[tableSize];
    }


    /**
     * Returns the smallest power of two that is greater than or equal to x.
     */
    private int nextPowerOfTwo(final int x) {
        // For x = 16, 15 has 28 leading zeros and 1 << 4 = 16; for x = 17 the result is 32.
        return 1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }

    /**
     * Returns an index >= 0 and <= mask for the specified object which should be non-null.
     */
    private int indexFor(final Object key) {
        // Mixes the hash and folds the high bits down, because the mask keeps only the low bits.
        int h = key.hashCode() * -1640531527;
        return (h ^ (h >>> 16)) & mask;
    }

    /**
     * Adds the specified key if it is not already in the set.
     */
    public final void add(final T key) {
        final T[] keyTable = this.table;
        int index = indexFor(key);
        T existing = keyTable[index];

        if (existing == null) {
            keyTable[index] = key;
            // Growing when size reaches the threshold keeps empty slots, so the probe loop always
            // ends.
            if (++size >= threshold) resize(keyTable.length << 1);
            return;
        }

        if (existing.equals(key)) {
            return;
        }

        // Linear probing wraps to slot 0 through the mask.
        int i = index + 1;
        do {
            i = i & mask;
            if (keyTable[i] == null) {
                keyTable[i] = key;
                if (++size >= threshold) resize(keyTable.length << 1);
                return;
            }
            if (keyTable[i].equals(key)) return;
            i++;
        } while (true);
    }


    /**
     * Scans the old table from the end until all elements are placed. Elements are distinct, so no
     * equals check is needed, but the mixing must match indexFor.
     */
    private void resize(final int newSize) {
        T[] oldTable = this.table;
        int oldIndex = oldTable.length;
        int newMask = newSize - 1;
        Object[] newTable = new Object[newSize];
        for (int remaining = size; remaining > 0; remaining--) {
            Object e;
            do {
                e = oldTable[--oldIndex];
            } while (e == null);
            int h = e.hashCode() * -1640531527;
            int index = (h ^ (h >>> 16)) & newMask;
            while (newTable[index] != null) {
                index = (index + 1) & newMask;
            }
            newTable[index] = e;
        }
        this.mask = newMask;
        this.threshold = (int) (newSize * 0.75f);
        this.table = (T[]) newTable;
    }
}
