/*
 * Maps playback times to byte offsets for a stream split into chunks, using parallel arrays of
 * chunk start times and offsets. A time lookup returns the entry found by a binary search, plus
 * the entry after it unless the time matches exactly or the entry is the last one. With no chunks
 * the stream is reported as not seekable, and every lookup returns the start point.
 */
package unnamed;

@Deprecated
public final class ChunkIndexSeekMap implements SeekMap {
   private final long[] offsets;
   private final long[] timesUs;
   private final long durationUs;
   private final boolean hasEntries;

   public ChunkIndexSeekMap(long[] offsets, long[] timesUs, long durationUs) {
      Assertions.a(offsets.length == timesUs.length);
      int chunkCount = timesUs.length;
      boolean hasEntries;
      if (chunkCount > 0) {
         hasEntries = true;
      } else {
         hasEntries = false;
      }

      this.hasEntries = hasEntries;
      // A first chunk that starts after zero gets shifted copies with one extra slot; for example,
      // times {500, 900} become {0, 500, 900} and the offsets gain a leading 0.
      if (hasEntries && timesUs[0] > 0L) {
         // Leave index 0 zeroed so there is always an entry at time zero
         int size = chunkCount + 1;
         this.offsets = new long[size];
         this.timesUs = new long[size];
         System.arraycopy(offsets, 0, this.offsets, 1, chunkCount);
         System.arraycopy(timesUs, 0, this.timesUs, 1, chunkCount);
      } else {
         // When the first chunk already starts at zero, or there are no chunks, the caller's
         // arrays are stored without copying.
         this.offsets = offsets;
         this.timesUs = timesUs;
      }

      this.durationUs = durationUs;
   }

   @Override
   public SeekPoints getSeekPoints(long timeUs) {
      if (!this.hasEntries) {
         return new SeekPoints(SeekPoint.START);
      } else {
         int index = BuildInfo.binarySearchFloor(this.timesUs, timeUs, true, true);
         SeekPoint seekPoint = new SeekPoint(this.timesUs[index], this.offsets[index]);
         // An exact time match, or reaching the final entry, needs no second point; otherwise the
         // found entry and the next one are both returned.
         if (seekPoint.timeUs == timeUs || index == this.timesUs.length - 1) {
            return new SeekPoints(seekPoint);
         } else {
            int nextIndex = index + 1;
            SeekPoint nextSeekPoint = new SeekPoint(this.timesUs[nextIndex], this.offsets[nextIndex]);
            return new SeekPoints(seekPoint, nextSeekPoint);
         }
      }
   }

   @Override
   public boolean isSeekable() {
      return this.hasEntries;
   }

   @Override
   public long getDurationUs() {
      return this.durationUs;
   }
}
