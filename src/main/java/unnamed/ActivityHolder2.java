/*
 * Every UI hook here (prepare, the permission prompt and the mode visuals) does the same one
 * thing: it resets the activity's slide toggle. Whichever path calls in, the slider goes back to
 * its rest position.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Holds the {@link MainActivity} for the slide toggle, the swipe, the page controller and the
 * permission dialogs; a start that stops at a prompt puts the slider back.
 */
public final class ActivityHolder2 {
    /**
     * Must be non-null: each method dereferences its slideToggle without a check.
     */
    public final MainActivity activity;

    public ActivityHolder2(MainActivity activity) {
        this.activity = activity;
    }

    public final void resetSlider() {
        activity.slideToggle.resetSlider();
    }

    public final void prepare() {
        resetSlider();
    }

    public final void onPermissionPrompt() {
        resetSlider();
    }

    public final void applyModeVisuals() {
        resetSlider();
    }
}
