/*
 * Pairs a byte array with a separate length value; both fields are final.
 */
package unnamed;

@Deprecated
public final class PackedBytes {

  public final byte[] data;
  public final int length;

  public PackedBytes(byte[] data, int length) {
    this.data = data;
    this.length = length;
  }
}
