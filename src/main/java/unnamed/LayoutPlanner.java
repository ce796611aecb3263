/*
 * Splits sorted contiguous file segments, measured in units of sessionSizeInBytes, into tracks of
 * at most 8192 bytes each. For every track it records a file offset, a byte size, a position
 * scaled by clusterSize and a flag of 1. planSegments first counts the tracks to size the arrays,
 * then fills them in a single pass.
 */
package unnamed;

@Deprecated
final class LayoutPlanner {
    public static final class Layout {
        public final long[] offsets;
        public final int[] sizes;
        public final int maxSize;
        public final long[] positions;
        public final int[] flags;
        public final long totalLength;

        private Layout(long[] offsets, int[] sizes, int maxSize, long[] positions, int[] flags,
                long totalLength) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maxSize = maxSize;
            this.positions = positions;
            this.flags = flags;
            this.totalLength = totalLength;
        }
    }

    public static Layout planSegments(int sessionSizeInBytes,
            long[] sortedContiguousFileOffsets, int[] sortedContiguousSizes, long clusterSize) {
        // Units per track. sessionSizeInBytes must be between 1 and 8192 for this to be at least
        // 1; for example, 2048 gives 4 units.
        int sessionSizeInUnits = 8192 / sessionSizeInBytes;
        int startOffset = 0;

        // One track for each full or partial group of units: sizes {10, 3} with 4 units per track
        // give 3 + 1 = 4 tracks.
        int totalLength = 0;
        for (int size : sortedContiguousSizes) {
            totalLength += MathUtils.ceilDivide(size, sessionSizeInUnits);
        }

        long[] offsets = new long[totalLength];
        int[] sizes = new int[totalLength];
        long[] positions = new long[totalLength];
        int[] flags = new int[totalLength];
        int trackIndex = 0;
        int maxTrackSize = 0;

        for (int segmentIdx = 0; segmentIdx < sortedContiguousSizes.length; segmentIdx++) {
            int segmentSize = sortedContiguousSizes[segmentIdx];
            long offset = sortedContiguousFileOffsets[segmentIdx];
            // Traced with 2048-byte units and sizes {10, 3}, this gives tracks of 4, 4, 2 and 3
            // units, that is 8192, 8192, 4096 and 6144 bytes. Within a segment each offset moves
            // on by the previous track's bytes, and it restarts at the next segment's file offset.
            while (segmentSize > 0) {
                int unitsInTrack = Math.min(sessionSizeInUnits, segmentSize);

                offsets[trackIndex] = offset;
                sizes[trackIndex] = unitsInTrack * sessionSizeInBytes;
                // startOffset counts the units placed across all segments, so the position is that
                // count times clusterSize; the fourth track above gets 10 * clusterSize.
                positions[trackIndex] = startOffset * clusterSize;
                flags[trackIndex] = 1;
                maxTrackSize = Math.max(maxTrackSize, sizes[trackIndex]);

                offset += (long) sizes[trackIndex];
                startOffset += unitsInTrack;
                segmentSize -= unitsInTrack;
                trackIndex++;
            }
        }
        // Total length is clusterSize times all units placed, which is 13 * clusterSize in the
        // example.
        long totalSize = clusterSize * startOffset;
        return new Layout(offsets, sizes, maxTrackSize, positions, flags, totalSize);
    }
}
