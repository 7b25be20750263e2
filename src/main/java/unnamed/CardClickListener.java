/*
 * Taps are ignored while the controller is locked; otherwise this card's slot becomes the store's
 * selection and the controller is asked to refresh the active key.
 */
package unnamed;

import android.view.View;

/**
 * Tapping a key card shows that slot in the detail card.
 */
public final class CardClickListener implements View.OnClickListener {
    public final Controller controller;
    public final int slot;

    public CardClickListener(Controller controller, int slot) {
        this.controller = controller;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        if (controller.locked) {
            return;
        }
        controller.store.selectedSlot = slot;
        controller.refreshActiveKey();
    }
}
