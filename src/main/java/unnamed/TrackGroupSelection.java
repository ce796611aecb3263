package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/** An override that selects a fixed set of tracks of one {@link TrackGroup}. */
@Deprecated
public final class TrackGroupSelection implements com.google.android.exoplayer2.g {

  /** Restores a {@link TrackGroupSelection} from a {@link Bundle}. */
  public static final com.google.android.exoplayer2.g.a<TrackGroupSelection> CREATOR = TrackGroupSelection::fromBundle;

  /**
   * Bundle keys derive from field numbers 0 and 1. Renumbering breaks bundles already written.
   */
  private static final String FIELD_TRACK_GROUP = Util.keyForField(0);
  private static final String FIELD_TRACK_INDEXES = Util.keyForField(1);

  /** The {@link TrackGroup}. */
  public final TrackGroup trackGroup;
  /** The indices of the selected tracks in {@link #trackGroup}. */
  public final ImmutableList<Integer> trackIndices;

  /**
   * Constructs an instance.
   *
   * @param trackGroup The {@link TrackGroup}.
   * @param trackIndices The indices of the selected tracks in the {@link TrackGroup}. Must not
   *     contain indices that are out of range.
   */
  public TrackGroupSelection(TrackGroup trackGroup, List<Integer> trackIndices) {
    // An empty list is allowed. Otherwise every index must lie in [0, trackGroup.length).
    if (!trackIndices.isEmpty()
        && (Collections.min(trackIndices) < 0 || Collections.max(trackIndices) >= trackGroup.length)) {
      throw new IndexOutOfBoundsException();
    }
    this.trackGroup = trackGroup;
    // The indices are copied into an immutable list, so later changes to the caller's list do not
    // affect this object.
    this.trackIndices = ImmutableList.copyOf(trackIndices);
  }

  /** Returns the type of the track group. */
  public int getType() {
    return trackGroup.type;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TrackGroupSelection that = (TrackGroupSelection) o;
    return trackGroup.equals(that.trackGroup) && trackIndices.equals(that.trackIndices);
  }

  @Override
  public int hashCode() {
    // Consistent with equals: both fields feed the hash.
    return trackGroup.hashCode() + 31 * trackIndices.hashCode();
  }

  private static TrackGroupSelection fromBundle(Bundle bundle) {
    // Both keys must be present for restoring to succeed.
    Bundle trackGroupBundle = Preconditions3.checkNotNull(bundle.getBundle(FIELD_TRACK_GROUP));
    TrackGroup trackGroup = TrackGroup.CREATOR.a(trackGroupBundle);
    int[] trackIndices = Preconditions3.checkNotNull(bundle.getIntArray(FIELD_TRACK_INDEXES));
    return new TrackGroupSelection(trackGroup, IntArrays.asList(trackIndices));
  }
}
