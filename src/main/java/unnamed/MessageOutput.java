/*
 * Encodes protobuf field tags and base-128 varints straight onto an OutputStream, turning write
 * failures into UncheckedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes protobuf wire-format tags and varints to a stream. The writer field is the ShortcutStore
 * that hands nested messages back to their schema.
 */
public final class MessageOutput {
    public final OutputStream out;
    public ShortcutStore writer;

    public MessageOutput(OutputStream out) {
        this.out = out;
    }

    public final void writeTag(int fieldNumber, int wireType) {
        // The tag puts the field number above three wire-type bits, so field 2 with wire type 0
        // gives 16.
        writeVarint32((fieldNumber << 3) | wireType);
    }

    public final void writeVarint32(int value) {
        try {
            // Seven bits go out per byte, low bits first, with 0x80 marking that more follow: 300
            // becomes 0xAC then 0x02, and the unsigned shift ends a negative value after five
            // bytes.
            while ((value & ~0x7F) != 0) {
                out.write((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            out.write(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
