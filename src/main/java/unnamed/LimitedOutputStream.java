/*
 * Wraps an output stream to cap what it writes. Both write methods go through the array version,
 * which checks the open supplier, trims each write to the remaining budget and counts what passed.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * Passes at most limit bytes on. Bytes past the limit are dropped and mark the stream overflowed;
 * once open turns false every write fails.
 */
public final class LimitedOutputStream extends FilterOutputStream {
    public final long limit;
    public final BooleanSupplier open;
    public long written;
    public boolean overflowed;

    public LimitedOutputStream(OutputStream out, long limit, BooleanSupplier open) {
        super(out);
        this.limit = limit;
        this.open = open;
    }

    @Override
    public final void write(int b) throws IOException {
        // Routing the single byte through the array path keeps the cap and the cancellation check
        // in one place.
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        if (!open.getAsBoolean()) {
            throw new IOException("Reservation was cancelled");
        }
        // Example: limit 100, written 90 and len 20 give allowed 10; once written reaches the
        // limit, allowed is 0. The long difference is clamped before the int cast.
        int allowed = (int) Math.max(0, Math.min(len, limit - written));
        if (allowed < len) {
            // overflowed is never cleared here, so a single trimmed write leaves it true for the
            // life of the stream.
            overflowed = true;
        }
        if (allowed > 0) {
            out.write(b, off, allowed);
            written += allowed;
        }
    }
}
