/*
 * Static helpers that hand sample bytes to a TrackOutput, either pulled from a DataReader or taken
 * from a ParsableByteArray already in memory. Each helper passes its arguments through to the
 * matching sampleData overload and adds a trailing 0.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class DataSourceUtil {

    /**
     * Returns whatever target.sampleData returns. The throws clause lists the checked exceptions
     * of several ExoPlayer data sources plus EOFException and InterruptedIOException, so callers
     * must handle or declare all of them.
     */
    public static int readData(TrackOutput target, DataReader extractorInput, int size,
                               boolean allowEndOfInput)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException,
            RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException,
            EOFException, InterruptedIOException {
        return target.sampleData(extractorInput, size, allowEndOfInput, 0);
    }

    /**
     * Unlike readData, this returns nothing and declares no checked exceptions.
     */
    public static void sendData(TrackOutput target, ParsableByteArray data, int size) {
        target.sampleData(data, size, 0);
    }
}
