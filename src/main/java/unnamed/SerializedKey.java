/*
 * Holds a cipher strength, an output type, a key and an IV, and converts them to and from a flat
 * byte layout. parse accepts an existing instance, a DataInputStream, a byte array or any other
 * InputStream. Every path except the first ends in the DataInputStream branch. serialize writes
 * the fields in the same order that branch reads them, and getEncoded returns that encoding.
 * Equality and hashing compare all four fields by content.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SerializedKey extends EncodableKey {

    private final CipherStrength keyType;
    private final OutputType outputType;
    private final byte[] key;
    private final byte[] iv;

    public SerializedKey(final CipherStrength keyType, final OutputType outputType, final byte[] iv, final byte[] key) {
        super(false);
        this.keyType = keyType;
        this.outputType = outputType;
        this.key = ByteArrays.clone(key);
        this.iv = ByteArrays.clone(iv);
    }

    /**
     * The DataInputStream check comes before InputStream, so a DataInputStream is read in place
     * rather than drained first. A byte array is wrapped in a stream and parsed recursively. Null
     * and any other type throw IllegalArgumentException.
     */
    public static SerializedKey parse(final Object obj) throws IOException {
        if (obj instanceof SerializedKey) {
            return (SerializedKey) obj;
        }
        if (obj instanceof DataInputStream) {
            final DataInputStream dis = (DataInputStream) obj;
            // The layout is an int key length, an int output code, exactly 16 key bytes whatever
            // the length field says, and then an IV as long as the strength's block size. A short
            // input makes readFully throw EOFException.
            final CipherStrength algoType = CipherStrength.fromKeyLength(dis.readInt());
            final OutputType outputType = OutputType.fromCode(dis.readInt());
            final byte[] key = new byte[16];
            dis.readFully(key);
            final byte[] iv = new byte[algoType.getBlockSize()];
            dis.readFully(iv);
            return new SerializedKey(algoType, outputType, iv, key);
        }
        if (obj instanceof byte[]) {
            InputStream is = null;
            try {
                is = new DataInputStream(new ByteArrayInputStream((byte[]) obj));
                return parse(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
        if (obj instanceof InputStream) {
            return parse(InputStreams.readAll((InputStream) obj));
        }
        throw new IllegalArgumentException("cannot parse " + obj);
    }

    /**
     * With a 16-byte key and a 16-byte block, the output is 4 + 4 + 16 + 16 = 40 bytes, which
     * parse reads back into an equal key.
     */
    byte[] serialize() {
        return BytesBuilder.create()
                .writeInt(keyType.getKeyLength())
                .writeInt(outputType.getCode())
                .writeBytes(key)
                .writeBytes(iv)
                .toByteArray();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SerializedKey that = (SerializedKey) o;
        if (!keyType.equals(that.keyType)) {
            return false;
        }
        if (!outputType.equals(that.outputType)) {
            return false;
        }
        if (!ByteArrays.areEqual(key, that.key)) {
            return false;
        }
        return ByteArrays.areEqual(iv, that.iv);
    }

    @Override
    public byte[] getEncoded() {
        return this.serialize();
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, combined with the multiplier 31, so keys that are
        // equal always hash the same.
        int result = keyType.hashCode();
        result = 31 * result + outputType.hashCode();
        result = 31 * result + ByteArrays.hashCode(key);
        result = 31 * result + ByteArrays.hashCode(iv);
        return result;
    }
}
