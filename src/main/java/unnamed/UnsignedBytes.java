package unnamed;

import com.google.common.base.Preconditions;

/**
 * Conversions between signed and unsigned byte values.
 */

public final class UnsignedBytes {

   /**
    * Returns the value of a byte as an unsigned int.
    */
   public static int toUnsignedInt(byte value) {
      return value & 0xFF;
   }

   /**
    * Checked cast to convert a long to a byte.
    */
   public static byte checkedCast(long value) {
      // Accepts only 0 to 255. 255 becomes byte -1, and negative values fail.
      Preconditions.checkArgument(value >> 8 == 0, "out of range: %s", value);
      return (byte) value;
   }

}
