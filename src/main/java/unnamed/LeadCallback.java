/*
 * Declares four deprecated callbacks, each given an ExoPlayer DataSource, the DataSpec being read
 * and a networkRequest flag. The last callback also carries an int status.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

@Deprecated
public interface LeadCallback {

    void notifyStarted(DataSource dataSource, DataSpec dataSpec,
                       boolean networkRequest);

    void notifyResumed(DataSource dataSource, DataSpec dataSpec,
                       boolean networkRequest);

    void notifyPaused(DataSource dataSource, DataSpec dataSpec,
                      boolean networkRequest);

    void notifyWithStatus(DataSource dataSource, DataSpec dataSpec,
                          boolean networkRequest, int status);
}
