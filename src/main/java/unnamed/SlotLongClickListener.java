/*
 * Starts dragging a slot row on long press, with long-press haptic feedback. The slot index
 * travels both as the clip text and as the drag's local state.
 */
package unnamed;

import android.content.ClipData;
import android.view.View;
import android.widget.LinearLayout;

public final class SlotLongClickListener implements View.OnLongClickListener {
    public final Controller host;
    public final LinearLayout row;
    public final int index;

    public SlotLongClickListener(Controller panel, LinearLayout slot, int index) {
        this.host = panel;
        this.row = slot;
        this.index = index;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.index;
        Controller panel = this.host;
        // A locked panel leaves the press unconsumed. A panel that cannot edit consumes the press
        // and shows a warning: a please-wait text while the state is still unknown, and an empty
        // one otherwise.
        if (panel.locked) {
            return false;
        }
        if (!panel.canEdit()) {
            String warning = panel.store.status().stateKnown ? "" : "正在确认同传状态，请稍候";
            panel.showMessage(Controller.warningColor, warning);
            return true;
        }
        View slot = this.row;
        slot.performHapticFeedback(0);
        return slot.startDragAndDrop(ClipData.newPlainText("Gemini Key 槽位", Integer.toString(i)), new View.DragShadowBuilder(slot), i, 0);
    }
}
