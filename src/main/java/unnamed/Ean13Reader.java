package unnamed;

import com.google.zxing.NotFoundException;

/**
 * <p>Implements decoding of the EAN-13 format.</p>
 */
public final class Ean13Reader extends EanReaderBase {

  /**
   * Parity patterns of the six left-hand digits, one bit per digit with the first
   * digit in the highest bit; a set bit marks a G-coded digit. The index of the
   * matching pattern is the implied first digit.
   */
  static final int[] FIRST_DIGIT_PATTERNS = {
      0, 11, 13, 14, 19, 25, 28, 21, 22, 26
  };

  /**
   * Reused buffer for the widths of the four bars and spaces of one digit.
   */
  private final int[] counters;

  public Ean13Reader() {
    counters = new int[4];
  }


  /**
   * Decodes the six left-hand and six right-hand digits into {@code resultString}
   * and inserts the first digit implied by the parities of the left-hand digits.
   *
   * @return the row offset after the last decoded digit
   *
   * @throws NotFoundException if the parities match no first digit
   */
  @Override
  protected int decodePayload(BitRow row,
                              int[] startRange,
                              StringBuilder resultString) throws NotFoundException {

    // The buffer is shared between calls, so it is zeroed before each row.
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int width = row.getSize();

    // Left-hand digits start right after the start range
    int rowOffset = startRange[1];
    int lgPatternFound = 0;

    // Stops early if the row ends, leaving fewer than six digits.
    for (int x = 0; x < 6 && rowOffset < width; x++) {
      // A match of 10 or more is a G-coded digit
      int bestMatch = EanReaderBase.decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
      // bestMatch % 10 is the digit for both codings; 13 gives digit 3, G-coded.
      resultString.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // Pattern L,L,G,L,G,G sets bits 3, 1 and 0: 0b001011 = 11, which is index 1, so the first
        // digit is 1.
        lgPatternFound |= 1 << (5 - x);
      }
    }
    // The implied digit is inserted at index 0, ahead of the six left-hand digits.
    insertFirstDigit(resultString, lgPatternFound);

    // The right-hand digits begin after the middle guard.
    int[] middleRange = EanReaderBase.findGuardPattern(row, rowOffset, true, EanReaderBase.MIDDLE_PATTERN);
    rowOffset = middleRange[1];

    for (int x = 0; x < 6 && rowOffset < width; x++) {
      int bestMatch = EanReaderBase.decodeDigit(row, counters, rowOffset, L_PATTERNS);
      // Right-hand digits carry no parity bit, so the match is appended directly.
      resultString.append((char) ('0' + bestMatch));
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    // Offset just past the last digit read, where the end guard is searched.
    return rowOffset;
  }

  @Override
  BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.EAN_13;
  }

  /**
   * Inserts the first digit implied by the parity pattern of the left-hand digits.
   *
   * @param resultString the decoded digits
   * @param lgPatternFound parity bits of the six left-hand digits
   * @throws NotFoundException if the pattern matches no first digit
   */
  private static void insertFirstDigit(StringBuilder resultString, int lgPatternFound)
      throws NotFoundException {
    // All-L parity is 0 and maps to first digit 0; a value not in the table throws.
    for (int d = 0; d < 10; d++) {
      if (lgPatternFound == FIRST_DIGIT_PATTERNS[d]) {
        resultString.insert(0, (char) ('0' + d));
        return;
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

}
