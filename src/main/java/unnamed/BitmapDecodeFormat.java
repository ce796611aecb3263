package unnamed;

/**
 * The preferred pixel format used when decoding bitmaps.
 */
public enum BitmapDecodeFormat {
  /**
   * Prefer the 32 bit ARGB_8888 format.
   */
  PREFER_ARGB_8888,
  /**
   * Prefer the 16 bit RGB_565 format, which needs less memory.
   */
  PREFER_RGB_565;

  /**
   * The default format for decoding.
   */
  public static final BitmapDecodeFormat DEFAULT = PREFER_ARGB_8888;
}
