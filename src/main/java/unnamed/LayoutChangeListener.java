/*
 * Reacts to a view's new bounds for one of several targets, with kind choosing the branch and the
 * cast of target. Most kinds act only when the size changed: they resize a view, re-post scroll or
 * WebView work, or rebind a camera. Kinds 0 to 5 return after their branch; any other kind passes
 * the new bounds to a StreetCaptureView's overlay and redraws it.
 */
package unnamed;

import android.view.View;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override  // android.view.View$OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch(this.kind) {
            case 0: {
                ViewportHolder holder = (ViewportHolder)this.target;
                // Size is right minus left and bottom minus top, so a move without resizing does
                // nothing. For example, shifting from 0..100 to 50..150 keeps the width at 100.
                if(right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    holder.onBoundsChanged();
                    MainThreadCheck.assertMainThread();
                    holder.getViewPort();
                }

                return;
            }
            case 1: {
                RecommendedContentActivity activity = (RecommendedContentActivity)this.target;
                int state = RecommendedContentActivity.INITIAL_STATE;
                if(right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posting to the next animation frame keeps the WebView work out of the
                    // current layout pass.
                    activity.webView.postOnAnimation(new DispatchTask2(26, activity));
                }

                return;
            }
            case 2: {
                LanguagePicker picker = (LanguagePicker)this.target;
                // Only a width change matters here; a change in height alone posts nothing.
                if(right - left != oldRight - oldLeft) {
                    picker.shortcutsScroll.post(new LanguagePickerRunnable(picker, 1));
                }

                return;
            }
            case 3: {
                LiveInterpreterView interpreterView = (LiveInterpreterView)this.target;
                if(right - left != oldRight - oldLeft) {
                    interpreterView.languageScroll.post(new ScrollActionRunnable(interpreterView, 10));
                }

                return;
            }
            case 4: {
                View targetView = (View)this.target;
                int height = bottom - top;
                // Mirrors this view's height onto the target view. The check skips requestLayout
                // when the heights already match, so no extra layout pass is requested.
                if(targetView.getLayoutParams().height != height) {
                    targetView.getLayoutParams().height = height;
                    targetView.requestLayout();
                }

                return;
            }
            case 5: {
                BookCameraController controller = (BookCameraController)this.target;
                // Rebinds only while running, with both sides positive and the size changed, so a
                // layout collapsed to zero width or height never rebinds.
                if(controller.running) {
                    int width = right - left;
                    if(width > 0) {
                        int height = bottom - top;
                        if(height > 0 && (width != oldRight - oldLeft || height != oldBottom - oldTop)) {
                            controller.rebindCamera();
                        }
                    }
                }

                return;
            }
        }

        LabelOverlayView overlay = ((StreetCaptureView)this.target).overlayView;
        // Stores the full bounds rather than just the size, so this branch redraws on every
        // layout, including plain moves.
        overlay.toolbarBounds = new LabelBox(left, top, right, bottom);
        overlay.invalidate();
    }
}
