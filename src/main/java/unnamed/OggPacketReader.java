/*
 * Rebuilds Ogg packets from pages read through an ExtractorInput. When no page is active,
 * readPacket parses a page header. It then sums each run of lacing values with readSegmentLength
 * and appends that many bytes to packetBuffer, stopping once a run ends in a lace below 255.
 * currentSegmentIndex and lacingIndex keep the position within a page across calls, so a packet
 * can span pages. populated marks a finished packet, which the next call discards before it reads
 * again.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.Arrays;

@Deprecated
final class OggPacketReader {

  private final OggPageHeader pageHeader = new OggPageHeader();
  /**
   * Starts at 65025 bytes, which is 255 lacing values of 255 bytes each, the largest body one Ogg
   * page can hold. The ensureCapacity call in readPacket can grow it when a packet spans pages.
   */
  private final ParsableByteArray packetBuffer = new ParsableByteArray(new byte[65025], 0);

  /**
   * A value of -1 means no page header is active, so the next loop pass parses one.
   */
  private int currentSegmentIndex = -1;
  private boolean populated;

  /**
   * Sums lace values from the given index until one is below 255 or the page's segments run out,
   * and leaves the number of laces consumed in lacingIndex. For example, laces 255, 255, 10 give
   * 520 with lacingIndex 3.
   */
  private int readSegmentLength(int currentSegmentIndex) {
    lacingIndex = 0;
    int length = 0;
    while ((currentSegmentIndex + lacingIndex) < pageHeader.pageSegmentCount) {
      int segmentLength = pageHeader.laces[currentSegmentIndex + (lacingIndex++)];
      length += segmentLength;
      if (segmentLength != 255) {
        break;
      }
    }
    return length;
  }

  private int lacingIndex;

  public OggPageHeader getPageHeader() {
    return pageHeader;
  }

  public ParsableByteArray getPacketBuffer() {
    return packetBuffer;
  }

  /**
   * Resets the reader so that a new packet can be read.
   */
  public void reset() {
    pageHeader.reset();
    packetBuffer.reset(0);
    currentSegmentIndex = -1;
    populated = false;
  }

  /**
   * Shrinks the packet buffer back to 65025 bytes, or to its limit if that is larger.
   */
  public void ensureCapacity() {
    if (packetBuffer.getData().length == 65025) {
      return;
    }
    packetBuffer.reset(
        Arrays.copyOf(packetBuffer.getData(), Math.max(65025, packetBuffer.limit())),
        packetBuffer.limit());
  }

  /**
   * Reads the next packet.
   */
  public boolean readPacket(ExtractorInput input)
      throws ParserException, AssetDataSource.AssetDataSourceException,
      ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
      HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException,
      UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
    Assertions.checkState(input != null);

    if (populated) {
      populated = false;
      packetBuffer.reset(0);
    }

    while (!populated) {
      if (currentSegmentIndex < 0) {
        // We're at the start of a page.
        if (!pageHeader.skipToNextPage(input) || !pageHeader.populate(input, true)) {
          return false;
        }
        int segmentIndex = 0;
        int bytesToSkip = pageHeader.headerSize;
        if ((pageHeader.type & 0x01) == 0x01 && packetBuffer.limit() == 0) {
          // A continued packet with nothing buffered: skip its tail.
          bytesToSkip += readSegmentLength(0);
          // Reading starts after the laces of the skipped tail.
          segmentIndex += lacingIndex;
        }
        if (!ExtractorUtil.skipFullyQuietly(input, bytesToSkip)) {
          // We reached EOF.
          return false;
        }
        currentSegmentIndex = segmentIndex;
      }
      int segmentLength = readSegmentLength(currentSegmentIndex);
      int segmentIndex = currentSegmentIndex + lacingIndex;
      if (segmentLength > 0) {
        packetBuffer.ensureCapacity(packetBuffer.limit() + segmentLength);
        if (!ExtractorUtil.readFullyQuietly(
            input, packetBuffer.getData(), packetBuffer.limit(), segmentLength)) {
          // We reached EOF.
          return false;
        }
        packetBuffer.setLimit(packetBuffer.limit() + segmentLength);
        // A run that ends on a 255 lace stopped only because the page ran out. The packet
        // continues on the next page, so populated stays false.
        populated = pageHeader.laces[segmentIndex - 1] != 255;
      }
      // Every lace on this page has been used; -1 makes the next pass read a new page header.
      if (segmentIndex == pageHeader.pageSegmentCount) {
        segmentIndex = -1;
      }
      currentSegmentIndex = segmentIndex;
    }
    return true;
  }

}
