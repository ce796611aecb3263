/*
 * Decodes a QR code from a binary image and returns its text with metadata. With the PURE_BARCODE
 * hint, the image is sampled directly as an unrotated, tightly cropped code and no corner points
 * are reported; otherwise a Detector finds the code and supplies both the sampled bits and the
 * points. The shared decoder turns the bits into a DecoderResult, and optional parts such as byte
 * segments, error-correction level and structured-append data are copied into the result only when
 * present.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

public class QrCodeReader implements BarcodeDecoder {
  private static final PointF2[] NO_POINTS = new PointF2[0];
  private final Decoder decoder = new Decoder();
  

  
  
  @Override
  public void reset() {
    
  }
  
  @Override
  public final Result2 decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws FormatException, NotFoundException {
    DecoderResult decoderResult;
    PointF2[] points;
    // Only the presence of the hint key matters; its value is never read.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitCanvas bits = extractPureBits(image.getBlackMatrix());
      decoderResult = decoder.decode(bits, hints);
      points = NO_POINTS;
    } else {
      DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
      decoderResult = decoder.decode(detectorResult.getBits(), hints);
      points = detectorResult.getPoints();
    }
    // If the decoder attached a points-aware object, it gets the points before they are stored in
    // the result.
    if (decoderResult.getOther() instanceof PointsAware) {
      ((PointsAware) decoderResult.getOther()).adjustPoints(points);
    }
    
    Result2 result = new Result2(decoderResult.getText(),
                                  decoderResult.getRawBytes(),
                                  points,
                                  BarcodeFormat.QR_CODE);
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getEcLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    // Sequence and parity are added together, and only when the decoded data used structured
    // append.
    if (decoderResult.hasStructuredAppend()) {
      
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                         decoderResult.getStructuredAppendSequence());
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
                         decoderResult.getStructuredAppendParity());
    }
    return result;
  }
  
  
  // Samples an unrotated, pure barcode image into one bit per module.
  private static BitCanvas extractPureBits(BitCanvas image) throws NotFoundException {
    
    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    
    float moduleSize = calculateModuleSize(leftTopBlack, image);
    
    // The bounding box runs from the first to the last set bit; a box with no width or height
    // means there is no code.
    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    int left = leftTopBlack[0];
    int right = rightBottomBlack[0];
    if (left >= right || top >= bottom) {
      throw NotFoundException.getNotFoundInstance();
    }
    if (bottom - top != right - left) {
      
      
      // A code is square, so a non-square box is fixed by taking its height as the width, which
      // must still fit inside the image.
      right = left + (bottom - top);
      if (right >= image.getWidth()) {
        throw NotFoundException.getNotFoundInstance();
      }
    }
    
    // Example: a box from 0 to 104 is 105 pixels wide; with a 5-pixel module that rounds to 21
    // modules.
    int matrixWidth = Math.round((right - left + 1) / moduleSize);
    int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    if (matrixHeight != matrixWidth) {
      
      
      throw NotFoundException.getNotFoundInstance();
    }
    
    // Moving half a module inward makes each sample land near a module's centre instead of its
    // edge; a 5-pixel module gives a nudge of 2.
    int nudge = (int) (moduleSize / 2.0f);
    top += nudge;
    left += nudge;
    
    
    // Checks whether the last sample column, left plus (n-1) module widths, lies past the right
    // edge; an overshoot up to the nudge is pulled back, and a larger one fails.
    int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
    if (nudgedTooFarRight > 0) {
      if (nudgedTooFarRight > nudge) {
        
        throw NotFoundException.getNotFoundInstance();
      }
      left -= nudgedTooFarRight;
    }
    
    int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
    if (nudgedTooFarDown > 0) {
      if (nudgedTooFarDown > nudge) {
        
        throw NotFoundException.getNotFoundInstance();
      }
      top -= nudgedTooFarDown;
    }
    
    
    BitCanvas bits = new BitCanvas(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      // Each module is read from one pixel at its truncated offset from the nudged corner.
      int iOffset = top + (int) (y * moduleSize);
      for (int x = 0; x < matrixWidth; x++) {
        if (image.get(left + (int) (x * moduleSize), iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }
  
  // Walks the diagonal from the top-left corner across the finder pattern (7 modules wide).
  private static float calculateModuleSize(int[] leftTopBlack, BitCanvas image) throws NotFoundException {
    
    int height = image.getHeight();
    int width = image.getWidth();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    boolean inBlack = true;
    int transitions = 0;
    // Starting on black, the walk counts colour changes along the diagonal; the fifth change falls
    // just past the finder pattern's 1-1-3-1-1 run, seven modules in.
    while (x < width && y < height) {
      if (inBlack != image.get(x, y)) {
        if (++transitions == 5) {
          break;
        }
        inBlack = !inBlack;
      }
      x++;
      y++;
    }
    // Reaching an image edge before the fifth change means no full finder pattern lies on the
    // diagonal.
    if (x == width || y == height) {
      throw NotFoundException.getNotFoundInstance();
    }
    // Example: a fifth change 35 pixels from the corner gives a module size of 35/7 = 5.0.
    return (x - leftTopBlack[0]) / 7.0f;
  }
}
