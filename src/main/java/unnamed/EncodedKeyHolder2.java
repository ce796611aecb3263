package unnamed;

/**
 * A key holder containing encoded binary data.
 */
public class EncodedKeyHolder2 extends KeyHolder {
    private byte[] encoded;

    /**
     * Creates a new instance.
     *
     * @param encoded the binary data of the key
     */
    public EncodedKeyHolder2( ManagedSession managedSession, byte[] encoded) {
        super(true, managedSession);
        // Stored and returned bytes both pass through ByteArrays.copyOf.
        this.encoded = ByteArrays.copyOf(encoded);
    }

    /**
     * Returns the binary data of the key .
     *
     * @return the defensive copy of the binary data of the key
     */
    public byte[] copyEncoded() {
        return ByteArrays.copyOf(encoded);
    }

    /**
     * Returns exactly what copyEncoded returns.
     */
    public byte[] getEncoded() {
        return copyEncoded();
    }
}
