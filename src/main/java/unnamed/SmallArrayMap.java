/*
 * Map stored as one flat Object array of alternating keys and values: keys sit at even indices and
 * each value follows its key. Lookups scan linearly with equals, and each insertion of a new key
 * or each removal builds a new array of exactly the needed length, so the cost grows with the
 * map's size. A null array stands for an empty map. put, putAll and entry setValue throw
 * NullPointerException on a null key or value. Entry views read the live array by offset instead
 * of holding their own key and value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SmallArrayMap<K, V> implements Map<K, V> {
    /**
     * Null or length 0 when empty; otherwise the length is twice the entry count, e.g. {"a", 1,
     * "b", 2} holds two entries.
     */
    private Object[] entries;

    /**
     * Returns the even index of an equal key, or -1 when the map is empty or the key is null,
     * since null keys are refused on insertion.
     */
    private int indexOfKey(Object key) {
        if (isEmpty() || key == null) {
            return -1;
        }
        // Stepping by two from 0 visits only key slots, so a value equal to the key is never
        // matched.
        for (int i = 0; i < entries.length; i += 2) {
            if (key.equals(entries[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the odd index of the first slot holding an equal value, or -1.
     */
    private int indexOfValue(Object value) {
        if (isEmpty() || value == null) {
            return -1;
        }
        for (int i = 1; i < entries.length; i += 2) {
            if (value.equals(entries[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clear() {
        // Dropping the array is enough, because size and isEmpty both treat null as empty.
        entries = null;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Map)) {
            return false;
        }
        Map<?, ?> other = (Map<?, ?>) o;
        if (other.size() != size()) {
            return false;
        }
        // size() * 2 is the array length, and for an empty map it is 0, so the null array is never
        // touched. The sizes already match, so every key mapping to an equal value in the other
        // map makes the maps equal.
        for (int i = 0; i < size() * 2; i += 2) {
            if (!entries[i + 1].equals(other.get(entries[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size() * 2; i += 2) {
            // Sums key-hash XOR value-hash per entry, the same value ArrayEntryView.hashCode
            // gives, so the result does not depend on order. Example: entries hashing to 3 and 5
            // give 8.
            hash += entries[i].hashCode() ^ entries[i + 1].hashCode();
        }
        return hash;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        } else {
            // LinkedHashSet keeps insertion order. Each view holds only its offset, so entries
            // added to the map later are not part of this set.
            Set<Entry<K, V>> set = new LinkedHashSet<>();
            for (int i = 0; i < entries.length; i += 2) {
                set.add(new ArrayEntryView(i));
            }
            return Collections.unmodifiableSet(set);
        }
    }

    @Override
    public V get(Object key) {
        int index = indexOfKey(key);
        // The value slot sits directly after the found key.
        Object value = index < 0 ? null : entries[index + 1];
        return (V) value;
    }

    @Override
    public boolean isEmpty() {
        // Length 0 arises when putAll copies an empty map into an empty one.
        return entries == null || entries.length == 0;
    }

    @Override
    public Set<K> keySet() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        // Collects keys from the even slots into an insertion-ordered snapshot, so later changes
        // to the map do not show in it.
        Set set = new LinkedHashSet();
        int i = 0;
        while (true) {
            Object[] array = entries;
            if (i >= array.length) {
                return Collections.unmodifiableSet(set);
            }
            set.add(array[i]);
            i += 2;
        }
    }


    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("Key or value must not be null.");
        } else if (entries == null) {
            // The first entry creates a two-slot array.
            entries = new Object[]{key, value};
            return null;
        } else {
            int index = indexOfKey(key);
            if (index < 0) {
                Object[] array = entries;
                int length = array.length;
                Object[] oldEntries = array;
                // New key: grow by exactly two slots and append. Example: length 4 becomes 6, with
                // the key at 4 and the value at 5.
                array = new Object[(length + 2)];
                System.arraycopy(oldEntries, 0, array, 0, length);
                array[length] = key;
                array[length + 1] = value;
                entries = array;
                return null;
            }
            Object[] array = entries;
            // Existing key: replace the value in place and return the previous one.
            Object oldValue = array[index + 1];
            array[index + 1] = value;
            return (V) oldValue;
        }
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> m) {
        Object[] array = this.entries;
        int i = 0;
        Object[] newEntries;
        int length;
        if (array == null || array.length == 0) {
            // Empty map: allocate two slots per incoming entry and fill pairs in m's iteration
            // order. length is the value slot i + 1, and i then moves to the next key slot.
            this.entries = new Object[(m.size() << 1)];
            for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                newEntries = this.entries;
                length = i + 1;
                newEntries[i] = entry.getKey();
                array = this.entries;
                i += 2;
                array[length] = entry.getValue();
            }
            return;
        }
        length = array.length;
        // Non-empty map: size for the case where every incoming key is new, copy the current pairs
        // to the same positions, then overwrite or append.
        int newLength = length + (m.size() << 1);
        newEntries = new Object[newLength];
        System.arraycopy(this.entries, 0, newEntries, 0, length);
        for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new NullPointerException("Key or value must not be null.");
            }
            // The search runs on this.entries, whose indices match newEntries because the old
            // pairs were copied in place. Keys appended in this loop are not searched, and m's
            // keys are distinct, so none is appended twice.
            i = indexOfKey(entry.getKey());
            if (i >= 0) {
                newEntries[i + 1] = entry.getValue();
            } else {
                // Append at the current end, moving length forward two slots.
                int valueIndex = length + 1;
                newEntries[length] = entry.getKey();
                length = valueIndex + 1;
                newEntries[valueIndex] = entry.getValue();
            }
        }
        // Trims slots left unused by keys that already existed. Example: 4 old slots plus 2
        // incoming pairs, one with a repeated key, use 6 of 8 slots.
        if (length < newLength) {
            array = new Object[length];
            System.arraycopy(newEntries, 0, array, 0, length);
            newEntries = array;
        }
        // The array is swapped in only here, so a NullPointerException in this branch leaves the
        // map unchanged.
        this.entries = newEntries;
    }

    @Override
    public V remove(Object key) {
        int index = indexOfKey(key);
        if (index < 0) {
            return null;
        }
        Object[] oldEntries = entries;
        Object oldValue = oldEntries[index + 1];
        int oldSize = oldEntries.length;
        // Removing the only entry resets the array to null instead of an empty one.
        if (oldSize == 2) {
            entries = null;
        } else {
            int newSize = oldSize - 2;
            Object[] newEntries = new Object[newSize];
            // Copies the slots before the key, then the slots after its value, moved back by two.
            // Example: removing index 2 from length 6 copies slots 0-1, then slots 4-5 into 2-3
            // (newSize - index = 2).
            System.arraycopy(oldEntries, 0, newEntries, 0, index);
            System.arraycopy(oldEntries, index + 2, newEntries, index, newSize - index);
            entries = newEntries;
        }
        return (V) oldValue;
    }

    @Override
    public int size() {
        Object[] array = this.entries;
        // Each entry takes two slots, so shifting right by one halves the length.
        return array == null ? 0 : array.length >> 1;
    }

    @Override
    public Collection<V> values() {
        if (isEmpty()) {
            return Collections.emptySet();
        }
        // Collects values from the odd slots in insertion order, with capacity set to the entry
        // count.
        ArrayList arrayList = new ArrayList(this.entries.length >> 1);
        int i = 1;
        while (true) {
            Object[] array = this.entries;
            if (i >= array.length) {
                return Collections.unmodifiableList(arrayList);
            }
            arrayList.add(array[i]);
            i += 2;
        }
    }

   /**
    * Entry bound to a position in the enclosing map's array. Reads and writes go to slots offset
    * and offset + 1 of whatever array the map holds at that moment.
    */
   private class ArrayEntryView implements Entry<K, V> {
        private final int offset;

        ArrayEntryView(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean equals(Object o) {
            boolean equal = false;
            // Equal to any entry with equal key and value. hashCode combines key and value, which
            // stays consistent with equals.
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry<?, ?> other = (Entry<?, ?>) o;
            if (getKey().equals(other.getKey()) && getValue().equals(other.getValue())) {
                equal = true;
            }
            return equal;
        }

        @Override
        public K getKey() {
            return (K) SmallArrayMap.this.entries[this.offset];
        }

        @Override
        public V getValue() {
            return (V) SmallArrayMap.this.entries[this.offset + 1];
        }

        @Override
        public int hashCode() {
            return getKey().hashCode() ^ getValue().hashCode();
        }

        @Override
        public V setValue(V newValue) {
            // Writes through to the map's array, and rejects null like put does.
            if (newValue != null) {
                V oldValue = getValue();
                SmallArrayMap.this.entries[this.offset + 1] = newValue;
                return oldValue;
            }
            throw new NullPointerException("Key or value must not be null.");
        }
    }
}
