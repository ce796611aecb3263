package unnamed;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameter specification holding a primary and an optional secondary byte array.
 * Both arrays are copied on construction.
 */
public class KeyDerivationSpec implements AlgorithmParameterSpec {
    private final byte[] primary;
    private final byte[] secondary;

    /**
     * KeyDerivationSpec with primary data only
     *
     * @param iv primary data
     */
    public KeyDerivationSpec(byte[] iv) {
        // The one-argument form always passes null, so the secondary data is optional and
        // ByteArrays.copyOf must accept null.
        this(iv, null);
    }

    /**
     * KeyDerivationSpec with primary and secondary data
     *
     * @param primary   primary data
     * @param secondary optional secondary data
     */
    public KeyDerivationSpec(byte[] primary, byte[] secondary) {
        this.primary = ByteArrays.copyOf(primary);
        this.secondary = ByteArrays.copyOf(secondary);
    }
}
