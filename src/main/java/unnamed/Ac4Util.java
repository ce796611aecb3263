/*
 * Builds and parses AC-4 sync frame headers. writeSyncHeader writes a 7-byte header: the 16-bit
 * size is set to the 0xFFFF escape, and a 24-bit size follows it. getFrameSize and parseSyncFrame
 * read that same layout back. parseSyncFrame then walks the later bit fields to choose a sample
 * rate and a table value, which it returns as bitrate. parseBitrate runs parseSyncFrame on a
 * 16-byte copy without moving the source buffer.
 */
package unnamed;

import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Utility methods for AC-4 audio.
 */
@Deprecated
public final class Ac4Util {

  /**
   * Indexed by the 4-bit value read in parseSyncFrame; indices 14 and 15 fall outside it and leave
   * bitrate 0.
   */
  private static final int[] frameSizeTable = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

  public static final class SyncFrame {
    public final int presentationCount;
    public final int channelCount;
    public final int sampleRate;
    public final int frameSize;
    public final int bitrate;

    private SyncFrame(
        int presentationCount, int channelCount, int sampleRate, int frameSize, int bitrate) {
      this.presentationCount = presentationCount;
      this.channelCount = channelCount;
      this.sampleRate = sampleRate;
      this.frameSize = frameSize;
      this.bitrate = bitrate;
    }
  }

  /**
   * Size bits above 24 are dropped; size 0x012345 writes bytes 01 23 45 at offsets 4 to 6.
   */
  public static void writeSyncHeader(int size, ParsableByteArray data) {
    data.reset(7);
    byte[] output = data.getData();
    output[0] = (byte) 0xAC;
    output[1] = (byte) 0x40;
    output[2] = (byte) 0xFF;
    output[3] = (byte) 0xFF;
    output[4] = (byte) ((size >> 16) & 0xFF);
    output[5] = (byte) ((size >> 8) & 0xFF);
    output[6] = (byte) (size & 0xFF);
  }

  /**
   * Returns -1 below 7 bytes even when a 4-byte header would do. Example: bytes 2 and 3 of 0x01
   * 0x00 give 256 + 4 = 260, or 262 for syncword 0xAC41.
   */
  public static int getFrameSize(byte[] data, int syncword) {
    if (data.length < 7) {
      return -1;
    }
    int frameSize;
    int headerSize;

    frameSize = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    if (frameSize == 0xFFFF) {
      frameSize = ((data[4] & 0xFF) << 16) | ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
      headerSize = 7;
    } else {
      headerSize = 4;
    }

    // Frames with this syncword carry two extra bytes.
    if (syncword == 0xAC41) {
      headerSize += 2;
    }

    return headerSize + frameSize;
  }

  public static int parseBitrate(ByteBuffer byteBuffer) {
    byte[] buffer = new byte[16];
    int position = byteBuffer.position();
    // Throws BufferUnderflowException when fewer than 16 bytes remain.
    byteBuffer.get(buffer);
    ((Buffer) byteBuffer).position(position);
    return Ac4Util.parseSyncFrame(new ParsableBitArray(buffer)).bitrate;
  }

  public static SyncFrame parseSyncFrame(ParsableBitArray data) {
    int headerSize = 4;
    int syncword = data.readBits(16);
    int frameSize = data.readBits(16);
    if (frameSize == 0xFFFF) {
      frameSize = data.readBits(24);
      headerSize += 3;
    }
    frameSize += headerSize;
    if (syncword == 0xAC41) {
      frameSize += 2;
    }
    int bitstreamVersion = data.readBits(2);
    if (bitstreamVersion == 3) {
      bitstreamVersion += readVariableBits(data, 2);
    }
    int fsIndex = data.readBits(10);
    // These fields are read only to advance the position; the 2 skipped bits exist only when the
    // flag is set and the 3-bit value is non-zero.
    boolean shortProgramId = data.readBit();
    if (shortProgramId && data.readBits(3) > 0) {
      data.skipBits(2);
    }
    int sampleRate = data.readBit() ? 48000 : 44100;
    int sampleRateIndex = data.readBits(4);
    int bitrate = 0;
    // At 44100 Hz only index 13 yields a value, 2048.
    if (sampleRate == 44100 && sampleRateIndex == 13) {
      bitrate = frameSizeTable[sampleRateIndex];
    } else if (sampleRate == 48000 && sampleRateIndex < frameSizeTable.length) {
      bitrate = frameSizeTable[sampleRateIndex];
      // fsIndex modulo 5 picks which indices get one added: fsIndex 7 gives 2, so index 8 yields
      // 800 + 1 = 801.
      switch (fsIndex % 5) {
        case 1:
          if (sampleRateIndex == 3 || sampleRateIndex == 8) {
            bitrate++;
          }
          break;
        case 2:
          if (sampleRateIndex == 8 || sampleRateIndex == 11) {
            bitrate++;
          }
          break;
        case 3:
          if (sampleRateIndex == 3 || sampleRateIndex == 8) {
            bitrate++;
          }
          break;
        case 4:
          if (sampleRateIndex == 3 || sampleRateIndex == 8 || sampleRateIndex == 11) {
            bitrate++;
          }
          break;
        default:
          break;
      }
    }
    // presentationCount receives the bitstream version; channelCount is fixed at 2.
    return new SyncFrame(bitstreamVersion, 2, sampleRate, frameSize, bitrate);
  }

  /**
   * Creates a {@link Format} for the AC-4 audio stream.
   *
   * @param data The data to read the sample rate flag from.
   * @param trackId The id of the track to which the format belongs.
   * @param language The language of the track.
   * @param drmInitData {@link DrmInitData} to included in the format.
   * @return The AC-4 format parsed from data in the header.
   */
  public static Format createAc4Format(ParsableByteArray data, String trackId, String language, @Nullable DrmInitData drmInitData) {
    // Bit 0x20 of the second byte picks the rate: 0x20 gives 48000 Hz, 0x1F gives 44100 Hz.
    data.skipBytes(1);
    int samplingRate = ((data.readUnsignedByte() & 0x20) >> 5) == 1 ? 48000 : 44100;

    return new Format.Builder()
        .setId(trackId)
        .setSampleMimeType("audio/ac4")
        .setChannelCount(2)
        .setSampleRate(samplingRate)
        .setDrmInitData(drmInitData)
        .setLanguage(language)
        .build();
  }

  // Reads a value stored in groups of bits, each followed by a continuation flag.
  private static int readVariableBits(ParsableBitArray data, int bitsPerRead) {
    // Example with 2-bit groups: 01 with flag 1 gives (1 + 1) << 2 = 8, then 10 with flag 0 gives
    // 8 + 2 = 10.
    int value = 0;
    while (true) {
      value += data.readBits(bitsPerRead);
      if (!data.readBit()) {
        return value;
      }
      value++;
      value <<= bitsPerRead;
    }
  }
}
