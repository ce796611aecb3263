package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource$HttpDataSourceException;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An {@link DataSource} wrapper to hold stats updated by reads. */
@Deprecated
public final class CountingDataSource implements DataSource {

  private final DataSource upstream;

  private long bytesRead;
  @Nullable private Uri openedUri;
  private Map<String, List<String>> openedResponseHeaders;

  /** Construct with an upstream DataSource. */
  public CountingDataSource(DataSource upstream) {
    // Before any open, the last URI is Uri.EMPTY and the last headers are empty.
    this.upstream = Assertions.checkNotNull(upstream);
    this.openedUri = Uri.EMPTY;
    this.openedResponseHeaders = Collections.emptyMap();
  }

  @Override
  public void addTransferListener(LeadCallback transferListener) {
    // A null listener is rejected here before reaching the upstream.
    Assertions.checkNotNull(transferListener);
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws ParserException, DataSourceException, UnsupportedEncodingException {
    // Record the requested URI and clear the headers first, so a failed open still reports what
    // was asked for.
    openedUri = dataSpec.uri;
    openedResponseHeaders = Collections.emptyMap();
    long result = upstream.open(dataSpec);
    // After opening, the upstream must report a URI; a null one fails here.
    openedUri = Assertions.checkNotNull(getUri());
    openedResponseHeaders = getResponseHeaders();
    return result;
  }

  /**
   * Bytes are added up across every open and are never reset, not even by close.
   */
  @Override
  public int read(byte[] buffer, int offset, int readLength) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
    int bytesReadFromUpstream = upstream.read(buffer, offset, readLength);
    // -1 marks the end of the input
    if (bytesReadFromUpstream != -1) {
      bytesRead += bytesReadFromUpstream;
    }
    return bytesReadFromUpstream;
  }

  @Override
  @Nullable
  public Uri getUri() {
    return upstream.getUri();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }

  @Override
  public void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException {
    // Close only forwards; the counted bytes and the last URI and headers are kept.
    upstream.close();
  }

  /** Returns the number of bytes that have been read. */
  public long getBytesRead() {
    return bytesRead;
  }

  /**
   * Returns the {@link Uri} that was obtained from {@link #getUri()} at the point when the last
   * DataSpec was opened by {@link #open(DataSpec)}. If the {@link Uri} has since changed, then
   * the {@link Uri} will differ from the one returned by {@link #getUri()}.
   */
  public Uri getLastOpenedUri() {
    return openedUri;
  }

  /**
   * Returns the response headers that were obtained from {@link #getResponseHeaders()} at the point
   * when the last DataSpec was opened by {@link #open(DataSpec)}.
   */
  public Map<String, List<String>> getLastResponseHeaders() {
    return openedResponseHeaders;
  }
}
