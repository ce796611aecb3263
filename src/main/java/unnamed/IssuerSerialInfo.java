/*
 * ASN.1 object holding an issuer name and a name list. getInstance parses it from a sequence:
 * element 0 is the issuer and element 1 is the names. toASN1Primitive writes it back in the same
 * order.
 */
package unnamed;

import org.bouncycastle.asn1.B;
import org.bouncycastle.asn1.e;
import org.bouncycastle.asn1.o0;
import org.bouncycastle.asn1.r0;
import org.bouncycastle.asn1.t;
import org.bouncycastle.asn1.w;

public class IssuerSerialInfo
        extends Asn1Object {
    private final IssuerName issuer;
    private final NameList names;

    private IssuerSerialInfo(w seq) {
        this.issuer = IssuerName.getInstance(seq.u(0));
        // The names element is read with the tag flag false, which matches the implicit [0] tag
        // used on output.
        this.names = NameList.getInstance(B.w(seq.u(1)), false);

    }

    /**
     * Returns the object itself if it is already this type, null for null, and otherwise parses it
     * as a sequence.
     */
    public static IssuerSerialInfo getInstance(Object obj) {
        if (obj instanceof IssuerSerialInfo) {
            return (IssuerSerialInfo) obj;
        }
        if (obj != null) {
            return new IssuerSerialInfo(w.s(obj));
        }
        return null;
    }

    @Override
    public t toASN1Primitive() {
        e v = new e(2);
        v.a(this.issuer);
        // the name list is written only when present, as an implicit [0] tag
        if (names != null) {
            v.a(new r0(false, 0, names));
        }
        return new o0(v);
    }

    public IssuerName getIssuer() {
        return issuer;
    }

    public NameList getNames() {
        return names;
    }
}
