package unnamed;

import java.util.Arrays;

/** Provides a growable array-based collection for primitive longs. */
@Deprecated
public final class LongArrayList {

  private long[] values;
  private int count;

  public LongArrayList() {
    this(32);
  }

  public LongArrayList(int initialCapacity) {
    values = new long[initialCapacity];
  }

  /** Adds a long to the end of the collection. */
  public void add(long value) {
    // Full arrays double, e.g. the 33rd add at default capacity grows 32 slots to 64.
    if (count == values.length) {
      values = Arrays.copyOf(values, Math.max(1, count * 2));
    }
    values[count++] = value;
  }

  /**
   * Returns the element of the list at the specified index.
   *
   * @param index The index of the element to return.
   * @return The element at the specified index in the list.
   * @throws IndexOutOfBoundsException If {@code index < 0 || index >= size()}.
   */
  public long get(int index) {
    // Bounds use count, not the array length, since slots past count hold no elements.
    if (index < 0 || index >= count) {
      throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + count);
    }
    return values[index];
  }

  /** Returns the current size of the collection. */
  public int size() {
    return count;
  }

  /** Returns the values as a {@code long[]}. */
  public long[] toArray() {
    // A fresh array, so changes to it leave the list alone.
    return Arrays.copyOf(values, count);
  }
}
