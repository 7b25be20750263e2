/*
 * Wraps a non-null byte array as a ByteSequence and reads bytes and size straight from it.
 * Equality compares content: identity, type, size and cached hashes are checked first, then bytes
 * one by one.
 */
package unnamed;

import java.util.Objects;

/**
 * Implementation of {@code ByteSequence} backed by a byte array.
 */
public class ArrayByteSequence extends ByteSequence {

    public final byte[] bytes;

    public ArrayByteSequence(byte[] input) {
        // Zero marks the hash as not yet known, and equals only trusts hashes that are non-zero.
        hash = 0;
        this.bytes = Objects.requireNonNull(input);
    }

    @Override
    public byte byteAt(int i) {
        return bytes[i];
    }

    @Override
    public byte internalByteAt(int i) {
        return bytes[i];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteSequence)) {
            return false;
        }

        if (this.size() != ((ByteSequence) other).size()) {
            return false;
        }

        if (this.size() == 0) {
            return true;
        }

        // Other kinds of ByteSequence decide equality themselves, with this object as the
        // argument.
        if (!(other instanceof ArrayByteSequence)) {
            return other.equals(this); // 委托给对方的 equals
        }

        ArrayByteSequence obs = (ArrayByteSequence) other;

        // Two known hashes that differ, such as 7 and 9, prove the contents differ without
        // scanning any bytes.
        if (this.hash != 0 && obs.hash != 0 && this.hash != obs.hash) {
            return false;
        }
        final int len = this.size();
        if (len > obs.size()) {
            throw new IllegalArgumentException("Length too large: " + len + this.size());
        }

        if (len > obs.size()) {
            AppLog.i(InterpreterHelpers.concatWithIndexes(len, obs.size(), "Ran off end of other: 0, ", ", "));
            return false;
        }
        byte[] otherArray = obs.bytes;
        // The sizes already match here, so every index is valid in both arrays.
        for (int i = 0, j = 0; i < len; i++, j++) {
            if (bytes[i] != otherArray[j]) {
                return false;
            }
        }
        return true;
    }
}
