/*
 * Searches a bit matrix for pairs of row patterns, a start pattern followed by a stop pattern to
 * its right, and returns each pair as eight corner points. detect tries the matrix as given and,
 * only if that yields nothing, a clone rotated by 180 degrees. findCandidates walks down the rows
 * calling findFinderPatterns, which runs scanForPattern once for each pattern. scanForPattern
 * finds a pattern's first and last rows. findGuardPattern measures run lengths along one row and
 * accepts them when patternMatchVariance scores them close to the expected bar widths.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * PatternRowDetector.java
 * <p>
 * Scans a bit matrix row by row for start and stop guard patterns and collects their corner points.
 */

public final class PatternRowDetector
{
    /**
     * Slots of the eight-point result that receive the start pattern's corners: top-left to 0,
     * top-right to 4, bottom-left to 1, bottom-right to 5.
     */
    private static final int[] DESCALE_ARRAY = new int[]{0, 4, 1, 5};
    /**
     * Stop pattern corners go top-left to 6, top-right to 2, bottom-left to 7, bottom-right to 3,
     * so slots 0 to 3 hold the outer corners of the pair and slots 4 to 7 the inner ones.
     */
    private static final int[] DESCALE_ARRAY_2 = new int[]{6, 2, 7, 3};
    /**
     * Relative bar widths, alternating and starting with a set pixel run; they total 17 units,
     * while match2 totals 18.
     */
    private static final int[] match1 = new int[]{8, 1, 1, 1, 1, 1, 1, 3};

