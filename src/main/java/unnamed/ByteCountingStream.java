/*
 * An OutputStream that stores nothing and only adds each write's length to byteCount; kind is kept
 * but never read here.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Discards what is written and counts the bytes, to size a nested message before writing it.
 */
public final class ByteCountingStream extends OutputStream {
    public final int kind;
    public long byteCount;

    public ByteCountingStream(int kind) {
        this.kind = kind;
    }

    @Override
    public final void write(int b) {
        byteCount++;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        // The array is never read, so off and b are not checked.
        byteCount += len;
    }
}
