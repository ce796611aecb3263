/*
 * Pairs key parameters with encoded bytes, passing both the stored array and each returned array
 * through ByteArrays.clone.
 */
package unnamed;

public class EncodedKey extends OptionsHolder
{
   private final byte[] encodedBytes;

   public EncodedKey(final KeyParameters params, final byte[] encoded)
   {
      super(true, params);
      encodedBytes = ByteArrays.clone(encoded);
   }

   public byte[] getEncoded()
   {
      return ByteArrays.clone(encodedBytes);
   }
}
