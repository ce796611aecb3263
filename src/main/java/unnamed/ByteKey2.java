/*
 * A hash key made of a byte array plus an int id, where equality and hashing both depend on the id
 * and the bytes.
 */
package unnamed;

public class ByteKey2 {
   
    private byte[] bytes;
    private int id;
    /**
     * Stored but never used by equals or hashCode, so keys that differ only by tag count as equal.
     */
    private int tag;

    public ByteKey2(byte[] bytes, int id) {
        // Chains to the three-argument constructor with a tag of -1.
        this(bytes, id, -1);
    }

    public int getId() {
        return id;
    }
    
    public byte[] getBytes() {
        return ByteArrays.copy(bytes);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ByteKey2)) {
            return false;
        } else {
            ByteKey2 other = (ByteKey2) obj;
            if (other.id != id) {
                return false;
            } else {
                return ByteArrays.areEqual(bytes, other.bytes);
            }
        }
    }
    
    @Override
    public int hashCode() {
        return id ^ ByteArrays.hash(bytes);
    }
    
    public ByteKey2(byte[] bytes, int id, int tag) {
        this.bytes = ByteArrays.copy(bytes);
        this.id = id;
        this.tag = tag;
    }
}
