/*
 * Timeline base class that sends each of its overridden queries, with unchanged arguments, to a
 * wrapped timeline. A subclass overrides only the queries whose answers it wants to change and
 * inherits delegation for the rest. This class keeps no state besides the wrapped timeline.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;

@Deprecated
public abstract class ForwardingTimeline extends Timeline {

  /**
   * All the overrides read from this instance, so any change to the wrapped timeline's answers
   * shows through directly.
   */
  protected final Timeline timeline;

  public ForwardingTimeline(Timeline timeline) {
    this.timeline = timeline;
  }

  @Override
  public int e(boolean shuffleModeEnabled) {
    return timeline.e(shuffleModeEnabled);
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return timeline.getIndexOfPeriod(uid);
  }

  @Override
  public int g(boolean shuffleModeEnabled) {
    return timeline.g(shuffleModeEnabled);
  }

  @Override
  public int i(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    return timeline.i(windowIndex, repeatMode, shuffleModeEnabled);
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    return timeline.getPeriod(periodIndex, period, setIds);
  }

  @Override
  public int m() {
    return timeline.m();
  }

  @Override
  public int p(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    return timeline.p(windowIndex, repeatMode, shuffleModeEnabled);
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    return timeline.getUidOfPeriod(periodIndex);
  }

  @Override
  public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
    return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
  }

  @Override
  public int t() {
    return timeline.t();
  }
}
