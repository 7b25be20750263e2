/*
 * Forwards a long press on the attached view to its owner's retranslate.
 */
package unnamed;

import android.view.View;

/** Long press on the street capture frame: translate the current picture again. */
public final class FrameLongClickListener implements View.OnLongClickListener {
    public final StreetCaptureView owner;

    public FrameLongClickListener(StreetCaptureView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.retranslate();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
