/*
 * Reads big-endian integers and raw byte runs from a fixed byte array through one cursor that each
 * successful read moves forward. The private helpers turn an out-of-range index into -1, and the
 * public readers either pass that -1 on or turn it into an EOFException.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public class ByteArrayReader {

    private final byte[] data;
    private int position = 0;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    /**
     * Looks ahead without moving the cursor; any index outside the array, including a negative
     * sum, yields -1 instead of an exception.
     */
    private int peekAt(int offset) {

        try {
            return ((int) data[position + offset]) & 0xFF;
        } catch (RuntimeException e) {
            return -1;
        }

    }


    /**
     * Masking to 0..255 keeps a real byte non-negative, so -1 can mean end of data; the cursor
     * only advances when a byte was read.
     */
    private int readUnsignedByte() {
        try {
            int x = ((int) data[position]) & 0xFF;
            position++;
            return x;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public int getPosition() {
        return position;
    }

    public boolean hasRemaining() {
        return position < data.length;
    }

    public int length() {
        return data.length;
    }

    public int peekUnsignedOrThrow(int offset) throws EOFException {
        int value = peekAt(offset);
        if (value < 0) {
            throw new EOFException();
        }
        return value;
    }

    public byte readByte() {
        try {
            byte value = data[position];
            position++;
            return value;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public byte[] readBytes(int length) throws IOException {
        if (length < 0) {
            throw new IOException("length is negative");
        }
        if (data.length - position < length) {
            throw new EOFException();
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, position, copy, 0, length);
        position += length;
        return copy;
    }

    public int readInt() throws EOFException {
        int ch1 = readUnsignedByte();
        int ch2 = readUnsignedByte();
        int ch3 = readUnsignedByte();
        int ch4 = readUnsignedByte();
        // The OR of the four values is negative only if one of them is -1, so this single test
        // catches a short read.
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        // Big-endian: bytes 01 02 03 04 give 0x01020304.
        return (ch1 << 24) | (ch2 << 16) | (ch3 << 8) | ch4;
    }

    public short readShort() throws EOFException {
        // Sign-extends the unsigned value: bytes FF FE read as 65534 and return -2.
        return (short) readUnsignedShort();
    }

    public int readUnsignedByteOrThrow() throws EOFException {
        int x = readUnsignedByte();
        if (x < 0) {
            throw new EOFException();
        }
        return x;
    }

    public int readUnsignedShort() throws EOFException {
        int ch1 = readUnsignedByte();
        int ch2 = readUnsignedByte();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        return (ch1 << 8) | ch2;
    }

    /**
     * There is no bounds check, so a position outside the array makes later reads return -1 or
     * throw EOFException.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
