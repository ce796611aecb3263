/*
 * Holds key options with encoded key bytes, copying the array on construction and on every read.
 */
package unnamed;

/**
 * Key parameters that carry encoded key material.
 */
public class EncodedKeyParameters
    extends OptionsHolder
{
    private final byte[] encoded;

    public EncodedKeyParameters(KeyParameters options, byte[] encoded)
    {
        super(false, options);
        this.encoded = ByteArrays.copyOf(encoded);
    }

    public byte[] getEncoded()
    {
        return ByteArrays.copyOf(encoded);
    }
}
