/*
 * Byte output stream whose backing array is borrowed from a shared pool and handed back on close,
 * so growth swaps one pooled array for another instead of allocating fresh ones.
 */
package unnamed;

import com.android.volley.toolbox.ByteArrayPool;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayStream(ByteArrayPool pool, int sz) {
        this.pool = pool;
        // The initial buffer holds at least 256 bytes, even when a smaller size is requested.
        this.buf = pool.getBuf(Math.max(sz, 256));
    }

    private void ensureCapacity(int minCapacity) {
        if (this.count + minCapacity > buf.length) {
            // Growth doubles the needed size: with count 300 and a 100-byte write, an 800-byte
            // buffer is taken and the old one returned.
            byte[] newbuf = this.pool.getBuf((this.count + minCapacity) * 2);
            System.arraycopy(buf, 0, newbuf, 0, count);
            pool.returnBuf(buf);
            buf = newbuf;
        }
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        this.ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public synchronized void write(int b) {
        this.ensureCapacity(1);
        super.write(b);
    }
}
