package unnamed;

/**
 * Utilities for computing long and byte counts for a given number of bits.
 * Each count rounds up: ceil(m/b) is computed as (m + b-1)/b.
 */
class BitCounts {
    /**
     * Computes the number of longs required to hold a given number of bits.
     */
    static int bitsToLongCount(int bits) {
        // Rounds up to whole longs, so for example 65 bits gives (65+63)/64 = 2.
        return (bits + 63) / 64;
    }

    /**
     * Computes the number of bytes required to hold a given number of bits.
     */
    static int bitsToByteCount(int bits) {
        return (bits + 7) / 8;
    }
}
