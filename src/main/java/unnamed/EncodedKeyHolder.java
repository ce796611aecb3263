/*
 * Key parameters, passed to the base with false and the given spec, that also hold encoded key
 * bytes. The bytes go in and out through ByteArrays.copyOf, and getEncoded returns what
 * copyKeyBytes does.
 */
package unnamed;

public class EncodedKeyHolder extends KeyParameters {
    private final byte[] keyBytes;

    public EncodedKeyHolder(KeyParameterSpec privateKey, byte[] keyBytes)
    {
        super(false, privateKey);

        this.keyBytes = ByteArrays.copyOf(keyBytes);
    }

    public byte[] copyKeyBytes()
    {
        return ByteArrays.copyOf(keyBytes);
    }

    public byte[] getEncoded()
    {
        return copyKeyBytes();
    }
}
