/*
 * Message carrying a sender's byte payload, passed through ByteArrays.copy when stored and when
 * read.
 */
package unnamed;

public class ByteBlobItem extends BaseMessage {
    private byte[] bytes;

    public byte[] getBytes() {
        return ByteArrays.copy(this.bytes);
    }

    public ByteBlobItem(Sender sender, byte[] bytes) {
        super(true, sender);
        this.bytes = ByteArrays.copy(bytes);
    }
}
