/*
 * Holds a candidate finder-pattern centre: a position, an estimated module size, and how many
 * detections have been averaged into it. Here i is a row (y) and j is a column (x).
 */
package unnamed;

public final class FinderPattern extends PointF2 {

  private final float estimatedModuleSize;
  private final int count;

  FinderPattern(float x, float y, float estimatedModuleSize) {
    this(x, y, estimatedModuleSize, 1);
  }

  private FinderPattern(float x, float y, float estimatedModuleSize, int count) {
    super(x, y);
    this.estimatedModuleSize = estimatedModuleSize;
    this.count = count;
  }

  int getCount() {
    return count;
  }

  public float getEstimatedModuleSize() {
    return estimatedModuleSize;
  }


  /**
   * Matches when both axes lie within one module of the centre and the sizes differ by at most 1
   * or by at most the current estimate; for example, estimate 4 and new size 7 differ by 3 and
   * still match.
   */
  boolean aboutEquals(float moduleSize, float i, float j) {
    if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
      float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
      return moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimatedModuleSize;
    }
    return false;
  }


  /**
   * Gives a new instance holding count-weighted running means; for example, count 2 at x=10
   * combined with j=13 gives (20+13)/3 = 11.
   */
  FinderPattern combineEstimate(float i, float j, float newModuleSize) {
    int combinedCount = count + 1;
    float combinedX = (count * getX() + j) / combinedCount;
    float combinedY = (count * getY() + i) / combinedCount;
    float combinedModuleSize = (count * estimatedModuleSize + newModuleSize) / combinedCount;
    return new FinderPattern(combinedX, combinedY, combinedModuleSize, combinedCount);
  }

}
