/*
 * Splits an upstream stream into payload and side-data chunks. It expects chunkSize payload bytes,
 * then one length byte, then that chunk, then another chunkSize payload bytes, and so on. read
 * hands only payload to the caller. Each chunk in between is read whole, stripped of trailing zero
 * bytes and passed to the listener. open and close throw, so whoever owns the upstream must open
 * and close it; headers, URI and transfer listeners pass straight through.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;

@Deprecated
final class ChunkedReader implements DataSource {

    private final DataSource upstream;
    private final int chunkSize;
    private final ChunkedReader.ChunkListener listener;
    /**
     * Reused one-byte buffer for the chunk length byte, so no array is allocated per header.
     */
    private final byte[] singleByte;
    /**
     * Payload bytes left before the next chunk header. It starts at chunkSize, so the stream is
     * expected to begin with payload, not a header.
     */
    private int remaining;

    public ChunkedReader(DataSource upstream, int chunkSize, ChunkedReader.ChunkListener listener) {
        // A positive size is required because remaining is reset to it after every chunk.
        Assertions.checkArgument(chunkSize > 0);
        this.upstream = upstream;
        this.chunkSize = chunkSize;
        this.listener = listener;
        this.singleByte = new byte[1];
        this.remaining = chunkSize;
    }

    @Override
    public long open(DataSpec dataSpec) {
        // Not supported here; the upstream must already be open before read is called.
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public void addTransferListener(LeadCallback transferListener) {
        Assertions.checkNotNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    @Nullable
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
        // A zero count means a chunk header is next in the upstream, so the chunk is consumed
        // before any more payload. End of stream at that point ends the whole read with -1.
        if (this.remaining == 0) {
            if (!this.readNextChunk()) {
                return -1;
            }

            this.remaining = this.chunkSize;
        }

        // Capping the request at remaining keeps one read from running into the next header. With
        // chunkSize 100, remaining 30 and readLength 64, at most 30 bytes are read.
        int bytesRead = this.upstream.read(buffer, offset, Math.min(this.remaining, readLength));
        if (bytesRead != -1) {
            this.remaining -= bytesRead;
        }

        return bytesRead;
    }

    private boolean readNextChunk() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
        // End of stream before the length byte ends the stream cleanly.
        if (this.upstream.read(this.singleByte, 0, 1) == -1) {
            return false;
        } else {
            // The length byte counts 16-byte blocks
            int chunkLength = (this.singleByte[0] & 255) << 4;
            // The mask reads the byte as unsigned, so 0xFF gives 255 << 4 = 4080 bytes and 0x03
            // gives 48. A zero byte marks an empty chunk: the listener is not called and payload
            // resumes.
            if (chunkLength == 0) {
                return true;
            } else {
                byte[] chunk = new byte[chunkLength];
                int offset = 0;

                int bytesRead;
                // Upstream reads may return fewer bytes than asked, so this loops until the chunk
                // is full. End of stream partway drops the partial chunk and ends the stream.
                for(int remainingBytes = chunkLength; remainingBytes > 0; remainingBytes -= bytesRead) {
                    bytesRead = this.upstream.read(chunk, offset, remainingBytes);
                    if (bytesRead == -1) {
                        return false;
                    }

                    offset += bytesRead;
                }

                // Drop trailing zero padding
                while(chunkLength > 0 && chunk[chunkLength - 1] == 0) {
                    --chunkLength;
                }

                // A chunk of only zeros trims to length 0 and is not reported. A 16-byte chunk of
                // two data bytes plus 14 zeros is reported with length 2.
                if (chunkLength > 0) {
                    this.listener.onChunk(new ParsableByteArray(chunk, chunkLength));
                }

                return true;
            }
        }
    }

    /**
     * Receives each non-empty chunk, on the thread that called read.
     */
    public interface ChunkListener {
        void onChunk(ParsableByteArray data);
    }
}
