/*
 * Drives a horizontal drag between the main content and a settings panel: a snapshot ImageView
 * follows the drag through applyOffset while the content or settings panel shifts relative to it,
 * settle animates the offset to either end, and finish ends the gesture and restores the views.
 * The settle animator, velocity tracker and snapshot are held here and released in finish or
 * settle.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnomex.livevoiceinterpreter.MainActivity;

// 通过拖动交互控制面板显示，拖动时由截图视图跟随偏移
public final class SwipePanel {

    public final MainActivity activity;
    public final UiFactory ui;
    public final ActivityHolder2 host;
    public final FrameLayout root;
    public final FrameLayout homeFrame;
    public final ScrollView scrollView;
    public final View content;
    public final SwipeDismissLayout settingsPanel;
    public final View controlPanel;
    public final View travelContainer;
    public final View[] extraViews;

    public float downX;
    public float downY;
    public boolean openingSettings;
    public boolean tracking;
    public boolean wasStandby;
    public boolean dragging;
    public float offset;
    /**
     * Sign of the drag; applyOffset and settle multiply widths and offsets by it to mirror them.
     */
    public int direction;
    public ImageView snapshot;
    public ValueAnimator settleAnimator;
    public VelocityTracker tracker;

    public SwipePanel(
            MainActivity activity,
            UiFactory ui,
            ActivityHolder2 controller,
            FrameLayout container,
            FrameLayout overlayContainer,
            ScrollView scrollView,
            FrameLayout contentView,
            SwipeDismissLayout settingsPanel,
            LinearLayout headerView,
            LinearLayout footerView,
            View... extraViews) {
        this.activity = activity;
        this.ui = ui;
        this.host = controller;
        this.root = container;
        this.homeFrame = overlayContainer;
        this.scrollView = scrollView;
        this.content = contentView;
        this.settingsPanel = settingsPanel;
        this.controlPanel = headerView;
        this.travelContainer = footerView;
        // Copied so later changes to the caller's array do not change which views finish resets.
        this.extraViews = extraViews.clone();
    }

    public final void finish(boolean animate) {
        // Uses the host's activity, not the activity field, for settings and standby state.
        MainActivity hostActivity = this.host.activity;

        if (this.settleAnimator != null) {
            // Listeners are removed before cancel because cancel also ends the animation, which
            // would otherwise run the end action.
            this.settleAnimator.removeAllListeners();
            this.settleAnimator.cancel();
            this.settleAnimator = null;
        }
        this.tracking = false;
        this.dragging = false;

        VelocityTracker vt = this.tracker;
        if (vt != null) {
            vt.recycle();
            this.tracker = null;
        }

        // Without a snapshot only the animator and tracker are reset; views keep their current
        // state.
        if (this.snapshot != null) {
            // Read before openingSettings is cleared below; enterSettingsMode(false) runs at the
            // end only when animating while settings were being opened.
            boolean needsAnimation = animate && this.openingSettings;
            boolean open = this.openingSettings;

            // Close the settings panel first (if open) and reset its layout
            if (open) {
                content.setTranslationX(0);
                TransitionCanceller.hideView(hostActivity.settingsPanel);
                this.openingSettings = false;
            }

            // Restore standby state if not animating the close
            if (!animate) {
                hostActivity.standbyMode = this.wasStandby;
                hostActivity.refreshState();
            }

            // Reset all views to their default visible, non-translated state
            content.setVisibility(View.VISIBLE);
            content.setTranslationX(0);
            for (View v : extraViews) {
                v.setTranslationX(0);
            }

            // Remove and release the snapshot
            root.removeView(this.snapshot);
            this.snapshot.setImageDrawable(null);
            this.snapshot = null;

            if (needsAnimation) {
                hostActivity.enterSettingsMode(false);
            }
        }
    }

    /**
     * Needs a non-null snapshot. Clamps into 0..width along direction: width 1000, direction -1,
     * offset -1200 gives -1000 and maxWidth -1000, so the shifted view lands at 0; offset 0 leaves
     * it at +1000.
     */
    public final void applyOffset(float offset) {
        int width = this.scrollView.getWidth();
        float maxWidth = width * this.direction;
        float clamped = Math.max(0, Math.min(width, offset * this.direction));
        float translateX = clamped * this.direction;
        this.offset = translateX;
        this.snapshot.setTranslationX(translateX);
        if (this.openingSettings) {
            this.content.setVisibility(View.INVISIBLE);
            float overlayOffset = this.offset - maxWidth;
            this.settingsPanel.setTranslationX(overlayOffset);
        } else {
            this.content.setTranslationX(this.offset - maxWidth);
        }
    }

    /**
     * Stops the drag and animates offset to width times direction when makeVisible, else to 0; the
     * animator is stored so finish can cancel it.
     */
    public final void settle(boolean makeVisible) {
        this.dragging = false;
        VelocityTracker vt = this.tracker;
        if (vt != null) {
            vt.recycle();
            this.tracker = null;
        }

        View scrollView = this.scrollView;
        float targetOffset;
        if (makeVisible) {
            int r = this.direction;
            targetOffset = scrollView.getWidth() * r;
        } else {
            targetOffset = 0.0f;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(this.offset, targetOffset);
        float distance = Math.abs(targetOffset - this.offset);
        // Duration grows with distance: width 1000, offset 400 to 1000 gives 100*600/1000 + 180 =
        // 240 ms; zero distance still takes 180 ms.
        long duration = (long) (100.0f * distance / scrollView.getWidth()) + 180;
        this.settleAnimator = anim;
        anim.setDuration(duration);
        this.settleAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        this.settleAnimator.addUpdateListener(new AnimatorUpdateDispatcher(4, this));
        this.settleAnimator.addListener(new AnimatorEndAction(this, makeVisible, 0));
        this.settleAnimator.start();
    }

}
