/*
 * Serializable pair of a version number and a byte array held in final fields. The constructor
 * keeps the given array reference, and getData returns the result of ByteArrayUtil.copyOf.
 */
package unnamed;

import java.io.Serializable;

public final class SerializedBlob implements Serializable {

    private final int version;

    private final byte[] data;

    protected SerializedBlob(final int version, final byte[] blob) {
        super();
        this.version = version;
        data = blob;
    }

    public byte[] getData() {
        return ByteArrayUtil.copyOf(data);
    }

    public int getVersion() {
        return version;
    }

}
