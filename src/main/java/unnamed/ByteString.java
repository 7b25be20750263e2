/*
 * An immutable byte string with lazy caches for its UTF-8 text and its hash. The constructor keeps
 * the given array, while of() and toByteArray clone it, so only the array-taking constructor and
 * e() share storage with a caller. Equality and ordering go by content. Ordering compares bytes as
 * unsigned values, then by length.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import okio.Buffer;

/** An immutable sequence of bytes. */
public class ByteString implements Comparable<ByteString> {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    public static final ByteString J = EMPTY;
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Not copied by the constructor, so a caller that later changes the array changes this string.
     */
    public final byte[] data;
    /**
     * 0 means not yet computed.
     */
    public transient int hashCode;
    /** The UTF-8 text of data, once decoded or when built from text. */
    public transient String I;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte... data) {
        return new ByteString(data.clone());
    }

    public static ByteString encodeUtf8(String text) {
        ByteString byteString = new ByteString(text.getBytes(TextCharsets.UTF_8));
        // Seeds the text cache, so utf8() returns the original string without decoding it.
        byteString.I = text;
        return byteString;
    }

    public int size() {
        return data.length;
    }

    public String utf8() {
        String result = I;
        if (result == null) {
            result = new String(e(), TextCharsets.UTF_8);
            I = result;
        }
        return result;
    }

    /** Base64 text. */
    public String d() {
        return Base64.getEncoder().encodeToString(e());
    }

    /** The bytes, not copied. */
    public byte[] e() {
        return data;
    }

    public byte[] toByteArray() {
        return e().clone();
    }

    /** Lowercase hex text. */
    public String a() {
        byte[] bytes = e();
        char[] result = new char[bytes.length * 2];
        int c = 0;
        for (byte b : bytes) {
            // High nibble first, then low. The byte -1 (0xff) gives "ff", and 0x0a gives "0a".
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    public String hex() {
        return a();
    }

    /** Appends the first byteCount bytes to buffer. */
    public void k(Buffer buffer, int byteCount) {
        buffer.write(e(), 0, byteCount);
    }

    /** The byte at offset. */
    public byte getByte(int offset) {
        return f(offset);
    }

    public byte f(int offset) {
        return data[offset];
    }

    /** True when the first byteCount bytes equal those of other. */
    public boolean g(int byteCount, ByteString other) {
        // Checks this string's first byteCount bytes against the other's. rangeEquals returns
        // false when either string is shorter than byteCount.
        return other.rangeEquals(0, data, 0, byteCount);
    }

    /** This string with ASCII uppercase letters lowered. */
    public ByteString i() {
        byte[] bytes = e();
        byte[] lowered = null;
        for (int index = 0; index < bytes.length; index++) {
            byte c = bytes[index];
            if (c >= 'A' && c <= 'Z') {
                // Copies only when the first uppercase letter is found. A string with none returns
                // this string unchanged.
                if (lowered == null) {
                    lowered = bytes.clone();
                }
                // ASCII letters are 32 apart, so 'A' (65) becomes 'a' (97). Non-ASCII bytes are
                // left as they are.
                lowered[index] = (byte) (c + 32);
            }
        }
        return lowered == null ? this : new ByteString(lowered);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // The limits are checked as offset > length - byteCount, so offset + byteCount is never
        // formed and cannot overflow.
        if (offset < 0 || offset > data.length - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int k = 0; k < byteCount; k++) {
            if (data[offset + k] != other[otherOffset + k]) {
                return false;
            }
        }
        return true;
    }

    public ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(e()));
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm becomes an unchecked IllegalStateException that carries
            // the cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Equal only when both the sizes and every byte match.
        return other instanceof ByteString && ((ByteString) other).size() == data.length
                && ((ByteString) other).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        // An array whose hash is 0 is rehashed on every call, since 0 also means "not cached".
        result = Arrays.hashCode(data);
        hashCode = result;
        return result;
    }

    @Override
    public int compareTo(ByteString other) {
        int size = size();
        int otherSize = other.size();
        for (int i = 0; i < Math.min(size, otherSize); i++) {
            // Masking with 0xff compares unsigned, so 0x80 sorts after 0x7f. When one string is a
            // prefix of the other, the shorter one sorts first.
            int a = f(i) & 0xff;
            int b = other.f(i) & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return Integer.compare(size, otherSize);
    }

    @Override
    public String toString() {
        if (data.length == 0) {
            return "[size=0]";
        }
        return "[hex=" + a() + "]";
    }
}
