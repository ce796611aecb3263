/*
 * Wraps encoded key bytes and algorithm parameters as a key parameter, passing true to the base
 * class; the bytes go through ByteArrays.copy on the way in and the way out.
 */
package unnamed;

public class EncodedKeyParameter
    extends BaseKeyParameters
{
    private byte[] keyData;

    public EncodedKeyParameter(
        AlgorithmParams  algParams,
        byte[]         keyData)
    {
        super(true, algParams);

        this.keyData = ByteArrays.copy(keyData);
    }

    public byte[] getEncoded()
    {
        return ByteArrays.copy(keyData);
    }
}
