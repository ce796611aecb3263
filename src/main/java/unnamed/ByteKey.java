package unnamed;

/**
 * Copy of a byte array paired with an int tag, usable as a key in hash-based collections.
 */
public class ByteKey {
    private byte[] bytes;
    private int tag;

    /**
     * The array is copied, so later changes to the caller's array cannot alter this key's equality
     * or hash.
     */
    public ByteKey(byte[] bytes, int tag) {
        this.bytes = ByteArrays.copy(bytes);
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ByteKey)) {
            return false;
        }
        ByteKey key = (ByteKey) o;
        return (key.tag == this.tag) && ByteArrays.areEqual(this.bytes, key.bytes);
    }

    @Override
    public int hashCode() {
        // Equal keys share the same tag and contents, so combining them with XOR gives equal
        // hashes.
        int m_hash = ByteArrays.hashCode(bytes);
        return this.tag ^ m_hash;
    }
}
