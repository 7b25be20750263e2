/*
 * An immutable caption record. corners alternates x and y values, so a quad takes eight floats.
 */
package unnamed;

/** A caption the book overlay draws: its quad (x,y pairs as view fractions) and text. */
public final class LabelEntry {
    public final float[] corners;
    public final String text;

    public LabelEntry(float[] corners, String text) {
        this.corners = corners;
        this.text = text;
    }
}
