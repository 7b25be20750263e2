/*
 * Adds move actions to one of three key-card slots, 0 to 2, and turns a chosen action into a tab
 * move in the controller's store.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Gives a key card "move up" and "move down" actions, the accessible form of dragging it.
 */
public final class CardAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * Ids come from generateViewId, so they do not clash with resource-defined ids; each is fixed
     * once per process.
     */
    public static final int MOVE_UP = View.generateViewId();
    public static final int MOVE_DOWN = View.generateViewId();

    public final Controller controller;
    public final int slot;

    public CardAccessibilityDelegate(Controller controller, int slot) {
        this.controller = controller;
        this.slot = slot;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Moves are offered only while the controller allows editing; slot 0 gets only move down,
        // slot 2 only move up, slot 1 both.
        if (controller.canEdit()) {
            if (slot > 0) {
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(MOVE_UP, "上移"));
            }
            if (slot < 2) {
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(MOVE_DOWN, "下移"));
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == MOVE_UP || action == MOVE_DOWN) {
            // The target is the neighbouring slot, so slot 1 moved up calls moveTab(1, 0);
            // returning true reports the action as handled.
            controller.store.moveTab(slot, action == MOVE_UP ? slot - 1 : slot + 1);
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
