/*
 * Holds a byte array together with an encryption key that is passed to KeyedBlob along with a
 * false flag; the constructor and getBytes both pass the array through ByteArrays.clone.
 */
package unnamed;

public class SecureBlob extends KeyedBlob {
  private final byte[] bytes;

  public SecureBlob(byte[] bytes, String encryptionKey) {
    super(false, encryptionKey);
    this.bytes = ByteArrays.clone(bytes);
  }

  public byte[] getBytes() {
    return ByteArrays.clone(bytes);
  }
}
