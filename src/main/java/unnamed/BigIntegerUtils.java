/*
 * Holds shared BigInteger constants and a check that narrows a BigInteger to an int only when it
 * fits.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerUtils {

    // Small integers.
    public static final BigInteger ZERO = BigInteger.valueOf(0L);
    public static final BigInteger ONE = BigInteger.valueOf(1L);
    public static final BigInteger TWO = BigInteger.valueOf(2L);
    private static final BigInteger THREE = BigInteger.valueOf(3L);
    private static final BigInteger PRIME_MODULUS = new BigInteger(
            "8138e8a0fcf3a4e84a771d40fd305d7f4aa59306d7251de54d98af8fe95729a1f73d893fa424cd2edc8636a6c3285e022b0" +
                    "e3866a565ae8108eed8591cd4fe8d2ce86165a978d719ebf647f362d33fca29cd179fb42401cbaf3df0c614056f9c8f" +
                    "3cfd51e474afb6bc6974f78db8aba8e9e517fded658591ab7502bd41849462f", 16);
    /**
     * 743 is 1011100111 in binary, so this bit length is 10.
     */
    private static final int SEVEN_FORTY_THREE_BIT_LENGTH = BigInteger.valueOf(743L).bitLength();

    /**
     * Fits when bitLength, which leaves out the sign, is at most 31: 2^31-1 passes, 2^31
     * (bitLength 32) throws, and -2^31 (bitLength 31) passes.
     */
    public static int toIntChecked(BigInteger bi) {
        if (bi.bitLength() > 31) {
            throw new ArithmeticException("BigInteger out of int range");
        }
        return bi.intValue();
    }

}
