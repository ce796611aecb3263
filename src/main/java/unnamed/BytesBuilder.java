/*
 * Collects bytes in an in-memory buffer through chained write calls and returns a copy of them
 * with toByteArray. Integers are written big-endian, most significant byte first, and padTo fills
 * up to a total length with one repeated byte.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class BytesBuilder {
    private final ByteArrayOutputStream buffer;

    private BytesBuilder() {
        this.buffer = new ByteArrayOutputStream();
    }

    public static BytesBuilder create() {
        return new BytesBuilder();
    }

    public BytesBuilder writeBoolean(boolean bool) {
        buffer.write(bool ? 1 : 0);
        return this;
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    /**
     * Any exception thrown here is rethrown as a RuntimeException with the same message and cause,
     * so callers can chain writes without a try block.
     */
    public BytesBuilder writeKey(EncodedKey key) {
        try {
            buffer.write(key.getEncoded());
            return this;
        } catch (Exception exception) {
            throw new RuntimeException(exception.getMessage(), exception);
        }
    }

    public BytesBuilder writeBytes(byte[] bytes) {
        try {
            buffer.write(bytes);
            return this;
        } catch (Exception exception) {
            throw new RuntimeException(exception.getMessage(), exception);
        }
    }

    public BytesBuilder writeAllBytes(byte[][] allBytes) {
        try {
            for (byte[] bytes : allBytes) {
                buffer.write(bytes);
            }
            return this;
        } catch (Exception exception) {
            throw new RuntimeException(exception.getMessage(), exception);
        }
    }

    /**
     * Only the low 8 bits of pad are written, and nothing is added if the buffer already holds
     * size bytes or more.
     */
    public BytesBuilder padTo(int pad, int size) {
        while(buffer.size() < size) {
            buffer.write(pad);
        }
        return this;
    }

    public BytesBuilder writeShort(int n) {
        // Keeps the low 16 bits, so 0x12345 is written as 0x23 then 0x45.
        n &= 0xffff;

        buffer.write((byte) (n >>> 8));
        buffer.write((byte) n);

        return this;
    }

    public BytesBuilder writeInt(int n) {
        buffer.write((byte) (n >>> 24));
        buffer.write((byte) (n >>> 16));
        buffer.write((byte) (n >>> 8));
        buffer.write((byte) n);

        return this;
    }

    public BytesBuilder writeLong(long n) {
        // The high 32 bits go first and the low 32 bits second, giving eight big-endian bytes.
        writeInt((int) (n >>> 32));
        writeInt((int) n);

        return this;
    }
}
