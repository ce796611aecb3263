package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Converts a resource of one type into a resource of another type.
 *
 * @param <Z> The type of resource that must be transcoded.
 * @param <R> The type of resource that will be produced by the transcoding process.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcodes the given resource, returning a new resource containing the transcoded data or
     * null if transcoding fails.
     *
     * @param toTranscode The resource to transcode.
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull DecodeOptions options);
}
