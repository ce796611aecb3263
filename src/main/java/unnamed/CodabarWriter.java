package unnamed;

/**
 * This class renders CodaBar as {@code boolean[]}.
 *
 */
public final class CodabarWriter extends LinearBarcodeWriter {
    
  private static final char[] START_STOP_GUARDS = {'A', 'B', 'C', 'D'};
  private static final char[] ALT_START_STOP_GUARDS = {'T', 'N', '*', 'E'};
  private static final char[] CHARS_WHICH_ARE_TEN_LENGTH_EACH_AFTER_DECODED = {'/', ':', '+', '.'};
  private static final char DEFAULT_GUARD = START_STOP_GUARDS[0];

  @Override
  public boolean[] encode(String contents) {
    // Strings of 0 or 1 characters get the default guard 'A' on both ends, e.g. "1" becomes "A1A".
    if (contents.length() < 2) {
      // Can't have a start/end guard, so tentatively add default guards
      contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
    } else {
      // Verify input and calculate decoded length.
      char startchar = Character.toUpperCase(contents.charAt(0));
      // Guards are matched case-insensitively.
      char endchar = Character.toUpperCase(contents.charAt(contents.length() - 1));
      boolean patternStartEndMatch = CodabarAlphabet.arrayContains(START_STOP_GUARDS, startchar);
      boolean patternEndMatch = CodabarAlphabet.arrayContains(START_STOP_GUARDS, endchar);
      boolean altStartEndMatch = CodabarAlphabet.arrayContains(ALT_START_STOP_GUARDS, startchar);
      boolean altEndMatch = CodabarAlphabet.arrayContains(ALT_START_STOP_GUARDS, endchar);
      // Both guards must come from the same set, though they need not be equal; "A1B" passes,
      // "A1N" throws.
      if (patternStartEndMatch) {
        if (!patternEndMatch) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else if (altStartEndMatch) {
        if (!altEndMatch) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else {
        // Doesn't start with a guard
        if (patternEndMatch || altEndMatch) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
          // else doesn't end with guard either, so add a default
        contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
      }
    }
    // The start character and the end character are decoded to 10 length each.
    int resultLength = 20;
    for (int i = 1; i < contents.length() - 1; i++) {
      if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
        resultLength += 9;
      } else if (CodabarAlphabet.arrayContains(CHARS_WHICH_ARE_TEN_LENGTH_EACH_AFTER_DECODED, contents.charAt(i))) {
        resultLength += 10;
      } else {
        throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
      }
    }
    // A blank is placed between each character.
    resultLength += contents.length() - 1;

    boolean[] result = new boolean[resultLength];
    int position = 0;
    for (int index = 0; index < contents.length(); index++) {
      char c = Character.toUpperCase(contents.charAt(index));
      // Only the first and last positions are remapped. An alternative guard inside the body was
      // already rejected by the length loop.
      if (index == 0 || index == contents.length() - 1) {
        // The alternative start/end chars are not in the alphabet.
        switch (c) {
          case 'T':
            c = 'A';
            break;
          case 'N':
            c = 'B';
            break;
          case '*':
            c = 'C';
            break;
          case 'E':
            c = 'D';
            break;
        }
      }
      int code = 0;
      for (int i = 0; i < CodabarAlphabet.ALPHABET.length; i++) {
        // Found any, because I appended the default start/end char
        if (c == CodabarAlphabet.ALPHABET[i]) {
          code = CodabarAlphabet.CHARACTER_ENCODINGS[i];
          break;
        }
      }
      // We include start and end chars with CodaBAR codes.
      boolean color = true;
      int counter = 0;
      int bit = 0;
      // Bits are read from the most significant of 7. A 0 bit gives a one-module element and a 1
      // bit gives two modules, so digits (two 1 bits) take 9 modules.
      while (bit < 7) { // A character consists of 7 digit.
        result[position] = color;
        position++;
        if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
          color = !color; // Flip the color.
          bit++;
          counter = 0;
        } else {
          counter++;
        }
      }
      // One space module between characters and none after the last, matching the length - 1 gaps
      // counted above.
      if (index < contents.length() - 1) {
        result[position] = false;
        position++;
      }
    }
    return result;
  }
}
