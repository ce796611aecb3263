/*
 * Adapts a RawInput to the StreamInput interface by forwarding every call to it; the wrapper keeps
 * no state of its own.
 */
package unnamed;

import java.io.IOException;

final class ForwardingInput implements StreamInput {

    private final RawInput source;

    ForwardingInput(RawInput source) {
        this.source = source;
    }

    /**
     * The skip methods ignore the bytes they are given and only advance the source by a count, so
     * skipArray with a 4-byte array skips 4 bytes and skipByte always skips one, whatever b is.
     */
    @Override
    public void skipArray(byte[] array) throws IOException {
        source.skip(array.length);
    }

    @Override
    public void skipRange(byte[] bytes, int offset, int length) throws IOException {
        source.skip(length);
    }

    @Override
    public byte[] readBytes(int size) throws IOException {
        return source.readBytes(size);
    }

    @Override
    public boolean isAtEnd() throws IOException {
        return source.isAtEnd();
    }

    /**
     * Closing this wrapper also closes the wrapped source.
     */
    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public long getPosition() throws IOException {
        return source.getPosition();
    }

    @Override
    public int peek() throws IOException {
        return source.peek();
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public void skipByte(int b) throws IOException {
        source.skip(1);
    }

    @Override
    public int read(byte[] array) throws IOException {
        return source.read(array);
    }

    @Override
    public int read(byte[] array, int offset, int length) throws IOException {
        return source.read(array, offset, length);
    }
}
