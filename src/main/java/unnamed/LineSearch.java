/*
 * Looks up one entry in a byte buffer of newline-terminated lines ordered by unsigned byte value.
 * It returns the entry decoded as UTF-8, or null when no line equals the key. Each probe backs up
 * from the midpoint to a line start and compares that line byte by byte against the chunks, with
 * '.' (byte 46) between consecutive chunks.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class LineSearch {
    // Binary search over the sorted, newline-separated entries in buffer for the
    // chunks from startChunkIdx on, joined with '.'.
    public static String findLineInChunks(byte[] buffer, byte[][] lineBuffers, int startChunkIdx) {
        int high = buffer.length;
        int low = 0;
        while (low < high) {
            int mid = (low + high) / 2;
            // The scan moves back to the preceding byte 10; reaching -1 means the probe is in the
            // first line, so lineStart becomes 0.
            while (mid > -1 && buffer[mid] != 10) {
                mid--;
            }
            int lineStart = mid + 1;
            int offset = 1;
            int lineEnd;
            // The end scan starts one byte past lineStart and needs a byte 10 after every line,
            // including the last, in order to stop.
            while (true) {
                lineEnd = lineStart + offset;
                if (buffer[lineEnd] == 10) {
                    break;
                }
                offset++;
            }
            int lineLength = lineEnd - lineStart;
            int chunk = startChunkIdx;
            boolean expectDot = false;
            int lineIndex = 0;
            int chunkIndex = 0;
            int compare;
            while (true) {
                int expected;
                // After a chunk runs out the next expected byte is '.', and chunkIndex was set to
                // -1 so the increment brings it to 0 for the next chunk.
                if (expectDot) {
                    expected = 46;
                    expectDot = false;
                } else {
                    byte[] bytes = AudioConstants.BYTES;
                    expected = lineBuffers[chunk][chunkIndex] & 255;
                }
                byte[] bytes2 = AudioConstants.BYTES;
                // Bytes compare as unsigned values, key byte minus line byte, so a positive result
                // means the key sorts after this line.
                compare = expected - (buffer[lineStart + lineIndex] & 255);
                if (compare != 0) {
                    break;
                }
                lineIndex++;
                chunkIndex++;
                if (lineIndex == lineLength) {
                    break;
                }
                if (lineBuffers[chunk].length != chunkIndex) {
                    continue;
                }
                if (chunk == lineBuffers.length - 1) {
                    break;
                }
                chunk++;
                chunkIndex = -1;
                expectDot = true;
            }
            // A key that sorts after the line moves low past lineEnd; one that sorts before falls
            // through to high = mid.
            if (compare >= 0) {
                if (compare > 0) {
                    low = lineEnd + 1;
                    continue;
                }
                // On a full prefix match, remaining lengths decide. Equal lengths are an exact
                // match, and a longer key sorts after the line, so low moves past it. A shorter
                // key drops high to mid.
                int lineRemaining = lineLength - lineIndex;
                int chunkRemaining = lineBuffers[chunk].length - chunkIndex;
                for (int next = chunk + 1; next < lineBuffers.length; next++) {
                    chunkRemaining += lineBuffers[next].length;
                }
                if (chunkRemaining >= lineRemaining) {
                    if (chunkRemaining <= lineRemaining) {
                        Charset charset = StandardCharsets.UTF_8;
                        charset.getClass();
                        return new String(buffer, lineStart, lineLength, charset);
                    }
                    low = lineEnd + 1;
                    continue;
                }
            }
            high = mid;
        }
        return null;
    }
}
