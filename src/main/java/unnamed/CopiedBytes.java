/*
 * Keeps its own copy of the bytes passed in, and getData and getEncoded each return a fresh copy,
 * so changing a returned array does not change the stored one.
 */
package unnamed;

public class CopiedBytes extends SourceWrapper {

  public byte[] data;

  public CopiedBytes(ParameterSet parameters, byte[] mdsBytes) {
    super(false, parameters);
    this.data = ByteArrays.copyOf(mdsBytes);
  }

  public byte[] getData() {
    return ByteArrays.copyOf(data);
  }

  public byte[] getEncoded() {
    return getData();
  }
}
