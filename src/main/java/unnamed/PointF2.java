package unnamed;

/**
 * Encapsulates a point of interest in an image containing a barcode.
 */
public class PointF2 {

  private final float x;
  private final float y;

  public PointF2(float x, float y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Returns the z component of the cross product of BC and BA.
   *
   * @param a edge point
   * @param b center point
   * @param c edge point
   * @return z component of the cross product, or 0 if {@code a}, {@code b}, and {@code c} are colinear
   */
  private static float crossProductZ(PointF2 a, PointF2 b, PointF2 c) {
    float bX = b.x;
    float bY = b.y;
    return ((c.x - bX) * (a.y - bY)) - ((c.y - bY) * (a.x - bX));
  }

  public static float distance(PointF2 pattern1, PointF2 pattern2) {
    return MathUtils.distance(pattern1.x, pattern1.y, pattern2.x, pattern2.y);
  }

  /**
   * Orders an array of three PointF2s in the order ABC such that AB is less than AC and BC is less than AC,
   * and the angle between BC and BA is less than 180 degrees.
   *
   * @param patterns array of three {@code PointF2} to order
   */
  public static void orderBestPatterns(PointF2[] patterns) {

    // Find distances between patterns
    float zeroOneDistance = distance(patterns[0], patterns[1]);
    float oneTwoDistance = distance(patterns[1], patterns[2]);
    float zeroTwoDistance = distance(patterns[0], patterns[2]);

    PointF2 pointA, pointB, pointC;
    // B is the point opposite the longest side; A and C will just be guesses at first
    if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
      pointB = patterns[0];
      pointA = patterns[1];
      pointC = patterns[2];
    } else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
      pointB = patterns[1];
      pointA = patterns[0];
      pointC = patterns[2];
    } else {
      pointB = patterns[2];
      pointA = patterns[0];
      pointC = patterns[1];
    }

    // Use cross product to figure out whether A and C are correct or flipped.
    // This asks whether BC x BA has a positive z component, which is the arrangement
    // we want for A, B, C. If it's negative, then we've got it flipped around and
    // should swap A and C.
    if (crossProductZ(pointA, pointB, pointC) < 0.0f) {
      PointF2 temp = pointA;
      pointA = pointC;
      pointC = temp;
    }

    // Reorders the caller's array in place; it must hold at least three points.
    patterns[0] = pointA;
    patterns[1] = pointB;
    patterns[2] = pointC;
  }


  public final float getX() {
    return x;
  }

  public final float getY() {
    return y;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof PointF2) {
      PointF2 other = (PointF2) o;
      // Points are equal only when both coordinates compare exactly equal as floats.
      return x == other.x && y == other.y;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes the bit patterns of both coordinates, so swapping x and y usually gives a different
    // hash.
    return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
  }

  @Override
  public final String toString() {
    return("(" + x + "," + y + ")");
  }

}
