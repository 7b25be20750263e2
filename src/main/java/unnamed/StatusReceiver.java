/*
 * Broadcast receiver with two modes picked by the constructor. Mode 0 turns status broadcasts into
 * StatusEvent objects for an InterpreterEventConsumer and drops out-of-order ones; mode 1 holds a
 * SessionHelper and inspects the package in the intent's data. lastStatus holds the newest session
 * and sequence pair seen, and only mode 0 sets it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class StatusReceiver extends BroadcastReceiver {
    public final Object callback;
    public final int mode;
    public Object lastStatus;

    public StatusReceiver(InterpreterEventConsumer callback) {
        this.mode = 0;
        StatusSequence sequence = new StatusSequence();
        // Starting both values at Long.MIN_VALUE lets any first broadcast through, unless both of
        // its numbers are also Long.MIN_VALUE.
        sequence.lastSession = Long.MIN_VALUE;
        sequence.lastSequence = Long.MIN_VALUE;
        this.lastStatus = sequence;
        this.callback = callback;
    }

    public StatusReceiver(SessionHelper sessionHelper) {
        this.mode = 1;
        this.callback = sessionHelper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                // Ignores null intents, other actions, and broadcasts that carry no status string.
                if (intent == null || !"com.example.livevoiceinterpreter.action.STATUS".equals(intent.getAction())) {
                    return;
                }
                String string = intent.getStringExtra("status");
                if (string == null) {
                    return;
                }
                StatusSequence sequence = (StatusSequence) this.lastStatus;
                // Missing session or sequence extras read as 0.
                long session = intent.getLongExtra("statusSession", 0L);
                long seq = intent.getLongExtra("statusSequence", 0L);
                // Ignore statuses that are not newer than the last one delivered
                if (session < sequence.lastSession
                        || (session == sequence.lastSession && seq <= sequence.lastSequence)) {
                    return;
                }

                // Example: after session 2 sequence 5, a later session 2 sequence 5 or lower, or
                // any session 1, is dropped, while session 2 sequence 6 or session 3 sequence 0 is
                // accepted and recorded. The event gets -1 when activeKeySlot is missing and
                // reports separately whether networkGapNotice was present.
                sequence.lastSession = session;
                sequence.lastSequence = seq;
                ((InterpreterEventConsumer) this.callback).accept(
                        new StatusEvent(
                                string,
                                intent.getBooleanExtra("active", false),
                                intent.getStringExtra("state"),
                                intent.getBooleanExtra("userPaused", false),
                                intent.getBooleanExtra("mediaAudioReceived", false),
                                intent.getBooleanExtra("chineseAudioPlayed", false),
                                intent.getStringExtra("sourceLanguage"),
                                intent.getStringExtra("subtitleText"),
                                intent.getIntExtra("activeKeySlot", -1),
                                intent.hasExtra("networkGapNotice"),
                                intent.getBooleanExtra("networkGapNotice", false)
                        )
                );
                return;
            default:
                Uri data = intent.getData();
                // Takes the package from the data URI's scheme-specific part, or null when the
                // intent has no data.
                String packageName = data != null ? data.getSchemeSpecificPart() : null;
                if ("com.google.android.gms".equals(packageName)) {
                    throw null;
                }
                return;
        }
    }
}
