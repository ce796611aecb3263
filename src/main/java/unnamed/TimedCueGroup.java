/*
 * Holds a list of cues with one presentation time, and rebuilds a group from a Bundle through
 * CREATOR, which calls fromBundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

@Deprecated
public final class TimedCueGroup implements com.google.android.exoplayer2.g {

  /**
   * Shared instance with no cues and time 0.
   */
  public static final TimedCueGroup EMPTY =
      new TimedCueGroup(ImmutableList.of(), 0);

  public final ImmutableList<Cue> cues;
  public final long presentationTimeUs;

  public TimedCueGroup(List<Cue> cues, long presentationTimeUs) {
    this.cues = ImmutableList.copyOf(cues);
    this.presentationTimeUs = presentationTimeUs;
  }

  private static final String FIELD_CUES = Util.intToStringKey(0);
  private static final String FIELD_PRESENTATION_TIME_US = Util.intToStringKey(1);

  public static final com.google.android.exoplayer2.g.a<TimedCueGroup> CREATOR =
      bundle -> fromBundle(bundle);

  private static final TimedCueGroup fromBundle(Bundle bundle) {
    List<Bundle> bundledCues = bundle.getParcelableArrayList(FIELD_CUES);
    // A missing cue list yields an empty group rather than null.
    ImmutableList<Cue> cues = bundledCues == null
        ? ImmutableList.of() : BundleUtils.fromBundleList(
            Cue.CREATOR, bundledCues);
    // A missing time reads as 0, the Bundle default.
    long presentationTimeUs = bundle.getLong(FIELD_PRESENTATION_TIME_US);
    return new TimedCueGroup(cues, presentationTimeUs);
  }
}
