/*
 * Advances total by each read's count, so partial reads go on filling the rest of the buffer until
 * it is full.
 */
package unnamed;

/**
 * Fills a buffer from a blocking audio reader.
 */
public abstract class AudioReader {
    /**
     * Reads until buffer is full, the reader fails or active turns false. The result holds how it
     * ended, the samples read and the reader's last return value.
     */
    public static TripleKey readInto(short[] buffer, CaptureCallback reader, ConditionSupplier active) {
        int total = 0;
        int last = 0;
        while (total < buffer.length) {
            // active is checked before every read, so a stop between reads returns STOPPED with
            // the samples gathered so far.
            if (!active.getAsBoolean()) {
                return new TripleKey(SpanTag.STOPPED, total, last);
            }
            last = reader.read(buffer, total, buffer.length - total);
            if (last < 0) {
                return new TripleKey(SpanTag.FAILED, total, last);
            }
            total += last;
        }
        return new TripleKey(SpanTag.COMPLETE, total, last);
    }
}
