package unnamed;

/**
 * An id with its values and two points spanning from xStart to xEnd on row y.
 */
public final class TrackGroupInfo {

  /**
   * Equality and hash depend only on id. Values and entries are ignored, so two instances with the
   * same id are equal.
   */
  private final int id;
  private final int[] values;
  private final PointF2[] entries;

  public TrackGroupInfo(int id, int[] values,
      int xStart, int xEnd, int y) {
    this.id = id;
    // The array is stored without copying, so later changes by the caller show through getValues.
    this.values = values;
    this.entries = new PointF2[] {
        new PointF2(xStart, y),
        new PointF2(xEnd, y)
    };
  }

  /**
   * Always two points on the same row, start first, then end.
   */
  public PointF2[] getEntries() {
    return entries;
  }

  public int[] getValues() {
    return values;
  }

  public int getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TrackGroupInfo)) {
      return false;
    }
    TrackGroupInfo other = (TrackGroupInfo) o;
    return id == other.id;
  }

  @Override
  public int hashCode() {
    return id;
  }
}
