/*
 * Packs text into 6-bit values, four values to three bytes, for as long as the message stays in
 * encoding mode 4. encode maps each character to a value and writes every full group of four as
 * three codewords. After each group it asks HighLevelEncoder whether mode 4 still fits, and stops
 * when it does not. finishEncoding then writes the partial last group or moves pos back, and in
 * every case signals a change to mode 0.
 */
package unnamed;

final class Base64Encoder implements Encoder {

  public int getEncodingMode() {
    // The same value is both this encoder's mode and the answer from lookAheadTest that keeps the
    // loop going.
    return 4;
  }

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    while (context.hasMoreCharacters()) {
      encodeChar(context.getCurrentChar(), buffer);
      context.pos++;

      // The buffer never holds more than four values here, because each full group is written and
      // deleted at once.
      if (buffer.length() >= 4) {
        context.writeCodewords(encodeChunk(buffer, 0));
        buffer.delete(0, 4);

        if (HighLevelEncoder.lookAheadTest(
            context.getMessage(), context.pos, getEncodingMode()) != getEncodingMode()) {
          context.signalEncoderChange(0);
          break;
        }
      }
    }

    // Value 31 joins the zero to three leftover values, so finishEncoding always sees between one
    // and four.
    buffer.append('\u001f');

    finishEncoding(context, buffer);
  }

  private static void encodeChar(char c, StringBuilder sb) {
    // Characters from 32 to 63 keep their value; '@' to '^' drop by 64, so 'A' (65) becomes 1.
    // Anything else goes to illegalCharacter.
    if (c >= ' ' && c <= '?') {
      sb.append(c);
    } else if (c >= '@' && c <= '^') {
      sb.append((char) (c - 64));
    } else {
      HighLevelEncoder.illegalCharacter(c);
    }
  }

  // Packs up to four 6-bit values into up to three 8-bit characters.
  private static String encodeChunk(CharSequence buffer, int startIndex) {
    int count = buffer.length() - startIndex;
    if (count == 0) {
      throw new IllegalStateException("StringBuilder must not be empty");
    }

    // Example: values 1, 2, 3 and 4 give 270532, whose three bytes are 4, 32 and 196. One value
    // yields one byte, two yield two, and three or four yield three.
    int charVal = (buffer.charAt(startIndex) << 18)
        + ((count >= 2 ? buffer.charAt(startIndex + 1) : 0) << 12)
        + ((count >= 3 ? buffer.charAt(startIndex + 2) : 0) << 6)
        + (count >= 4 ? buffer.charAt(startIndex + 3) : 0);

    char c3 = (char) ((charVal >> 16) & 0xff);
    char c2 = (char) ((charVal >> 8) & 0xff);
    char c1 = (char) (charVal & 0xff);

    StringBuilder chunk = new StringBuilder(3);
    chunk.append(c3);
    if (count >= 2) {
      chunk.append(c2);
    }
    if (count >= 3) {
      chunk.append(c1);
    }
    return chunk.toString();
  }

  private static void finishEncoding(EncoderContext context, CharSequence buffer) {
    try {
      int available;
      int count = buffer.length();
      if (count == 0) {
        return;
      } else if (count == 1) {
        context.updateSymbolInfo();
        available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();

        if (context.getRemainingCharacters() > available) {
          context.updateSymbolInfoForLength(context.getCodewordCount() + 1);
          available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        }
        if (context.getRemainingCharacters() <= available) {
          if (available <= 2) {
            return;
          }
        }
      }

      if (count > 4) {
        throw new IllegalStateException("Count must not exceed 4");
      }
      int restChars = count - 1;
      String encoded = encodeChunk(buffer, 0);
      // When input is exhausted and at most two real values remain, the symbol may end here
      // without this last group.
      boolean endOfSymbolReached =
          !context.hasMoreCharacters() && restChars <= 2;
      if (restChars <= 2) {
        context.updateSymbolInfoForLength(context.getCodewordCount() + restChars);
        available = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        // With three or more codewords free after sizing, the group is written rather than
        // rewound.
        if (available >= 3) {
          context.updateSymbolInfoForLength(context.getCodewordCount() + encoded.length());
          endOfSymbolReached = false;
        }
      }

      if (endOfSymbolReached) {
        context.resetSymbolInfo();
        // The unwritten characters are handed back, so they are encoded again after the change to
        // mode 0.
        context.pos -= restChars;
      } else {
        context.writeCodewords(encoded);
      }
    } finally {
      context.signalEncoderChange(0); // back to mode 0
    }
  }

}
