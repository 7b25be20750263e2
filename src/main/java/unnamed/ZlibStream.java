/*
 * Wraps a raw DEFLATE codec around an in-memory Buffer2. Mode 1 builds an Inflater that reads the
 * buffer through BufferedLineReader and InflaterSource. Any other mode builds a Deflater that
 * writes into the buffer through okio's DeflaterSink, and close shuts the stream that matches the
 * mode.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import okio.DeflaterSink;

public final class ZlibStream implements Closeable {
    public final Buffer2 buffer;
    public final Object codec;
    public final boolean nowrap;
    public final int mode;
    public final Closeable stream;

    public ZlibStream(int i, boolean z) {
        this.mode = i;
        switch (i) {
            case 1:
                this.nowrap = z;
                Buffer2 buffer22 = new Buffer2();
                this.buffer = buffer22;
                // true selects raw data with no zlib header or checksum.
                Inflater inflater = new Inflater(true);
                this.codec = inflater;
                this.stream = new InflaterSource(new BufferedLineReader(buffer22), inflater);
                break;
            default:
                this.nowrap = z;
                Buffer2 buffer2 = new Buffer2();
                this.buffer = buffer2;
                // -1 is Deflater.DEFAULT_COMPRESSION, and true again selects raw output with no
                // zlib header.
                Deflater deflater = new Deflater(-1, true);
                this.codec = deflater;
                this.stream = new DeflaterSink(buffer2.buffer, deflater);
                break;
        }
    }

    @Override
    public final void close() throws IOException {
        // Mode 0 closes the deflating sink and mode 1 the inflating source built for it.
        switch (this.mode) {
            case 0:
                ((DeflaterSink) this.stream).close();
                break;
            default:
                ((InflaterSource) this.stream).close();
                break;
        }
    }
}
