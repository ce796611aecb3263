package unnamed;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;
import java.io.InterruptedIOException;

@Deprecated
final class TsSeekMap extends BinarySearchSeeker {

	/** Creates an instance. */
	public TsSeekMap(TimestampAdjuster timestampAdjuster, long streamDurationUs, long inputLength, int pcrPid, int timestampSearchBytes) {
		// 188 is the packet length the search loop steps by; 940 is five packets.
		super(
				new BinarySearchSeeker.DefaultTimestampConverter(),
				new TsSeekFinder(pcrPid, timestampAdjuster, timestampSearchBytes),
				streamDurationUs,
				0L,
				streamDurationUs + 1L,
				0L,
				inputLength,
				188L,
				940);
	}

	/** {@link BinarySearchSeeker.TimestampSeeker} implementation that looks for the first PCR value of the desired PID. */
	private static final class TsSeekFinder implements BinarySearchSeeker.TimestampSeeker {
		private final ParsableByteArray scratch;
		private final int pid;
		private final TimestampAdjuster timestampAdjuster;
		private final int searchBytes;

		public TsSeekFinder(int pid, TimestampAdjuster timestampAdjuster, int searchBytes) {
			this.pid = pid;
			this.timestampAdjuster = timestampAdjuster;
			this.searchBytes = searchBytes;
			scratch = new ParsableByteArray();
		}

		private BinarySearchSeeker.TimestampSearchResult searchForTimestamp(ParsableByteArray bytes, long targetTimestampUs, long bytesOffsetInStream) {
			int bytesLimit = bytes.limit();

			long lastValidPcrUs = -1;
			long lastValidPcrOffset = -1;
			// -9223372036854775807 (Long.MIN_VALUE + 1) means "no PCR seen yet". The same value
			// comes back from readPcrFromPacket when there is none.
			long lastPcrUsBeforeStartPosition = -9223372036854775807L;

			// Only whole 188-byte packets are examined. A trailing partial packet is left unread.
			while (bytes.bytesLeft() >= 188) {
				byte[] data = bytes.getData();
				int startOfRecord = TsUtil.findSyncBytePosition(data, bytes.getPosition(), bytesLimit);
				int endOfRecord = startOfRecord + 188;
				if (endOfRecord > bytesLimit) {
					// We've reached the end of the data without finding a packet start marker but can't
					// assume that we don't have a complete packet between finishing reading the bytes
					// and bytesLimit.
					break;
				}

				long pcrValue = TsUtil.readPcrFromPacket(bytes, startOfRecord, pid);
				if (pcrValue != -9223372036854775807L) {
					long pcrTimeUs = timestampAdjuster.adjustTsTimestamp(pcrValue);
					if (pcrTimeUs > targetTimestampUs) {
						if (lastPcrUsBeforeStartPosition == -9223372036854775807L) {
							// Found first packet after targetTimestampUs.
							return BinarySearchSeeker.TimestampSearchResult.overestimatedResult(pcrTimeUs, bytesOffsetInStream);
						} else {
							// This packet is after targetTimestampUs, but we also have the last one
							// before it. Seek there.
							return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(bytesOffsetInStream + lastValidPcrOffset);
						}
					} else if (pcrTimeUs + 100000 > targetTimestampUs) {
						// This packet is less than 100ms before target position, seek here.
						return BinarySearchSeeker.TimestampSearchResult.targetFoundResult(bytesOffsetInStream + startOfRecord);
					}
					lastPcrUsBeforeStartPosition = pcrTimeUs;
					lastValidPcrOffset = startOfRecord;
				}
				bytes.setPosition(endOfRecord);
				// Despite its name, this holds a byte offset: the end of the last packet scanned.
				// The underestimated result uses it.
				lastValidPcrUs = endOfRecord;
			}

			// Haven't found a valid PCR after targetTimestampUs.
			if (lastPcrUsBeforeStartPosition != -9223372036854775807L) {
				// Every PCR found precedes the target. The result reports the last one and the
				// position after the scanned bytes, so searching continues further on.
				return BinarySearchSeeker.TimestampSearchResult.underestimatedResult(
						lastPcrUsBeforeStartPosition, bytesOffsetInStream + lastValidPcrUs);
			}
			// No PCR found.
			return BinarySearchSeeker.TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT;
		}

		@Override
		public BinarySearchSeeker.TimestampSearchResult findTargetPosition(ExtractorInput input, long targetTimestampUs)
				throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
				FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException,
				RawResourceDataSource.RawResourceDataSourceException,
				UdpDataSource.UdpDataSourceException, EOFException, InterruptedIOException {
			long initialInputPosition = input.getPosition();
			// Clamped to the bytes remaining. For example, with searchBytes 112800 and 50000 bytes
			// left, 50000 are read.
			int bytesToSearch = (int) Math.min(searchBytes, input.getLength() - initialInputPosition);

			scratch.reset(bytesToSearch);
			input.readFully(scratch.getData(), 0, bytesToSearch);

			return searchForTimestamp(scratch, targetTimestampUs, initialInputPosition);
		}

		/** @see BinarySearchSeeker.TimestampSeeker#reset() */
		@Override
		public void reset() {
			// Drops the scratch contents until the next search refills them.
			scratch.replaceData(BuildInfo.EMPTY_BYTE_ARRAY);
		}
	}
}
