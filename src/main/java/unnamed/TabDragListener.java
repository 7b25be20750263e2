/*
 * Drag listener for one of three tab cards in a LinearLayout. Each event first reads the dragged
 * tab's index from the drag's local state and rejects the drag when the panel is locked or the
 * index is invalid. Entering and leaving the card toggle its highlight, with a haptic tick on
 * entry. A drop moves the dragged tab to this card's index, and the end of the drag resets every
 * card style.
 */
package unnamed;

import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;

public final class TabDragListener
        implements View.OnDragListener {

  public final Controller panel;
  public final LinearLayout container;
  public final int index;

  public TabDragListener(
      Controller panel, LinearLayout container, int index) {
    this.panel = panel;
    this.container = container;
    this.index = index;
  }

  @Override
  public boolean onDrag(View view, DragEvent event) {
    // While the panel is locked, every drag event is refused.
    if (panel.locked) return false;

    Object identifier = event.getLocalState();
    Integer from;
    if (!(identifier instanceof Integer)) return false;

    from = (Integer) identifier;

    // Only Integer indexes 0 to 2 are accepted, so a local state of 3, -1 or a non-Integer is
    // refused.
    if (from < 0 || from >= 3) {
      // No valid card being dragged
      return false;
    }

    switch (event.getAction()) {
      case DragEvent.ACTION_DRAG_ENTERED:
        panel.applyCardState(container, true);
        container.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        return true;
      case DragEvent.ACTION_DRAG_EXITED:
        panel.applyCardState(container, false);
        return true;
      case DragEvent.ACTION_DROP:
        panel.applyCardState(container, false);
        // The highlight is cleared before the store moves the tab from the dragged index to this
        // listener's index.
        panel.store.moveTab(from, index);
        return true;
      case DragEvent.ACTION_DRAG_ENDED:
        panel.resetCardStyles();
        return true;
      // Returning false to ACTION_DRAG_STARTED makes Android stop sending this view the rest of
      // the drag, so a card never becomes a drop target for itself.
      case DragEvent.ACTION_DRAG_STARTED:
        if (from == this.index) {
          return false; // the dragged item itself does not accept the drag
        }
        return true;
    }

    // Other actions, such as ACTION_DRAG_LOCATION, are accepted and change nothing.
    return true;
  }

}
