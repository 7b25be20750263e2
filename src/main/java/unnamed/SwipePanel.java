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
    public final InterpreterState presenter;
    public final ActivityHolder2 controller;
    public final FrameLayout container;
    public final FrameLayout overlayContainer;
    public final ScrollView scrollView;
    public final View contentView;
    public final View secondaryView;
    public final View headerView;
    public final View footerView;
    public final View[] extraViews;

    public float downX;
    public float downY;
    public boolean open;
    public boolean tracking;
    public boolean restoreFlag;
    public boolean settling;
    public float offset;
    public int ratio;
    public ImageView snapshotView;
    public ValueAnimator animator;
    public VelocityTracker velocityTracker;

    public SwipePanel(
            MainActivity activity,
            InterpreterState presenter,
            ActivityHolder2 controller,
            FrameLayout container,
            FrameLayout overlayContainer,
            ScrollView scrollView,
            FrameLayout contentView,
            OverlayPanel secondaryView,
            LinearLayout headerView,
            LinearLayout footerView,
            View... extraViews) {
        this.activity = activity;
        this.presenter = presenter;
        this.controller = controller;
        this.container = container;
        this.overlayContainer = overlayContainer;
        this.scrollView = scrollView;
        this.contentView = contentView;
        this.secondaryView = secondaryView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.extraViews = extraViews.clone();
    }

    public final void reset(boolean animate) {
        MainActivity hostActivity = this.controller.activity;

        if (this.animator != null) {
            this.animator.removeAllListeners();
            this.animator.cancel();
            this.animator = null;
        }
        this.tracking = false;
        this.settling = false;

        VelocityTracker vt = this.velocityTracker;
        if (vt != null) {
            vt.recycle();
            this.velocityTracker = null;
        }

        if (this.snapshotView != null) {
            boolean needsAnimation = animate && this.open;
            boolean open = this.open;

            // Close the settings panel first (if open) and reset its layout
            if (open) {
                contentView.setTranslationX(0);
                LayoutController.resetView(hostActivity.settingsOverlay);
                this.open = false;
            }

            // Restore standby state if not animating the close
            if (!animate) {
                hostActivity.standbyMode = this.restoreFlag;
                hostActivity.refreshState();
            }

            // Reset all views to their default visible, non-translated state
            contentView.setVisibility(View.VISIBLE);
            contentView.setTranslationX(0);
            for (View v : extraViews) {
                v.setTranslationX(0);
            }

            // Remove and release the snapshot
            container.removeView(this.snapshotView);
            this.snapshotView.setImageDrawable(null);
            this.snapshotView = null;

            if (needsAnimation) {
                hostActivity.enterSettingsMode(false);
            }
        }
    }

    public final void applyOffset(float offset) {
        int width = this.scrollView.getWidth();
        float maxWidth = width * this.ratio;
        float clamped = Math.max(0, Math.min(width, offset * this.ratio));
        float translateX = clamped * this.ratio;
        this.offset = translateX;
        this.snapshotView.setTranslationX(translateX);
        if (this.open) {
            this.contentView.setVisibility(View.INVISIBLE);
            float overlayOffset = this.offset - maxWidth;
            this.secondaryView.setTranslationX(overlayOffset);
        } else {
            this.contentView.setTranslationX(this.offset - maxWidth);
        }
    }

    public final void animateTo(boolean makeVisible) {
        this.settling = false;
        VelocityTracker vt = this.velocityTracker;
        if (vt != null) {
            vt.recycle();
            this.velocityTracker = null;
        }

        View scrollView = this.scrollView;
        float targetOffset;
        if (makeVisible) {
            int r = this.ratio;
            targetOffset = scrollView.getWidth() * r;
        } else {
            targetOffset = 0.0f;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(this.offset, targetOffset);
        float distance = Math.abs(targetOffset - this.offset);
        long duration = (long) (100.0f * distance / scrollView.getWidth()) + 180;
        this.animator = anim;
        anim.setDuration(duration);
        this.animator.setInterpolator(new DecelerateInterpolator(1.5f));
        this.animator.addUpdateListener(new AnimatorUpdateDispatcher(4, this));
        this.animator.addListener(new AnimatorEndAction(this, makeVisible, 0));
        this.animator.start();
    }

}
