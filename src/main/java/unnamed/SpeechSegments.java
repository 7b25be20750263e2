/*
 * Prepares long text for speech in pieces and puts the audio back together. split cuts text at
 * break characters into bounded pieces. join parses each returned RIFF WAV, checks that all parts
 * share one PCM format, and joins their data chunks under a new header.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Splits text for the speech engine and joins the WAV files it returns.
public abstract class SpeechSegments {
    /**
     * Characters after which a piece may end: newline, full-width and ASCII sentence and clause
     * punctuation, and space.
     */
    private static final String BREAKS = "\n。！？!?；;，,、 ";

    /**
     * Cuts text into pieces of at most maxLength chars, ending each piece after the last sentence
     * or clause break that fits. Pieces holding only whitespace are dropped.
     */
    public static List<String> split(int maxLength, String text) {
        ArrayList<String> pieces = new ArrayList<>();
        int start = 0;
        int length = text.length();
        while (start < length) {
            int end = Math.min(length, start + maxLength);
            if (end < length) {
                int cut = -1;
                // Scans backward from the last allowed char down to, but not including, the
                // piece's first char, and keeps the break in the earlier piece. For example,
                // maxLength 5 on ab,cdefg cuts after the comma, giving ab, and then cdefg.
                for (int i = end - 1; i > start; i--) {
                    if (BREAKS.indexOf(text.charAt(i)) >= 0) {
                        cut = i + 1;
                        break;
                    }
                }
                if (cut == -1) {
                    cut = end;
                    // A surrogate pair stays whole.
                    if (Character.isHighSurrogate(text.charAt(cut - 1)) && cut - 1 > start) {
                        cut--;
                    }
                }
                end = cut;
            }
            String piece = text.substring(start, end);
            // start still advances past a dropped piece, so no text is read twice.
            if (!piece.trim().isEmpty()) {
                pieces.add(piece);
            }
            start = end;
        }
        return pieces;
    }

    /**
     * Joins PCM WAV files of one format into one WAV with a 44-byte header. Throws IOException when
     * a part is not PCM WAV or its format differs from the first part's.
     */
    public static byte[] join(List<byte[]> parts) throws IOException {
        byte[] format = null;
        ArrayList<ByteBuffer> samples = new ArrayList<>();
        int dataSize = 0;
        for (byte[] part : parts) {
            ByteBuffer buffer = ByteBuffer.wrap(part).order(ByteOrder.LITTLE_ENDIAN);
            // The little-endian ints at offsets 0 and 8 must read RIFF and WAVE.
            if (part.length < 12 || buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
                throw new IOException("Not a WAV file");
            }
            byte[] partFormat = null;
            ByteBuffer data = null;
            int offset = 12;
            // Walks the chunks after the 12-byte RIFF header. A size that is negative or runs past
            // the array is clamped to the bytes left, so a truncated data chunk keeps what it has.
            while (offset + 8 <= part.length) {
                int id = buffer.getInt(offset);
                int size = buffer.getInt(offset + 4);
                if (size < 0 || offset + 8 + size > part.length) {
                    size = part.length - offset - 8;
                }
                if (id == 0x20746d66 && size >= 16) {
                    partFormat = new byte[16];
                    System.arraycopy(part, offset + 8, partFormat, 0, 16);
                } else if (id == 0x61746164) {
                    data = ByteBuffer.wrap(part, offset + 8, size).slice();
                }
                // RIFF chunks are padded to an even length, so an odd size skips one extra byte.
                offset += 8 + size + (size & 1);
            }
            // The first two fmt bytes hold the audio format, and only 1 (PCM) is accepted. The
            // whole 16-byte fmt block must then equal the first part's, so rate, channels and bit
            // depth all agree.
            if (partFormat == null || data == null || ByteBuffer.wrap(partFormat).order(ByteOrder.LITTLE_ENDIAN).getShort(0) != 1) {
                throw new IOException("Not a PCM WAV file");
            }
            if (format == null) {
                format = partFormat;
            } else if (!Arrays.equals(format, partFormat)) {
                throw new IOException("WAV parts differ in format");
            }
            samples.add(data);
            dataSize += data.remaining();
        }
        if (format == null) {
            throw new IOException("No WAV parts");
        }
        // 44 bytes = 12 for the RIFF header, 24 for the fmt chunk and 8 for the data header. Any
        // fmt bytes beyond 16, and every non-data chunk of the parts, are left out.
        ByteBuffer out = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0x46464952).putInt(36 + dataSize).putInt(0x45564157);
        out.putInt(0x20746d66).putInt(16).put(format);
        out.putInt(0x61746164).putInt(dataSize);
        for (ByteBuffer data : samples) {
            out.put(data);
        }
        return out.array();
    }
}
