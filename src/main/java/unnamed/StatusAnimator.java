/*
 * Runnable that drives one of two dot animations on a MainActivity: kind 0 animates the waiting
 * subtitle and any other kind the speaking title. Each re-posts itself every 650 ms while its
 * active flag stays set.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class StatusAnimator implements Runnable {
    public final int tickKind;
    public final MainActivity activity;

    public StatusAnimator(MainActivity owner, int tickKind) {
        this.tickKind = tickKind;
        this.activity = owner;
    }

    @Override
    public final void run() {
        int kind = tickKind;
        switch (kind) {
            case 0:
                // The waiting loop stops once its flag clears, the subtitle view is gone, or the
                // activity is finishing or destroyed.
                if (activity.waitingAnimationActive && activity.statusSubtitle != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Cycle the dot count 1..3
                    int dots = activity.waitingDots;
                    activity.waitingDots = dots != 3 ? dots + 1 : 1;
                    activity.renderWaitingText();
                    activity.statusSubtitle.postDelayed(this, 650L);
                }
                return;
            default:
                if (activity.speakingAnimationActive && activity.statusTitle != null) {
                    activity.renderSpeakingText();
                    // Here the text is rendered before the count advances 1, 2, 3, 1, and the loop
                    // continues only while the system has animators enabled.
                    activity.speakingDots = activity.speakingDots % 3 + 1;
                    if (ValueAnimator.areAnimatorsEnabled()) {
                        activity.statusTitle.postDelayed(this, 650L);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
