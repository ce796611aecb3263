/*
 * Holds three BigInteger values and a ByteKey2 owner, and compares triples by the three numbers
 * alone.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerTriple {
    private BigInteger first;
    private BigInteger second;
    private BigInteger third;
    private ByteKey2 owner;

    /**
     * Parameters arrive as second, third, first, then owner, so callers must pass them in that
     * order rather than in field order.
     */
    public BigIntegerTriple(BigInteger second, BigInteger third, BigInteger first, ByteKey2 owner) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    public BigInteger getFirst() {
        return first;
    }

    public BigInteger getSecond() {
        return second;
    }


    public BigInteger getThird() {
        return third;
    }

    public ByteKey2 getOwner() {
        return owner;
    }


    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BigIntegerTriple)) {
            return false;
        }

        BigIntegerTriple another = (BigIntegerTriple) other;
        // The owner is left out, so triples with equal numbers but different owners are equal; a
        // null number on the other triple throws NullPointerException.
        return another.getSecond().equals(this.second) && another.getThird().equals(this.third) && another.getFirst().equals(this.first);

    }

    @Override
    public int hashCode() {
        // XOR of the three hashes matches equals by ignoring the owner; swapping values between
        // positions gives the same hash.
        return this.getSecond().hashCode() ^ this.getThird().hashCode() ^ this.getFirst().hashCode();
    }

}
