package unnamed;

class LessThanComparison extends NumberComparison {

  /**
   * Tests for less-than: {@code expected < actual}, compared as floats.
   */
  @Override
  protected boolean isLessThan(Number expected, Number actual) {
    // Float conversion can lose precision for large long or double values.
    return expected.floatValue() < actual.floatValue();
  }
}
