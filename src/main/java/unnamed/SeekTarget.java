package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;
import androidx.annotation.Nullable;

import java.io.IOException;

/** Seek helper that reads from an {@link ExtractorInput}. */
@Deprecated
/* package */ interface SeekTarget {

  /**
   * Provides the {@link SeekMap} from the input.
   *
   * @return The target's seek map, or null if none is available.
   */
  @Nullable
  SeekMap getSeekMap();

  /**
   * Sets the position to seek to in the seek target.
   *
   * @param position The position to seek to.
   */
  void setPosition(long position);

  /**
   * Reads from the given input.
   *
   * @param input The extractor input from where to read data.
   * @return The value obtained from the input.
   * @throws IOException If an error occurs reading from the input.
   */
  long readFrom(ExtractorInput input) throws IOException;
}
