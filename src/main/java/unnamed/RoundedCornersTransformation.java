/*
 * Rounds a bitmap's corners with a fixed radius by handing it to TransformationUtils.n. The cache
 * digest, equals and hashCode all depend only on the radius, so two instances with the same radius
 * are equal and add the same bytes to a digest.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
  
  private static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Digestible.utf8Charset);

  
  private final int radius;

  
  public RoundedCornersTransformation(int radius) {
    // A radius of zero or less is passed as false to Preconditions3.a.
    Preconditions3.a(radius > 0, "roundingRadius must be greater than 0.");
    this.radius = radius;
  }

  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
    // The radius follows the id bytes as four big-endian bytes, so 16 becomes 00 00 00 10.
    messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
  }

  @Override
  protected Bitmap c(@NonNull BitmapPool2 pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {
    return TransformationUtils.n(pool, toTransform, radius);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RoundedCornersTransformation) {
      RoundedCornersTransformation other = (RoundedCornersTransformation) o;
      return radius == other.radius;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return ByteSizeUtils.o(-569625254, ByteSizeUtils.n(radius));
  }
}
