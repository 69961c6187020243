/*
 * Maps int keys to values with two parallel arrays kept sorted by key, so lookups use binary
 * search and index order follows key order. Slots whose value is the DELETED marker count as
 * absent; when garbage is set, gc compacts the arrays before size, keyAt, valueAt and indexOfValue
 * read them and before the arrays grow. Capacity follows a size table: n slots take the smallest
 * 2^k - 12 that covers four bytes per slot, divided back by four.
 */
package app.sparsearray;

import androidx.appcompat.widget.SharedHelpers;

import java.util.Arrays;

public final class IntSparseMap<E> implements Cloneable {
    // Marker stored in place of removed values until the arrays are compacted
    public static final Object DELETED = new Object();
    /**
     * When true, the arrays may hold DELETED slots that gc has not yet removed, and the size field
     * still counts them.
     */
    public boolean garbage = false;
    /**
     * Only the first size entries are meaningful, and they stay in ascending order.
     */
    public int[] keys;
    public Object[] values;
    public int size;

    public IntSparseMap() {
        this(10);
    }

    public IntSparseMap(int initialCapacity) {
        if(initialCapacity == 0) {
            this.keys = SharedHelpers.EMPTY_INTS;
            this.values = SharedHelpers.EMPTY_OBJECTS;
        } else {
            // For example a request of 10 needs 40 bytes; the first 2^k - 12 at least 40 is 52, so
            // 13 slots are allocated.
            int needed = initialCapacity * 4;
            for (int shift = 4; shift < 32; shift++) {
                int candidate = (1 << shift) - 12;
                if (needed <= candidate) {
                    needed = candidate;
                    break;
                }
            }
            int capacity = needed / 4;
            this.keys = new int[capacity];
            this.values = new Object[capacity];
        }

    }

    public final void put(int key, E value) {
        // Keys larger than the current last key are appended directly, which keeps the order
        // without a search; any other key goes through insert.
        if(this.size == 0 || key > this.keys[this.size - 1]) {
            if(this.garbage && this.size >= this.keys.length) {
                this.gc();
            }

            int index = this.size;
            if(index >= this.keys.length) {
                // When full, room for one more entry is computed with the same table, so 13 slots
                // grow to 116 / 4 = 29.
                int needed = (index + 1) * 4;
                for (int shift = 4; shift < 32; shift++) {
                    int candidate = (1 << shift) - 12;
                    if (needed <= candidate) {
                        needed = candidate;
                        break;
                    }
                }
                int capacity = needed / 4;
                int[] newKeys = new int[capacity];
                Object[] newValues = new Object[capacity];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }

            this.keys[index] = key;
            this.values[index] = value;
            this.size = index + 1;
        } else {
            this.insert(key, value);
        }
    }

    public final IntSparseMap<E> clone() {
        try {
            // Object.clone copies fields shallowly, so the arrays are cloned separately; the
            // stored values themselves stay shared between both maps.
            IntSparseMap clone = (IntSparseMap) super.clone();
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
            return clone;
        } catch (CloneNotSupportedException ex) {
            // Cannot happen because this class implements Cloneable.
            throw new AssertionError(ex);
        }
    }

    public final void gc() {
        int count = this.size;
        int target = 0;
        int[] keyArray = this.keys;
        Object[] valueArray = this.values;

        // Moves live entries left over DELETED slots in one pass, keeping their order and nulling
        // the value slots they leave.
        for (int i = 0; i < count; i++) {
            Object value = valueArray[i];
            if (value != DELETED) {
                if (i != target) {
                    keyArray[target] = keyArray[i];
                    valueArray[target] = value;
                    valueArray[i] = null;
                }

                target++;
            }
        }

        this.garbage = false;
        this.size = target;
    }

    public final Object get(int key, Integer defaultValue) {
        int index = Arrays.binarySearch(this.keys, 0, this.size, key);
        // Returns defaultValue when the key is missing or its slot holds DELETED.
        return index >= 0 && this.values[index] != DELETED ? this.values[index] : defaultValue;
    }

    public final int indexOfValue(E value) {
        if (this.garbage) {
            this.gc();
        }
        for (int i = 0; i < this.size; i++) {
            // Values are matched by identity, not equals, so an equal but distinct object is not
            // found.
            if (this.values[i] == value) {
                return i;
            }
        }

        return -1;
    }

    public final int keyAt(int index) {
        if (this.garbage) {
            this.gc();
        }
        // The index refers to compacted positions and must be below size().
        return this.keys[index];
    }

    public final void insert(int key, E value) {
        int found = Arrays.binarySearch(this.keys, 0, this.size, key);
        if(found >= 0) {
            this.values[found] = value;
        } else {
            int index = ~found;
            // When the slot at the sorted position holds DELETED, it is reused without shifting
            // anything.
            if(index < this.size && this.values[index] == DELETED) {
                this.keys[index] = key;
                this.values[index] = value;
            } else {
                if(this.garbage && this.size >= this.keys.length) {
                    this.gc();
                    // Compaction moves entries, so the insertion point is searched again.
                    index = ~Arrays.binarySearch(this.keys, 0, this.size, key);
                }

                int count = this.size;
                if(count >= this.keys.length) {
                    int needed = (count + 1) * 4;
                    for (int shift = 4; shift < 32; shift++) {
                        int candidate = (1 << shift) - 12;
                        if (needed <= candidate) {
                            needed = candidate;
                            break;
                        }
                    }
                    int capacity = needed / 4;
                    int[] newKeys = new int[capacity];
                    Object[] newValues = new Object[capacity];
                    System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }

                // Shifts the entries from index onward one slot right to open a gap at the sorted
                // position.
                if(this.size - index != 0) {
                    System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
                    System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
                }

                this.keys[index] = key;
                this.values[index] = value;
                ++this.size;
            }
        }

    }

    public final int size() {
        if(this.garbage) {
            this.gc();
        }

        return this.size;
    }

    public final E valueAt(int index) {
        if(this.garbage) {
            this.gc();
        }

        return (E) this.values[index];
    }

    public final String toString() {
        // size() compacts first, so the loop below sees no DELETED entries.
        if(this.size() <= 0) {
            return "{}";
        } else {
            StringBuilder builder = new StringBuilder(this.size * 28);
            builder.append('{');

            for(int i = 0; i < this.size; ++i) {
                if(i > 0) {
                    builder.append(", ");
                }

                int key = this.keyAt(i);
                builder.append(key);
                builder.append('=');
                Object value = this.valueAt(i);
                // A map that contains itself prints (this Map) instead of recursing into its own
                // toString.
                if(value != this) {
                    builder.append(value);
                } else {
                    builder.append("(this Map)");
                }
            }

            builder.append('}');
            return builder.toString();
        }
    }
}
