package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

/**
 * Written for this build (the original class is not in the sources): gives MediaPlayerActivity the
 * ExoPlayer data source factory it reads media through (local files and http/https).
 */
public final class LF {

    private LF() {
    }

    public static DataSource.Factory a(Context context) {
        return new DefaultDataSource.Factory(context);
    }
}
