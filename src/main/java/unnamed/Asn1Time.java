/*
 * Wraps a time value that must be an instance of D or i, and hands it out as the primitive and as
 * a string taken from r() or v().
 */
package unnamed;

public class Asn1Time extends Asn1Object implements Asn1Encodable {

    org.bouncycastle.asn1.t time;

    public Asn1Time(org.bouncycastle.asn1.t time) {

        if (time instanceof org.bouncycastle.asn1.D || time instanceof org.bouncycastle.asn1.i) {
            this.time = time;
        } else {
            throw new IllegalArgumentException("unknown object passed to Time");
        }
    }

    /**
     * Returns null for null and returns an Asn1Time unchanged; D and i are wrapped, and anything
     * else throws IllegalArgumentException.
     */
    public static Asn1Time getInstance(Object obj) {
        if (obj != null && !(obj instanceof Asn1Time)) {
            if (obj instanceof org.bouncycastle.asn1.D) {
                return new Asn1Time((org.bouncycastle.asn1.D) obj);
            } else if (obj instanceof org.bouncycastle.asn1.i) {
                return new Asn1Time((org.bouncycastle.asn1.i) obj);
            } else {
                throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
            }
        } else {
            return (Asn1Time) obj;
        }

    }

    @Override
    public org.bouncycastle.asn1.t toASN1Primitive() {
        return this.time;
    }

    public String getAdjustedTime() {
        // The cast to i cannot fail, since the constructor admits only D or i.
        return this.time instanceof org.bouncycastle.asn1.D ? ((org.bouncycastle.asn1.D) this.time).r() : ((org.bouncycastle.asn1.i) this.time).v();
    }

    @Override
    public String toString() {
        return this.getAdjustedTime();
    }
}
