/*
 * Stores a grid of bytes as rows, with booleans stored as 1 or 0, and renders the grid as text
 * lines.
 */
package unnamed;

import java.util.Arrays;

/**
 * A class which wraps a 2D array of bytes.
 */
public final class ByteMatrix {
  private final byte[][] bytes;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    // Rows come first, so get and set take (x, y) but index bytes[y][x]. A matrix 3 wide and 2
    // high is two rows of three bytes.
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public byte get(int x, int y) {
    return bytes[y][x];
  }

  public byte[][] getArray() {
    return bytes;
  }

  public void set(int x, int y, int value) {
    bytes[y][x] = (byte) value;
  }

  public void setBoolean(int x, int y, boolean value) {
    bytes[y][x] = (byte) (value ? 1 : 0);
  }

  public void clear(byte value) {
    for (byte[] aByte : bytes) {
      Arrays.fill(aByte, value);
    }
  }

  @Override
  public String toString() {
    // Each cell prints two characters, so the capacity is 2 per cell plus 2. Any value other than
    // 0 or 1 prints as two blanks.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] bytesY = bytes[y];
      for (int x = 0; x < width; ++x) {
        switch (bytesY[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
