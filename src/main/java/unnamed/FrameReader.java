/*
 * Splits an incoming byte stream into frames that may arrive across many calls to a. It scans for
 * a 4-byte sync word, collects an 18-byte header, then passes the rest of the frame to the track
 * output. state and bufferPosition carry this progress between calls. d must run first to create
 * the output, f sets the time of the next sample, and c drops partial progress.
 */
package unnamed;

import androidx.annotation.Nullable;

@Deprecated
public final class FrameReader implements ElementaryStreamReader {

  private static final int STATE_FINDING_SYNC = 0;

  private static final int STATE_READING_HEADER = 1;

  private static final int STATE_READING_FRAME = 2;

  private @Nullable final String language;

  private final ParsableByteArray headerScratch;

  @Nullable private TrackOutput output;

  private @Nullable String formatId;
  private com.google.android.exoplayer2.V format;
  private int sampleSize;
  private long frameDurationUs;
  private int syncWord;

  private long sampleTimeUs = -9223372036854775807L;
  private int state;
  private int bufferPosition;

  public FrameReader(@Nullable String language) {
    this.headerScratch = new ParsableByteArray(new byte[18]);
    state = STATE_FINDING_SYNC;
    this.language = language;
  }

  private boolean fillBuffer(ParsableByteArray source, byte[] target, int targetLength) {
    // Takes no more than both what source has left and what target still lacks; 5 available bytes
    // with bufferPosition 4 of 18 reach 9 and return false.
    int bytesToRead = Math.min(source.a(), targetLength - bufferPosition);
    source.l(target, bufferPosition, bytesToRead);
    bufferPosition += bytesToRead;
    return bufferPosition == targetLength;
  }

  private void parseHeader() {
    byte[] frame = headerScratch.e();
    // The format is built from the first header only and reused for later frames.
    if (format == null) {
      format = DtsUtil.g(frame, formatId, language, null);
      output.d(format);
    }
    sampleSize = DtsUtil.a(frame);
    // Integer math: a DtsUtil.f result of 512 with l1 of 48000 gives 10666.
    frameDurationUs = (int) (DtsUtil.f(frame) * 1000000L / format.l1);
  }

  private boolean findSyncWord(ParsableByteArray pcmBuffer) {
    while (pcmBuffer.a() > 0) {
      // syncWord holds the last four bytes read, each new byte shifted in at the low end.
      syncWord <<= 8;
      syncWord |= pcmBuffer.H();
      if (DtsUtil.d(syncWord)) {
        byte[] headerData = headerScratch.e();
        headerData[0] = (byte) ((syncWord >> 24) & 0xFF);
        headerData[1] = (byte) ((syncWord >> 16) & 0xFF);
        headerData[2] = (byte) ((syncWord >> 8) & 0xFF);
        headerData[3] = (byte) (syncWord & 0xFF);
        // The header fill continues after these four bytes.
        bufferPosition = 4;
        syncWord = 0;
        return true;
      }
    }

    return false;
  }

  @Override
  public void a(ParsableByteArray data) {
    Assertions.h(output);

    while (data.a() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncWord(data)) {
            state = STATE_READING_HEADER;
          }
          break;
        case STATE_READING_HEADER:
          if (fillBuffer(data, headerScratch.e(), 18)) {
            parseHeader();
            headerScratch.U(0);
            // The header itself goes to the output and bufferPosition stays at 18, so it counts
            // toward sampleSize; a 2012-byte sample then needs 1994 more bytes.
            output.a(headerScratch, 18);
            state = STATE_READING_FRAME;
          }
          break;
        case STATE_READING_FRAME:
          int bytesToRead = Math.min(data.a(), sampleSize - bufferPosition);
          output.a(data, bytesToRead);
          bufferPosition += bytesToRead;

          if (bufferPosition == sampleSize) {
            // With no time known yet, the frame bytes are written but output.b is not called.
            if (sampleTimeUs != -9223372036854775807L) {
              output.b(sampleTimeUs, 1, sampleSize, 0, null);
              sampleTimeUs += frameDurationUs;
            }
            state = STATE_FINDING_SYNC;
          }
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  @Override
  public void c() {
    state = STATE_FINDING_SYNC;
    bufferPosition = 0;
    syncWord = 0;
    sampleTimeUs = -9223372036854775807L;
  }

  @Override
  public void d(ExtractorOutput extractorOutput, TrackIdGenerator.Generator idGenerator) {
    idGenerator.a();
    formatId = idGenerator.b();
    output = extractorOutput.r(idGenerator.c(), 1);
  }

  @Override
  public void e() {}

  @Override
  public void f(long pesTimeUs, int flags) {
    if (pesTimeUs != -9223372036854775807L) {
      sampleTimeUs = pesTimeUs;
    }
  }
}
