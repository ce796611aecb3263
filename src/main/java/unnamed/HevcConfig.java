/*
 * Builds HEVC codec-specific data and video properties from a configuration record. The arrays of
 * NAL units are walked twice. The first pass only adds up each unit's length plus 4 to size one
 * buffer. The second pass walks the same arrays again from csdStartPosition and copies every unit
 * into that buffer behind a start code. The first unit of any array whose type is 33 supplies
 * width, height, crop, aspect ratio and the codecs string. An ArrayIndexOutOfBoundsException
 * during parsing is rethrown as a ParserException.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

@Deprecated
public final class HevcConfig {
   public final List<byte[]> nalUnits;
   public final int nalLengthSize;
   public final int width;
   public final int height;
   public final int cropLeft;
   public final int cropRight;
   public final int cropTop;
   public final float pixelAspectRatio;
   @Nullable
   public final String codecs;

   private HevcConfig(List<byte[]> nalUnits, int nalLengthSize, int width, int height, int cropLeft, int cropRight, int cropTop, float pixelAspectRatio, @Nullable String codecs) {
      this.nalUnits = nalUnits;
      this.nalLengthSize = nalLengthSize;
      this.width = width;
      this.height = height;
      this.cropLeft = cropLeft;
      this.cropRight = cropRight;
      this.cropTop = cropTop;
      this.pixelAspectRatio = pixelAspectRatio;
      this.codecs = codecs;
   }

   public static HevcConfig parse(ParsableByteArray data) throws ParserException {
      try {
         data.V(21);
         // Only the low two bits are kept, and the returned nalLengthSize adds one back, so a
         // field value of 3 gives 4.
         int lengthSizeMinusOne = data.H() & 3;
         int numberOfArrays = data.H();
         int csdStartPosition = data.f();
         int csdLength = 0;

         // First pass: measure all NAL units, each prefixed with a 4-byte start code
         for (int i = 0; i < numberOfArrays; i++) {
            data.V(1);
            int numberOfNalUnits = data.N();

            for (int j = 0; j < numberOfNalUnits; j++) {
               int nalUnitLength = data.N();
               // Each unit reserves 4 extra bytes for the start code placed before it; for
               // example, units of 20 and 8 bytes need 20 + 4 + 8 + 4 = 36 bytes.
               csdLength += nalUnitLength + 4;
               data.V(nalUnitLength);
            }
         }

         // The second pass must start from the same point as the first so that its writes fill
         // exactly the csdLength bytes counted above.
         data.U(csdStartPosition);
         byte[] buffer = new byte[csdLength];
         // These defaults (-1 for sizes and crops, aspect 1.0, codecs null) are returned unchanged
         // when no array of type 33 is present.
         int width = -1;
         int height = -1;
         int cropLeft = -1;
         int cropRight = -1;
         int cropTop = -1;
         float pixelAspectRatio = 1.0F;
         String codecs = null;
         int bufferPosition = 0;

         for (int i = 0; i < numberOfArrays; i++) {
            // Masking with 63 keeps six bits as the NAL unit type, which is compared with 33
            // below.
            int nalUnitType = data.H() & 63;
            int numberOfNalUnits = data.N();

            for (int j = 0; j < numberOfNalUnits; j++) {
               int nalUnitLength = data.N();
               byte[] startCode = NalUnitUtil.NAL_START_CODE;
               System.arraycopy(startCode, 0, buffer, bufferPosition, startCode.length);
               // Each unit's bytes land right after its start code, at nalStart.
               int nalStart = bufferPosition + startCode.length;
               System.arraycopy(data.e(), data.f(), buffer, nalStart, nalUnitLength);
               // Type 33 is the sequence parameter set
               if (nalUnitType == 33 && j == 0) {
                  // Only the first unit of a type-33 array is parsed, so any later units in that
                  // array do not overwrite the properties.
                  NalUnitUtil.a spsData = NalUnitUtil.h(buffer, nalStart, nalStart + nalUnitLength);
                  width = spsData.k;
                  height = spsData.l;
                  cropLeft = spsData.n;
                  cropRight = spsData.o;
                  cropTop = spsData.p;
                  pixelAspectRatio = spsData.m;
                  codecs = CodecsUtil.buildCodecsString(spsData.a, spsData.b, spsData.c, spsData.d, spsData.h, spsData.i);
               }

               // The next start code goes directly after this unit, so the units sit back to back
               // in the buffer.
               bufferPosition = nalStart + nalUnitLength;
               data.V(nalUnitLength);
            }
         }

         List<byte[]> nalUnits;
         // A record with no NAL units gives an empty list rather than a list holding an empty
         // buffer.
         if (csdLength == 0) {
            nalUnits = Collections.emptyList();
         } else {
            nalUnits = Collections.singletonList(buffer);
         }

         return new HevcConfig(nalUnits, lengthSizeMinusOne + 1, width, height, cropLeft, cropRight, cropTop, pixelAspectRatio, codecs);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw ParserException.a("Error parsing HEVC config", e);
      }
   }
}
