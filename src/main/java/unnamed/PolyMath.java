/*
 * Arithmetic on polynomials over GF(2) stored as int bit masks, where bit i is the coefficient of
 * x^i, so addition and subtraction are XOR. gcd and multiplyMod are built on polyMod, and
 * isIrreducible combines them.
 */
package unnamed;

public final class PolyMath {
    /**
     * Returns the index of the highest set bit, or -1 for zero. The unsigned shift makes negative
     * inputs end at 31.
     */
    public static int degree(int poly) {
        int degree = -1;
        while (poly != 0) {
            ++degree;
            poly >>>= 1;
        }
        return degree;
    }

    public static int gcd(int first, int second) {
        while (true) {
            if (second == 0) {
                return first;
            }
            int remainder = PolyMath.polyMod(first, second);
            first = second;
            second = remainder;
        }
    }

    /**
     * Squares x (value 2) modulo poly for degree/2 rounds and requires gcd(x^(2^i) + x, poly) to
     * equal 1 in each round. Example: 0b111 has degree 2, so there is one round: x^2 mod poly is
     * 0b11, XOR 2 gives 1, the gcd is 1, and the result is true.
     */
    public static boolean isIrreducible(int poly) {
        int step = 0;
        int square = 2;
        if (poly == 0) {
            return false;
        }
        int limit = PolyMath.degree(poly) >>> 1;
        while (step < limit) {
            square = PolyMath.multiplyMod(square, square, poly);
            int divisor = PolyMath.gcd(square ^ 2, poly);
            if (divisor != 1) {
                return false;
            }
            ++step;
        }
        return true;
    }

    /**
     * Shift-and-add multiplication that XORs the divisor into shifted whenever it reaches the
     * modulus degree.
     */
    public static int multiplyMod(int first, int second, int modulus) {
        int multiplier = PolyMath.polyMod(first, modulus);
        int shifted = PolyMath.polyMod(second, modulus);
        int result = 0;
        if (shifted == 0) return result;
        int overflow = 1 << PolyMath.degree(modulus);
        while (multiplier != 0) {
            byte lowBit = (byte)(multiplier & 1);
            if (lowBit == 1) {
                result ^= shifted;
            }
            multiplier >>>= 1;
            shifted <<= 1;
            if (shifted < overflow) continue;
            shifted ^= modulus;
        }
        return result;
    }

    /**
     * Cancels the top bit with a shifted divisor until the degree drops below the divisor's. For
     * example, 0b101 mod 0b11 gives 0. A zero divisor prints an error and returns 0.
     */
    public static int polyMod(int dividend, int divisor) {
        if (divisor == 0) {
            System.err.println("Error: to be divided by 0");
            return 0;
        }
        while (true) {
            int dividendDegree = PolyMath.degree(dividend);
            int divisorDegree = PolyMath.degree(divisor);
            if (dividendDegree < divisorDegree) {
                return dividend;
            }
            dividend ^= divisor << (dividendDegree - divisorDegree);
        }
    }
}
