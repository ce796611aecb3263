package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Written for this build (the original class is not in the sources): builds the progressive
 * (single file: mp3, mp4, ...) media source MediaPlayerActivity plays, from a data source factory.
 */
public final class DG0 {

    private final ProgressiveMediaSource.Factory factory;

    private DG0(DataSource.Factory dataSourceFactory) {
        this.factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
    }

    public static DG0 b(DataSource.Factory dataSourceFactory) {
        return new DG0(dataSourceFactory);
    }

    public MediaSource b(MediaItem mediaItem) {
        return factory.createMediaSource(mediaItem);
    }
}
