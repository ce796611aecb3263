package unnamed;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SimpleSubtitleDecoder} for WebVTT.
 */
@Deprecated
public final class WebvttSubtitleDecoder extends SimpleSubtitleDecoder {

  private final ParsableByteArray parsableByteArray;
  private final CssStyleParser cssParser;

  public WebvttSubtitleDecoder() {
    super("WebvttDecoder");
    parsableByteArray = new ParsableByteArray();
    cssParser = new CssStyleParser();
  }

  /**
   * Peeks at the next block: 0 for end of input, 1 for a note, 2 for a style block, 3 for a cue.
   * The read position is left unchanged.
   */
  private static int getNextBlockType(ParsableByteArray input) {
    // Every branch sets blocktype, so the loop body runs exactly once.
    int filepos = 0;
    int blocktype = -1;
    while (blocktype == -1) {
      filepos = input.getPosition();
      String line = input.readLine();
      if (line == null) {
        blocktype = 0;
      } else if ("STYLE".equals(line)) {
        blocktype = 2;
      } else if (line.startsWith("NOTE")) {
        blocktype = 1;
      } else {
        blocktype = 3;
      }
    }
    // Rewinds so the block's parser reads its first line again.
    input.setPosition(filepos);
    return blocktype;
  }

  /**
   * Consumes lines up to and including the next empty line, or up to the end of input.
   */
  private static void skipNoteBlock(ParsableByteArray input) {
    while (!TextUtils.isEmpty(input.readLine())) {
      // There is more text
    }
  }

  @Override
  protected Subtitle decode(byte[] data, int length, boolean reset)
      throws SubtitleDecoderException {
    parsableByteArray.reset(data, length);
    List<CueEntry> firstStageCueList = null;
    List<CssStyle> styleList = new ArrayList<>();

    try {
      SubtitleHeaderParser.validateWebvttHeaderLine(parsableByteArray);
    } catch (ParserException e) {
      throw new SubtitleDecoderException(e);
    }

    // Skips the rest of the header, up to the first blank line.
    while (!TextUtils.isEmpty(parsableByteArray.readLine())) {
      // There is more text
    }
    int blockType;
    firstStageCueList = new ArrayList<>();
    while ((blockType = getNextBlockType(parsableByteArray)) != 0) {
      if (blockType == 1) {
        skipNoteBlock(parsableByteArray);
      } else if (blockType == 2) {
        // Styles must come before every cue; a style block after a cue fails the whole decode.
        if (!firstStageCueList.isEmpty()) {
          throw new SubtitleDecoderException(
              "A style block was found after the first cue.");
        }
        // A style block contains a header line which we can discard and then a concatenation
        // of multiple lines (composed of property and related value pairs).
        parsableByteArray.readLine();
        styleList.addAll(cssParser.parseBlock(parsableByteArray));
      } else if (blockType == 3) {
        CueEntry entry = CueParser.parseCue(parsableByteArray, styleList);
        // A cue that yields null is dropped.
        if (entry != null) {
          firstStageCueList.add(entry);
        }
      }
    }
    return new TimedCueList(firstStageCueList);
  }
}
