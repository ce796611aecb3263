/*
 * Subtitle built from cue entries. It keeps each cue's start and end times side by side, plus a
 * sorted copy of all those times as the event timeline. getCues scans every cue for those active
 * at a time. getNextEventTimeIndex and getEventTimeUs work on the sorted times.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Deprecated
final class TimedCueList implements Subtitle {

  private final List<CueEntry> cues;
  private final long[] startEndTimes;
  private final long[] sortedEndTimes;

  /** Constructs a {@code TimedCueList} from a list, mapping indices using the cues timings. */
  public TimedCueList(List<CueEntry> cues) {
    this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
    // Cue i's start is at index 2i and its end at 2i+1; cues [0,2) and [1,3) give [0,2,1,3].
    this.startEndTimes = new long[cues.size() * 2];
    for (int i = 0; i < cues.size(); i++) {
      CueEntry cueEntry = cues.get(i);
      startEndTimes[i * 2] = cueEntry.startTimeUs;
      startEndTimes[i * 2 + 1] = cueEntry.endTimeUs;
    }
    // The sorted copy holds starts and ends alike, so the example becomes [0,1,2,3].
    this.sortedEndTimes = Arrays.copyOf(startEndTimes, startEndTimes.length);
    Arrays.sort(sortedEndTimes);
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    int index = BuildInfo.binarySearchCeil(sortedEndTimes, timeUs, false, false);
    // An index equal to the length means no later event, reported as -1.
    return index < sortedEndTimes.length ? index : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    List<Cue> cuesAtTime = new ArrayList<>();
    List<CueEntry> positionalCues = new ArrayList<>();
    for (int i = 0; i < cues.size(); i++) {
      // The end time is exclusive, so a cue [0,2) is not returned at time 2.
      if (startEndTimes[2 * i] <= timeUs && timeUs < startEndTimes[2 * i + 1]) {
        CueEntry cueEntry = cues.get(i);
        // cues without a set line are stacked by start time below
        if (cueEntry.cue.line == -3.4028235E38F) {
          positionalCues.add(cueEntry);
        } else {
          cuesAtTime.add(cueEntry.cue);
        }
      }
    }
    // Cues starting at 0 and 1 get lines -1 and -2, in order of start time.
    Collections.sort(positionalCues, (one, other) -> Long.compare(one.startTimeUs, other.startTimeUs));
    for (int i = 0; i < positionalCues.size(); i++) {
      cuesAtTime.add(
          positionalCues.get(i).cue.buildUpon().setLine(/* line= */ -(i + 1), 1).build());
    }
    return cuesAtTime;
  }

  @Override
  public long getEventTimeUs(int index) {
    // The index must lie in [0, getEventTimeCount()).
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < sortedEndTimes.length);
    return sortedEndTimes[index];
  }

  @Override
  public int getEventTimeCount() {
    return sortedEndTimes.length;
  }
}
