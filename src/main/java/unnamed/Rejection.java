/*
 * Plain holder; anchor keeps the caller's array itself, so later changes to that array show
 * through.
 */
package unnamed;

/** A region the page check rejected: its corner points (x,y pairs as view fractions) and the reason shown beside it. */
public final class Rejection {
    public final float[] anchor;
    public final String label;

    public Rejection(float[] anchor, String label) {
        this.anchor = anchor;
        this.label = label;
    }
}