    private static final int[] match2 = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};

    private static void copyArray(PointF2[] array, PointF2[] result, int[] mapping)
    {
        for (int i = 0; i < mapping.length; i++)
        {
            array[mapping[i]] = result[i];
        }
    }

    public static DetectorResult detect(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multi)
    {
        BitCanvas matrix = image.getMatrix();

        List<PointF2[]> possibilities = findCandidates(multi, matrix);
        if (possibilities.isEmpty())
        {
            matrix = matrix.clone();
            matrix.rotate180();
            possibilities = findCandidates(multi, matrix);
        }
        // The points refer to the matrix held in the result, which is the rotated clone when the
        // first attempt found nothing.
        return new DetectorResult(matrix, possibilities);
    }

    private static List<PointF2[]> findCandidates(boolean multi, BitCanvas matrix)
    {
        List<PointF2[]> possibilities = new ArrayList<>();
        final int h = matrix.getHeight();

        int currStep = 0;
        int currentRowStart = 0;
        boolean repeat = true;

        // A pass that found at least one candidate sets repeat, so another pass starts below the
        // lowest bottom corner seen so far.
        while (repeat)
        {
            repeat = false;
            while (currStep < h)
            {
                PointF2[] points = findFinderPatterns(matrix, currStep, currentRowStart);
                // Slots 0 and 3 are the start pattern's top-left and the stop pattern's
                // bottom-right, so a candidate is kept if either pattern was found.
                if (points[0] == null && points[3] == null)
                {
                    if (repeat)
                    {
                        for (PointF2[] p : possibilities)
                        {
                            if (p[1] != null)
                            {
                                // p[1] and p[3] are bottom corners, so this moves past the lowest
                                // bottom row of all candidates; five more rows clear it, and the
                                // next pass starts at column 0.
                                currStep = (int) Math.max(currStep, p[1].getY());
                            }

                            if (p[3] != null)
                            {
                                currStep = Math.max(currStep, (int) p[3].getY());
                            }
                        }
                        currentRowStart = 0;
                        currStep = currStep + 5;
                        break;
                    }
                    return possibilities;
                } else
                {
                    possibilities.add(points);
                    if (!multi)
                    {
                        return possibilities;
                    }

                    // If the start pattern was found, slot 4 is set; if only the stop pattern was
                    // found, slot 2 is set. Whichever branch runs therefore has a point, and the
                    // search resumes from that top-right corner.
                    if (points[2] != null)
                    {
                        currentRowStart = (int) points[2].getX();
                        currStep = (int) points[2].getY();
                    } else
                    {
                        currentRowStart = (int) points[4].getX();
                        currStep = (int) points[4].getY();
                    }
                    repeat = true;
                }
            }
        }

        return possibilities;
    }

    private static int[] findGuardPattern(BitCanvas matrix, int startX, int y, int width, boolean whiteFirst, int[] pattern, int[] counters)
    {

        // scanForPattern reuses one counters array across calls, so it is zeroed first.
        Arrays.fill(counters, 0, counters.length, 0);

        int patternStart = startX;
        int pixelsToCheck = 0;

        // Steps left over at most three set pixels so that a bar beginning just before startX is
        // measured whole.
        while (matrix.get(patternStart, y) && patternStart > 0 && pixelsToCheck < 3)
        {
            pixelsToCheck++;
            patternStart--;
        }

        int x = patternStart;
        int counterPosition = 0;
        int patternLength = pattern.length;
        for (boolean isWhite = whiteFirst; x < width; x++)
        {
            // With whiteFirst false, the first run counts set pixels; isWhite flips at each colour
            // change.
            if (matrix.get(x, y) ^ isWhite)
            {
                counters[counterPosition]++;
            } else
            {
                if (counterPosition == patternLength - 1)
                {
                    if (patternMatchVariance(counters, pattern, 0.8F) < 0.42F)
                    {
                        return new int[]{patternStart, x};
                    }
                    // No match: the first two runs, one of each colour, are dropped so the window
                    // still begins on the same colour, and patternStart moves past them, for
                    // example by 5 when they measured 4 and 1.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else
                {
                    counterPosition++;
                }
                // The pixel that ended the previous run starts the next run at count 1.
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }

        // A pattern reaching the row's right edge is tested here and ends at x - 1, its last
        // pixel, whereas the in-loop match returns x, the first pixel after it.
        return counterPosition == patternLength - 1 && patternMatchVariance(counters, pattern, 0.8F) < 0.42F ?
                new int[]{patternStart, x - 1} : null;
    }

    private static PointF2[] scanForPattern(BitCanvas matrix, int height, int width, int startY, int startX, int[] match)
    {
        PointF2[] result = new PointF2[4];
        int[] start = new int[match.length];
        boolean step = false;

        int currentY;
        // Rows are sampled every five until a match; the upward walk then finds the topmost row
        // that still matches.
        for (currentY = startY; currentY < height; currentY += 5)
        {
            int[] found = findGuardPattern(matrix, startX, currentY, width, false, match, start);
            if (found != null)
            {
                step = true;
                while (currentY > 0 )
                {
                    --currentY;

                    int[] temp = findGuardPattern(matrix, startX, currentY, width, false, match, start);
                    if (temp == null)
                    {
                        ++currentY;
                        break;
                    }
                    found = temp;
                }
                // Corners 0 and 1 are the pattern's left start and right end on its top row.
                result[0] = new PointF2((float) found[0], (float) currentY);
                result[1] = new PointF2((float) found[1], (float) currentY);
                break;
            }
        }

        // row on which the pattern was first found
        startY = currentY;
        ++currentY;

        if (step)
        {
            // Later rows are scanned from the previous left edge, and a row counts only if both
            // edges moved fewer than five pixels.
            int[] matchLeftRight = new int[]{(int) result[0].getX(), (int) result[1].getX()};
            int matchCurrent = 0;

            while (currentY < height)
            {
                int[] match_new = findGuardPattern(matrix, matchLeftRight[0], currentY, width, false, match, start);
                if (match_new != null && Math.abs(matchLeftRight[0] - match_new[0]) < 5 && Math.abs(matchLeftRight[1] - match_new[1]) < 5)
                {
                    ++currentY;
                    matchLeftRight = match_new;
                    matchCurrent = 0;

                } else
                {
                    // Up to 26 consecutive non-matching rows are tolerated before the downward
                    // scan stops.
                    if (matchCurrent > 25)
                    {
                        break;
                    }
                    ++matchCurrent;
                    ++currentY;
                }
            }

            // Backs up to the last matching row: after k misses, currentY is that row plus k + 1
            // and matchCurrent is k.
            currentY -= matchCurrent + 1;
            result[2] = new PointF2((float) matchLeftRight[0], (float) currentY);
            result[3] = new PointF2((float) matchLeftRight[1], (float) currentY);
        }

        // A pattern must span at least ten rows from top to bottom: top row 40 with bottom row 49
        // is discarded, but bottom row 50 is kept. When nothing was found the difference is 1, so
        // the result stays empty.
        if (currentY - startY < 10)
        {
            Arrays.fill(result, null);
        }
        return result;
    }

    private static PointF2[] findFinderPatterns(BitCanvas matrix, int step, int currentRowStart)
    {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        PointF2[] result = new PointF2[8];
        PointF2[] svgPathElement1 = scanForPattern(matrix, height, width, step, currentRowStart, match1);
        copyArray(result, svgPathElement1, DESCALE_ARRAY);

        // The stop-pattern search starts at the start pattern's top-right corner, or at the
        // caller's row and column when no start pattern was found.
        if (result[4] != null)
        {
            currentRowStart = (int) result[4].getX();
            step = (int) result[4].getY();
        }

        PointF2[] svgPathElement2 = scanForPattern(matrix, height, width, step, currentRowStart, match2);
        copyArray(result, svgPathElement2, DESCALE_ARRAY_2);
        return result;
    }

    private static float patternMatchVariance(int[] counters, int[] pattern, float scaleFactor)
    {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;

        int x;
        for (x = 0; x < numCounters; ++x)
        {
            total += counters[x];
            patternLength += pattern[x];
        }

        // Fewer pixels than pattern units means less than one pixel per unit, which is rejected
        // outright.
        if (total < patternLength)
        {
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / (float) patternLength;
        float totalVariance = 0.0F;
        // Each bar may differ from its expected width by at most scaleFactor units, and the result
        // is the summed difference per pixel. For match1 with counters 17,2,2,2,2,2,2,5 (34
        // pixels, unit 2), the differences are 1 and 1 against a limit of 1.6, giving 2/34, about
        // 0.06.
        scaleFactor *= unitBarWidth;

        for (x = 0; x < numCounters; ++x)
        {
            int counter = counters[x];
            float scaledPattern = (float) pattern[x] * unitBarWidth;
            float variance = (float) counter > scaledPattern ? (float) counter - scaledPattern : scaledPattern - (float) counter;
            if (variance > scaleFactor)
            {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }

        return totalVariance / (float) total;
    }
}
