/*
 * ASN.1 object whose encoding method calls helper.check(null) and then throws, so it never
 * returns.
 */
package unnamed;

import org.bouncycastle.asn1.t;

public class UnsupportedExtension
        extends Asn1Object {

    private static ExtensionHelper helper = new ExtensionHelper();

    @Override
    public t toASN1Primitive() {
        helper.check(null);
        throw null;
    }
}
