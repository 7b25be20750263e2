/*
 * Gathers small static helpers the HTTP code shares, keeping no state beyond constant arrays. They
 * cover duration and range checks that throw on bad arguments, a time-bounded drain of a source,
 * and reading a 3-byte length. They also cover whitespace and delimiter scans over string ranges,
 * hex digit values, sensitive header names, and charset choice from a byte order mark.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Shared constants and small helpers of the HTTP code. */
public final class AudioConstants {
    public static final byte[] EMPTY = new byte[0];
    public static final byte[] BYTES = EMPTY;
    public static final byte[] bytes = EMPTY;
    public static final byte[] DEFAULT_BYTES = EMPTY;
    public static final String userAgent = "okhttp/4.12.0";

    private static final byte[] UTF_8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    private static final byte[] UTF_32BE_BOM = {0, 0, (byte) 0xFE, (byte) 0xFF};
    private static final byte[] UTF_32LE_BOM = {(byte) 0xFF, (byte) 0xFE, 0, 0};
    private static final byte[] UTF_16BE_BOM = {(byte) 0xFE, (byte) 0xFF};
    private static final byte[] UTF_16LE_BOM = {(byte) 0xFF, (byte) 0xFE};

    private AudioConstants() {
    }

    /** Returns the duration in seconds as milliseconds, checked to fit an int. */
    public static int checkDuration(long seconds, String name) {
        if (seconds < 0) {
            throw new IllegalStateException(name + " < 0");
        }
        // Seconds are multiplied as a long, so an out-of-range result is rejected rather than
        // wrapped; 3,000,000 seconds gives 3,000,000,000 ms, which is above Integer.MAX_VALUE and
        // throws.
        long millis = seconds * 1000L;
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        return (int) millis;
    }

    public static void checkOffsetAndCount(long size, long offset, long count) {
        // OR-ing offset and count catches either being negative in one test, and size - offset <
        // count avoids the overflow offset + count could hit; for size 10, offset 8, count 3, 2 <
        // 3 so it throws.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + count);
        }
    }

    /**
     * Reads and drops the rest of source, taking at most timeoutMillis; true when the end was
     * reached in time.
     */
    public static boolean discard(StreamSource source, int timeoutMillis) throws IOException {
        Timeout timeout = source.getTimeout();
        long now = System.nanoTime();
        // originalDuration is the time left on the timeout's current setting, or Long.MAX_VALUE
        // when e() is false; the new setting is now plus the smaller of that and timeoutMillis.
        long originalDuration = timeout.e() ? timeout.c() - now : Long.MAX_VALUE;
        timeout.d(now + Math.min(originalDuration, TimeUnit.MILLISECONDS.toNanos(timeoutMillis)));
        try {
            Buffer2 skipBuffer = new Buffer2();
            // Each read of up to 8192 bytes is thrown away by clearing the buffer, so memory stays
            // bounded however long the rest of the source is.
            while (source.read(skipBuffer, 8192L) != -1L) {
                skipBuffer.clear();
            }
            return true;
        } catch (Exception e) {
            // An InterruptedIOException yields false, meaning the end was not reached; any other
            // exception is rethrown, and in both cases the finally block restores the timeout
            // first.
            if (e instanceof InterruptedIOException) {
                return false;
            }
            throw e;
        } finally {
            if (originalDuration == Long.MAX_VALUE) {
                timeout.b();
            } else {
                timeout.d(now + originalDuration);
            }
        }
    }

    /** Reads a big-endian 3-byte number, as HTTP/2 frame lengths are written. */
    public static int readLength(LineReader source) throws IOException {
        // Masking each byte with 0xff undoes sign extension; bytes 0x01, 0x02, 0x03 give 0x010203,
        // which is 66051.
        return (source.readByte() & 0xff) << 16 | (source.readByte() & 0xff) << 8 | (source.readByte() & 0xff);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // A null argument does nothing; only checked exceptions from close are swallowed, while
        // RuntimeExceptions still propagate.
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /** Index of the first delimiter in [start, end), or end. */
    public static int delimiterOffset(String value, char delimiter, int start, int end) {
        for (int i = start; i < end; i++) {
            if (value.charAt(i) == delimiter) {
                return i;
            }
        }
        return end;
    }

    /** Like delimiterOffset; bit 4 of mask means "up to the end of the string". */
    public static int delimiterOffsetOrEnd(String value, char delimiter, int start, int end, int mask) {
        if ((mask & 4) != 0) {
            end = value.length();
        }
        return delimiterOffset(value, delimiter, start, end);
    }

    /**
     * Returns the first index in [start, end) that is not tab, newline, form feed, carriage return
     * or space, or end when there is none; for "  ab" over 0 to 4 it gives 2.
     */
    public static int skipLeadingWhitespace(int start, int end, String value) {
        for (int i = start; i < end; i++) {
            char c = value.charAt(i);
            if (c != '\t' && c != '\n' && c != '\f' && c != '\r' && c != ' ') {
                return i;
            }
        }
        return end;
    }

    /**
     * Returns one past the last non-whitespace character, or start when the range is all
     * whitespace, so the two skips trim to [leading, trailing); for "ab  " over 0 to 4 it gives 2.
     */
    public static int skipTrailingWhitespace(int start, int end, String value) {
        for (int i = end - 1; i >= start; i--) {
            char c = value.charAt(i);
            if (c != '\t' && c != '\n' && c != '\f' && c != '\r' && c != ' ') {
                return i + 1;
            }
        }
        return start;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** The value of a hex digit; anything else is rejected. */
    public static int hexDigit(char c) {
        int value = hexValue(c);
        if (value == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }

    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    public static boolean isSensitive(String name) {
        return name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
    }

    public static boolean isSensitiveHeader(String name) {
        return isSensitive(name);
    }

    /** Consumes a byte order mark if there is one and returns its charset, else the given one. */
    public static Charset detectCharset(LineReader source, Charset fallback) throws IOException {
        // Only the matched mark is skipped and the fallback path consumes nothing; UTF-32LE is
        // tested before UTF-16LE because its mark begins with the UTF-16LE one.
        if (source.rangeEquals(0L, UTF_8_BOM)) {
            source.skip(UTF_8_BOM.length);
            return StandardCharsets.UTF_8;
        }
        if (source.rangeEquals(0L, UTF_32BE_BOM)) {
            source.skip(UTF_32BE_BOM.length);
            return Charset.forName("UTF-32BE");
        }
        if (source.rangeEquals(0L, UTF_32LE_BOM)) {
            source.skip(UTF_32LE_BOM.length);
            return Charset.forName("UTF-32LE");
        }
        if (source.rangeEquals(0L, UTF_16BE_BOM)) {
            source.skip(UTF_16BE_BOM.length);
            return StandardCharsets.UTF_16BE;
        }
        if (source.rangeEquals(0L, UTF_16LE_BOM)) {
            source.skip(UTF_16LE_BOM.length);
            return StandardCharsets.UTF_16LE;
        }
        return fallback;
    }

    public static Charset resolveCharset(LineReader source, Charset fallback) throws IOException {
        return detectCharset(source, fallback);
    }
}
