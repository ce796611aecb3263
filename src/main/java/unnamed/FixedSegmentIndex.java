package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import java.util.List;

/** A {@link Subtitle} that always returns the same fixed list of {@link Cue}s. */
@Deprecated
final class FixedSegmentIndex implements Subtitle {

  private final List<Cue> segments;

  public FixedSegmentIndex(List<Cue> segments) {
    this.segments = segments;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // -1 means no event follows timeUs.
    return -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    // The same list instance is returned for every time.
    return segments;
  }

  @Override
  public long getEventTime(int index) {
    // There is a single event, at time 0.
    return 0;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }
}
