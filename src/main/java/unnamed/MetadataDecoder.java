package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

/**
 * Decodes metadata from binary data.
 */
@Deprecated
public interface MetadataDecoder {

  /**
   * Decodes a single {@link Metadata} element from the {@code input}.
   *
   * @param input The metadata input to decode.
   * @return The decoded metadata object, or null.
   */
  @Nullable
  Metadata decode(MetadataInputBuffer input);
}
