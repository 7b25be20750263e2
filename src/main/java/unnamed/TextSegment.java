/*
 * Records a subtitle line together with the byte size it takes when written.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * One subtitle line of a side (0 source, 1 translation); size is its UTF-8 length with the line
 * break it is written with.
 */
public final class TextSegment {
    public final int side;
    public final String text;
    public final int size;

    public TextSegment(int side, String text) {
        this.side = side;
        this.text = text;
        // Adds one byte for the line break. Example: "héllo" is 6 UTF-8 bytes, so size is 7.
        this.size = text.getBytes(StandardCharsets.UTF_8).length + 1;
    }
}
