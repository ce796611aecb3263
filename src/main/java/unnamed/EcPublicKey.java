package unnamed;

/**
 * An elliptic curve public key.
 *
 */
public class EcPublicKey extends EcKeyBase
{
	private final EcPoint point;

	/**
	 * Creates a public key for the given curve from the given encoded point.
	 *
	 * @param curve the curve this key belongs to
	 * @param encodedPublicKey the public key to be loaded for the curve
	 * @throws IllegalArgumentException if the encoded public key size differs from the expected public
	 *                                  key size
	 */
	public EcPublicKey(final EcCurve curve, final byte[] encodedPublicKey) {
		super(false, curve);
		final int keySize = curve.getCoordinateSize();
		// The input holds x then y with no prefix, each exactly the curve's coordinate size.
		// Example: a coordinate size of 32 needs 64 bytes, with x in bytes 0-31 and y in bytes
		// 32-63.
		if (encodedPublicKey.length != 2 * keySize) {
			throw new IllegalArgumentException("public key encoding does not match parameters");
		}
		point = new EcPoint(
				ByteArrays.copyOfRange(encodedPublicKey, 0, keySize),
				ByteArrays.copyOfRange(encodedPublicKey, keySize, 2 * keySize));
	}

	public byte[] getEncoded() {
		// The output starts with a curve-specific prefix, so it is longer than the constructor's
		// input.
		byte[] prefix = EcPointCodec.encodePrefix(EcCurve.identifierOf(getCurve()));
		return ByteArrays.concatenate(prefix, point.x, point.y);
	}
}
