/*
 * Sets up a BinarySeeker whose finder locates frame headers in the input and reads their sample
 * numbers to steer a binary search toward a target. The constructor passes the stream's
 * sample-number converter, its duration, the sample range 0 to totalSamples, the given duration
 * and input length, an approximate bytes-per-frame, and a minimum step of max(6, minFrameSize).
 * Each search peeks at two consecutive frame headers and reports whether the target lies between
 * them, after them or before them.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource$HttpDataSourceException;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;

@Deprecated
final class TsSeekMap2 extends BinarySeeker {

    private static final class TsSeekPointFinder implements BinarySeeker.TimestampFinder {
        private final StreamMetadata dataSource;
        private final FrameReader.SampleNumberHolder sampleReader;
        private final int trackId;

        @Override
        public void onSeekFinished() {
            TimestampFinderDefaults.onSeekFinished(this);
        }

        private TsSeekPointFinder(StreamMetadata dataSource2, int trackId2) {
            this.dataSource = dataSource2;
            this.trackId = trackId2;
            // One holder is reused across header reads, and findSyncPosition reads sampleNumber
            // from it after a successful check.
            this.sampleReader = new FrameReader.SampleNumberHolder();
        }

        @Override
        public BinarySeeker.SearchResult search(MediaInput input, long targetSampleTimeUs) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
            long offset = input.getPosition();
            long firstSampleTimeUs = findSyncPosition(input);
            long firstPlayPosition = input.getPeekPosition();
            // Skips at least one minimum frame before the second scan so that it cannot find the
            // same header again.
            input.advancePeekPosition(Math.max(6, this.dataSource.minFrameSize));
            long secondSampleTimeUs = findSyncPosition(input);
            long secondPlayPosition = input.getPeekPosition();
            // With frames at samples 100 and 104, target 102 is found at the first frame, target
            // 110 is underestimated from the second, and target 90 is overestimated from the
            // starting offset.
            if (firstSampleTimeUs <= targetSampleTimeUs && secondSampleTimeUs > targetSampleTimeUs) {
                return BinarySeeker.SearchResult.targetFound(firstPlayPosition);
            }
            if (secondSampleTimeUs <= targetSampleTimeUs) {
                return BinarySeeker.SearchResult.underestimated(secondSampleTimeUs, secondPlayPosition);
            }
            return BinarySeeker.SearchResult.overestimated(firstSampleTimeUs, offset);
        }

        // Peeks forward byte by byte until a frame header is read; near the end of the input
        // the rest is skipped and the total sample count is returned.
        private long findSyncPosition(MediaInput input) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource$HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
            // The scan stops 6 bytes before the end, so a header check never starts inside the
            // last 6 bytes.
            while (input.getPeekPosition() < input.getLength() - ((long) 6) && !FrameReader.checkAndReadFrameHeader(input, this.dataSource, this.trackId, this.sampleReader)) {
                input.advancePeekPosition(1);
            }
            if (input.getPeekPosition() < input.getLength() - ((long) 6)) {
                return this.sampleReader.sampleNumber;
            }
            // Consumes the rest of the peek range, so a second scan started from here also returns
            // totalSamples.
            input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
            return this.dataSource.totalSamples;
        }
    }

    public TsSeekMap2(StreamMetadata dataSource, int trackId, long durationUs, long inputLength) {
        super(dataSource::getSampleNumber, new TsSeekPointFinder(dataSource, trackId), dataSource.getDurationUs(), 0L, dataSource.totalSamples, durationUs, inputLength, dataSource.getApproxBytesPerFrame(), Math.max(6, dataSource.minFrameSize));
    }
}
