/*
 * Sends each logging event to every listener in its list; the constructor fills the list with one
 * LogSender.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeListener implements LogListener {
    public final ArrayList listeners = new ArrayList<>();

    public CompositeListener(Context context, LoggingOptions options) {
        LogSender l = new LogSender(context, options);
        this.listeners.add(l);
    }

    @Override
    public final void onEvent(CloudAudioCallback s) {
        // Listeners are called one after another in insertion order; if one throws, the ones after
        // it are not called.
        Iterator it = this.listeners.iterator();

        while (it.hasNext()) {
            LogListener p = (LogListener) it.next();
            p.onEvent(s);
        }

    }
}
