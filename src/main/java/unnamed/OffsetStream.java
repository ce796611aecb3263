/*
 * Reports the wrapped input's position, peek position and content length minus a fixed offset, so
 * they count from that offset; construction requires the input to already be at or past it.
 */
package unnamed;

@Deprecated
final class OffsetStream extends SeekableStreamWrapper{
    private final long offset;

    public OffsetStream(final ExtractorInput baseInput, final long offset) {
        super(baseInput);
        Assertions.checkArgument(baseInput.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public long getContentLength() {
        return super.getContentLength() - offset;
    }

    @Override
    public long getPosition() {
        return super.getPosition() - offset;
    }

    @Override
    public long getPeekPosition() {
        return super.getPeekPosition() - offset;
    }
}
