/*
 * Callback that receives a new width and height.
 */
package unnamed;

public interface DimensionListener {
  public void onDimensionsChanged(int width, int height);
}
