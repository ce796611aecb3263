package unnamed;

import java.util.List;

/** A subtitle decoder for DVB subtitles. */
@Deprecated
public final class DvbDecoder extends SimpleSubtitleDecoder {

  private final DvbParser decoderState;

  /**
   * @param initializationData The initialization bytes; the first entry holds the ancillary page id
   *     followed by the page id.
   */
  public DvbDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Only the first entry is read, and it needs at least four bytes. It holds two unsigned 16-bit
    // values (0 to 65535): the ancillary page id, then the page id.
    ParsableByteArray initializationBuffer = new ParsableByteArray(initializationData.get(0));
    int ancillaryPageId = initializationBuffer.readUnsignedShort();
    int pageId = initializationBuffer.readUnsignedShort();
    decoderState = new DvbParser(ancillaryPageId, pageId);
  }

  @Override
  protected Subtitle decodeSubtitle(byte[] data, int size, boolean reset) {
    // When reset is set, parser state is cleared before this data is decoded.
    if (reset) {
      decoderState.reset();
    }
    return new FixedSegmentIndex(decoderState.decode(data, size));
  }
}
