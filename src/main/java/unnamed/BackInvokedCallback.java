/*
 * One class serves both uses by casting target according to kind, so the caller must pair kind 0
 * with a Runnable and kind 1 with the activity. Any kind other than 0 takes the activity branch.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

/**
 * Back from the system back dispatcher (API 33+). Kind 0 runs a Runnable; kind 1 asks the
 * recommended content page to close its overlay, or go back, or finish.
 */
public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        if (kind == 0) {
            ((Runnable) target).run();
        } else {
            ((RecommendedContentActivity) target).closeDirectoryOverlay();
        }
    }
}
