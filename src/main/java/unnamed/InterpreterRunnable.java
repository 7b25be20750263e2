package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * kind 0 starts a new session; any other kind restarts the stream with text.
 */
public final class InterpreterRunnable implements Runnable {
    public final int kind;
    public final LiveVoiceSession interpreter;
    public final String text;

    public InterpreterRunnable(LiveVoiceSession liveVoiceSession, String str, int i) {
        this.kind = i;
        this.interpreter = liveVoiceSession;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LiveVoiceSession liveVoiceSession = this.interpreter;
                String str = this.text;
                // Only an open, idle session without a recognizer starts; otherwise nothing
                // happens.
                if (!liveVoiceSession.closed && liveVoiceSession.state == VoiceState.IDLE && liveVoiceSession.speechRecognizer == null) {
                    String load;
                    try {
                        load = ApiKeyStore.load(liveVoiceSession.context, 0);
                    } catch (Exception unused) {
                        return;
                    }
                    int length = load.length();
                    int i = 0;
                    // The recognizer is built only when the key has a non-whitespace character, so
                    // a blank key does nothing.
                    while (i < length) {
                        int codePointAt = load.codePointAt(i);
                        if (!Character.isWhitespace(codePointAt)) {
                            liveVoiceSession.speechRecognizer = new TranslationSessionPool(new KeySource(1, load), new ClockSource(1), new TaskConsumer(4));
                            liveVoiceSession.sessionStartTime = SystemClock.elapsedRealtime();
                            liveVoiceSession.speechRecognizer.ensureConnection("zh-Hans");
                            // Empty text falls back to "en".
                            liveVoiceSession.updateTargetLanguage(str.isEmpty() ? "en" : str);
                            return;
                        }
                        i += Character.charCount(codePointAt);
                    }
                }
                return;
            default:
                LiveVoiceSession liveVoiceSession2 = this.interpreter;
                String str2 = this.text;
                liveVoiceSession2.updateTargetLanguage(str2);
                // This check runs after startStream, so it sees the state that call leaves.
                if (liveVoiceSession2.state == VoiceState.SPEAK) {
                    liveVoiceSession2.startTurn(liveVoiceSession2.state, str2);
                    return;
                }
                return;
        }
    }
}
