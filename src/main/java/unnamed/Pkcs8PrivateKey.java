/*
 * Private key that keeps the parameters decoded from a KeyInfo together with its attributes, and
 * rebuilds its PKCS#8 encoding on demand through PrivateKeyEncoder. Both fields are transient:
 * Java serialization writes the encoded bytes instead, and on reading decodes them through the
 * same loadFromInfo path the constructor uses. Equality and the hash code depend only on the key
 * type and the key bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

public class Pkcs8PrivateKey implements PrivateKey {
    private transient org.bouncycastle.asn1.x algorithmId;
    private transient KeyParameters privateKeyInfo;

    public Pkcs8PrivateKey(KeyInfo pkInfo) throws IOException {
        loadFromInfo(pkInfo);
    }

    private void loadFromInfo(KeyInfo pkInfo) throws IOException {
        algorithmId = pkInfo.getAttributes();
        // The cast requires PrivateKeyDecoder to return a KeyParameters for this input; anything
        // else throws ClassCastException.
        privateKeyInfo = (KeyParameters) PrivateKeyDecoder.createKey(pkInfo);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Reads the byte array that writeObject appends after the default fields, so both methods
        // must keep the same order.
        loadFromInfo(KeyInfo.fromBytes((byte[]) stream.readObject()));
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        stream.writeObject(getEncoded());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pkcs8PrivateKey)) {
            return false;
        }
        Pkcs8PrivateKey other = (Pkcs8PrivateKey) o;
        // The attributes are not compared, so two keys with the same type and bytes are equal
        // whatever their attributes.
        if (privateKeyInfo.getType() != other.privateKeyInfo.getType() || !ByteArrays.areEqual(privateKeyInfo.getKeyBytes(), other.privateKeyInfo.getKeyBytes())) {
            return false;
        }
        return true;
    }

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.forType(privateKeyInfo.getType());
    }

    @Override
    public byte[] getEncoded() {
        try {
            return PrivateKeyEncoder.createKeyInfo(privateKeyInfo, algorithmId).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null rather than an exception, and in that case
            // writeObject writes null.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        // Built from the same type and key bytes that equals compares, so equal keys get equal
        // hashes.
        return privateKeyInfo.getType() + (ByteArrays.hashCode(privateKeyInfo.getKeyBytes()) * 37);
    }
}
