/*
 * On connect, asks the activity to refreshStatus. On disconnect, it clears statusConfirmed and
 * then calls updateStartControls.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * The home screen's binding to the interpreter service. While bound the service knows the screen
 * is watching; losing it leaves the status unconfirmed until the next broadcast.
 */
public final class InterpreterServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public InterpreterServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.refreshStatus();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The flag is cleared first so that updateStartControls sees the unconfirmed state.
        activity.statusConfirmed = false;
        activity.updateStartControls();
    }
}
