/*
 * Returns the held MainActivity to home mode when run. A nonzero action first clears keyPending,
 * turns on standbyMode and calls refreshState, so the state is refreshed before enterHomeMode
 * runs; an action of zero goes straight to enterHomeMode.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final ActivityHolder holder;

    public ActionRunnable(ActivityHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Any nonzero value takes the standby branch, not just 1.
        if (this.action != 0) {
            ActivityHolder activityHolder = this.holder;
            MainActivity mainActivity = activityHolder.activity;
            mainActivity.keyPending = false;
            mainActivity.standbyMode = true;
            mainActivity.refreshState();
            activityHolder.activity.enterHomeMode();
            return;
        }
        ActivityHolder activityHolder2 = this.holder;
        MainActivity mainActivity2 = activityHolder2.activity;
        int backgroundColor = MainActivity.colorBackgroundCream;
        mainActivity2.enterHomeMode();
    }
}
