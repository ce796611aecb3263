package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.nio.ByteBuffer;

@Deprecated
public abstract class SimpleSubtitleDecoder extends SimpleDecoder<
    TimedInputBuffer, SubtitleOutputBuffer, SubtitleDecoderException> implements SubtitleDecoder {

  private final String mimeType;

  protected SimpleSubtitleDecoder(String mimeType) {
    // Two input and two output buffers; input buffers start at 1024 bytes.
    super(new TimedInputBuffer[2], new SubtitleOutputBuffer[2]);
    this.mimeType = mimeType;
    setInitialInputBufferSize(1024);
  }

  @Override
  public void flush(long positionUs) {
  } // Do nothing.

  @Override
  protected final TimedInputBuffer createInputBuffer() {
    return new TimedInputBuffer();
  }

  @Override
  protected final SubtitleOutputBuffer createOutputBuffer() {
    return new SubtitleOutputBuffer() {
      @Override
      public void release() {
        // Releasing an output buffer hands it back to this decoder through releaseOutputBuffer.
        SimpleSubtitleDecoder.this.releaseOutputBuffer(this);
      }
    };
  }

  @Override
  protected final SubtitleDecoderException createUnexpectedDecodeException(Throwable error) {
    return new SubtitleDecoderException("Unexpected decode error", error);
  }

  @Override
  @Nullable
  protected final SubtitleDecoderException decode(TimedInputBuffer inputBuffer,
      SubtitleOutputBuffer outputBuffer, boolean resetDecoder) {
    // Failures are returned, not thrown; null means the output buffer was filled.
    try {
      ByteBuffer inputBufferData = Assertions.checkNotNull(inputBuffer.data);
      // The input data must be array-backed; only bytes up to limit are passed as the size.
      Subtitle subtitle = decodeSubtitle(inputBufferData.array(), inputBufferData.limit(),
          resetDecoder);
      outputBuffer.setContent(inputBuffer.timeUs, subtitle, inputBuffer.timestampUs);
      outputBuffer.clearFlag(Integer.MIN_VALUE);
      return null;
    } catch (SubtitleDecoderException e) {
      return e;
    }
  }

  /**
   * Decodes a {@link Subtitle} from the given buffer.
   *
   * @param data The buffer to decode.
   * @param size The size of the data in the buffer.
   * @param reset Whether the decoder must be reset before decoding.
   * @return The decoded subtitle.
   * @throws SubtitleDecoderException If a problem occurs decoding the data.
   */
  protected abstract Subtitle decodeSubtitle(byte[] data, int size, boolean reset)
      throws SubtitleDecoderException;

}
