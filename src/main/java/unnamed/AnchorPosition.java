package unnamed;

/**
 * Four corners: top or bottom edge paired with start or end.
 */
public enum AnchorPosition {
    TOP_START, TOP_END, BOTTOM_START, BOTTOM_END
}
