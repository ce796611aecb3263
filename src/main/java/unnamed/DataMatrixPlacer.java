package unnamed;

import java.util.Arrays;

/**
 * Creates a placement matrix for encoding Data Matrix 2D barcodes.
 */
public class DataMatrixPlacer {

  private final CharSequence codewords;
  private final int width;
  private final int height;
  private final byte[] modules;

  /**
   * Main constructor
   *
   * @param codewords the codewords to place
   * @param width the width of the symbol
   * @param height the height of the symbol
   */
  public DataMatrixPlacer(CharSequence codewords, int width, int height) {
    this.codewords = codewords;
    this.width = width;
    this.height = height;
    modules = new byte[width * height];
    // -1 marks a module not yet placed; isFilled treats 0 and 1 as placed.
    Arrays.fill(modules, (byte) -1);
  }

  // Places a codeword in the first special corner layout.
  private void placeCorner1(int codewordIndex) {
    this.placeBit(height - 1, 0, codewordIndex, 1);
    this.placeBit(height - 1, 1, codewordIndex, 2);
    this.placeBit(height - 1, 2, codewordIndex, 3);
    this.placeBit(0, width - 2, codewordIndex, 4);
    this.placeBit(0, width - 1, codewordIndex, 5);
    this.placeBit(1, width - 1, codewordIndex, 6);
    this.placeBit(2, width - 1, codewordIndex, 7);
    this.placeBit(3, width - 1, codewordIndex, 8);
  }

  // Places a codeword in the second special corner layout.
  private void placeCorner2(int codewordIndex) {
    this.placeBit(height - 3, 0, codewordIndex, 1);
    this.placeBit(height - 2, 0, codewordIndex, 2);
    this.placeBit(height - 1, 0, codewordIndex, 3);
    this.placeBit(0, width - 4, codewordIndex, 4);
    this.placeBit(0, width - 3, codewordIndex, 5);
    this.placeBit(0, width - 2, codewordIndex, 6);
    this.placeBit(0, width - 1, codewordIndex, 7);
    this.placeBit(1, width - 1, codewordIndex, 8);
  }

  // Places a codeword in the third special corner layout.
  private void placeCorner3(int codewordIndex) {
    this.placeBit(height - 3, 0, codewordIndex, 1);
    this.placeBit(height - 2, 0, codewordIndex, 2);
    this.placeBit(height - 1, 0, codewordIndex, 3);
    this.placeBit(0, width - 2, codewordIndex, 4);
    this.placeBit(0, width - 1, codewordIndex, 5);
    this.placeBit(1, width - 1, codewordIndex, 6);
    this.placeBit(2, width - 1, codewordIndex, 7);
    this.placeBit(3, width - 1, codewordIndex, 8);
  }

  // Places a codeword in the fourth special corner layout.
  private void placeCorner4(int codewordIndex) {
    this.placeBit(height - 1, 0, codewordIndex, 1);
    this.placeBit(height - 1, width - 1, codewordIndex, 2);
    this.placeBit(0, width - 3, codewordIndex, 3);
    this.placeBit(0, width - 2, codewordIndex, 4);
    this.placeBit(0, width - 1, codewordIndex, 5);
    this.placeBit(1, width - 3, codewordIndex, 6);
    this.placeBit(1, width - 2, codewordIndex, 7);
    this.placeBit(1, width - 1, codewordIndex, 8);
  }

  private boolean isFilled(int x, int y) {
    // Modules are stored row by row: index = y * width + x.
    return modules[y * width + x] >= 0;
  }

  // Sets one bit of a codeword, wrapping negative positions around the symbol.
  private void placeBit(int row, int col, int codewordIndex, int bitAt) {
    if (row < 0) {
      row += height;
      // A negative row wraps to the bottom and shifts the column by 4 - ((height + 4) % 8), e.g.
      // height 10 gives a shift of -2.
      col += 4 - ((height + 4) % 8);
    }
    if (col < 0) {
      col += width;
      // A negative column wraps to the right and shifts the row by 4 - ((width + 4) % 8), e.g.
      // width 12 gives +4.
      row += 4 - ((width + 4) % 8);
    }
    // bitAt 1 is the most significant bit (1 << 7) and bitAt 8 the least (1 << 0).
    setModule(col, row, (codewords.charAt(codewordIndex) & (1 << (8 - bitAt))) != 0);
  }

  private void setModule(int x, int y, boolean bit) {
    this.modules[y * width + x] = (byte) (bit ? 1 : 0);
  }

  /**
   * Places the 8 bits of the codewordIndex on the grid, using the Utah algorithm (following the
   * letter U).
   *
   * @param row the row
   * @param col the column
   * @param codewordIndex the codewordIndex
   */
  private void placeUtah(int row, int col, int codewordIndex) {
    this.placeBit(row - 2, col - 2, codewordIndex, 1);
    this.placeBit(row - 2, col - 1, codewordIndex, 2);
    this.placeBit(row - 1, col - 2, codewordIndex, 3);
    this.placeBit(row - 1, col - 1, codewordIndex, 4);
    this.placeBit(row - 1, col, codewordIndex, 5);
    this.placeBit(row, col - 2, codewordIndex, 6);
    this.placeBit(row, col - 1, codewordIndex, 7);
    this.placeBit(row, col, codewordIndex, 8);
  }

  /**
   * Takes column first, then row.
   */
  public final boolean isBlack(int c, int r) {
    return this.modules[r * width + c] == 1;
  }

  /**
   * Places all bit sets on the grid
   */
  public final void placeAll() { // This is the main algorithm
    int codewordsAt = 0;
    // Placement starts at row 4, column 0.
    int row = 4, col = 0;

    do {
      // repeatedly first check for one of the special corner cases, then... 
      if ((row == height) && (col == 0)) {
        placeCorner1(codewordsAt++);
      }

      if ((row == height - 2) && (col == 0) && ((width % 4) != 0)) {
        placeCorner2(codewordsAt++);
      }

      if ((row == height - 2) && (col == 0) && ((width % 8) == 4)) {
        placeCorner3(codewordsAt++);
      }

      if ((row == height + 4) && (col == 2) && ((width % 8) == 0)) {
        placeCorner4(codewordsAt++);
      }

      // sweep upward diagonally, inserting successive characters...
      do {
        // Positions outside the grid or already filled, e.g. by a corner, are skipped without
        // using a codeword.
        if ((row < height) && (col >= 0) && !isFilled(col,row)) {
          placeUtah(row, col,codewordsAt++);
        }
        row -= 2;
        col += 2;
      } while (row >= 0 && (col < width));

      // Moves from the end of the upward sweep to the start of the downward one.
      row += 1;
      col += 3;

      // and then sweep downward diagonally, inserting successive characters, ... 
      do {
        if ((row >= 0) && (col < width) && !isFilled(col,row)) {
          placeUtah(row,col, codewordsAt++);
        }
        row += 2;
        col -= 2;
      } while ((row < height) && (col >= 0));
      
      // Moves to the start of the next upward sweep.
      row += 3;
      col += 1;

      // ...until the entire dataGrid scanned 
    } while ((row < height) || (col < width));

    // If the bottom-right module was never placed, it and its diagonal neighbour are set black.
    if (!isFilled(width-1, height-1)) {
      setModule(width-1, height-1, true);
      setModule(width-2, height-2, true);
    }
  }
}
