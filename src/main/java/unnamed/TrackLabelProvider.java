package unnamed;

/** Provide a label text for each track. */
@Deprecated
public interface TrackLabelProvider {
    /**
     * @param track The track to label.
     * @return The label string.
     */
    String getLabel(com.google.android.exoplayer2.V track);
}
