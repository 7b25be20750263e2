/*
 * Pairs a fixed holder with a mutable progress float that starts at 0.
 */
package unnamed;

/** The animated progress of a checkable view, from 0 to 1; the view redraws as it changes. */
public final class ViewHolderAnimator {
    public final CheckableViewHolder holder;
    public float progress;

    public ViewHolderAnimator(CheckableViewHolder holder) {
        this.holder = holder;
    }
}
