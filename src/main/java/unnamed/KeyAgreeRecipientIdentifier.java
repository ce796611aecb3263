/*
 * Identifies a key-agreement recipient by exactly one of two alternatives, an IssuerSerial or a
 * RecipientKeyId, and the other field is left null. from converts a parsed object into this form,
 * and toPrimitive encodes whichever alternative is set.
 */
package unnamed;

public class KeyAgreeRecipientIdentifier extends Extension implements Asn1Encodable {
    private IssuerSerial issuerAndSerial;

    private RecipientKeyId recipientKeyId;

    public KeyAgreeRecipientIdentifier(IssuerSerial issuerAndSerial) {
        this.issuerAndSerial = issuerAndSerial;
        this.recipientKeyId = null;
    }

    public static KeyAgreeRecipientIdentifier from(Object o) {
        // A null input returns null, and an existing instance is returned unchanged.
        if (o == null || o instanceof KeyAgreeRecipientIdentifier)
            return (KeyAgreeRecipientIdentifier) o;
        if (o instanceof org.bouncycastle.asn1.w)
            return new KeyAgreeRecipientIdentifier(IssuerSerial.from(o));
        // Only a B whose z() returns 0 is accepted; it is read as a RecipientKeyId with false
        // passed as the second argument.
        if (o instanceof org.bouncycastle.asn1.B) {
            org.bouncycastle.asn1.B t = (org.bouncycastle.asn1.B) o;
            if (t.z() == 0)
                return new KeyAgreeRecipientIdentifier(RecipientKeyId.from(t, false));
        }
        throw new IllegalArgumentException("Invalid KeyAgreeRecipientIdentifier: " + o.getClass().getName());
    }

    @Override
    public org.bouncycastle.asn1.t toPrimitive() {
        // issuerAndSerial is checked first, so it is encoded directly; otherwise the key id is
        // wrapped in an r0 with false and 0.
        if (this.issuerAndSerial != null)
            return this.issuerAndSerial.toPrimitive();
        return new org.bouncycastle.asn1.r0(false, 0, this.recipientKeyId);
    }

    public IssuerSerial getIssuerAndSerial() {
        return this.issuerAndSerial;
    }

    public RecipientKeyId getRecipientKeyIdentifier() {
        return this.recipientKeyId;
    }

    public KeyAgreeRecipientIdentifier(RecipientKeyId rKeyId) {
        this.issuerAndSerial = null;
        this.recipientKeyId = rKeyId;
    }
}
