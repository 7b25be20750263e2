/*
 * Posts one step of the live voice session to run later.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * kind 0 starts a new session; any other kind switches the target language to text and, in the
 * speak state, starts a turn in it.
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
                LiveVoiceSession session = this.interpreter;
                String language = this.text;
                // A session is started only when it is open, idle and has no recognizer, so
                // running this twice does not create a second pool.
                if (!session.closed && session.state == VoiceState.IDLE && session.speechRecognizer == null) {
                    String apiKey;
                    try {
                        // If the stored key cannot be loaded, the run ends with the session
                        // unchanged.
                        apiKey = ApiKeyStore.load(session.context, 0);
                    } catch (Exception unused) {
                        return;
                    }
                    int length = apiKey.length();
                    int i = 0;
                    // Looks for a non-whitespace code point. A key that is empty or all whitespace
                    // never enters the body, so no recognizer is created. Otherwise the key is
                    // passed on untrimmed.
                    while (i < length) {
                        int codePointAt = apiKey.codePointAt(i);
                        if (!Character.isWhitespace(codePointAt)) {
                            session.speechRecognizer = new TranslationSessionPool(new KeySource(1, apiKey), new ClockSource(1), new TaskConsumer(4));
                            // Recorded with elapsedRealtime, which is monotonic and unaffected by
                            // changes to the wall clock.
                            session.sessionStartTime = SystemClock.elapsedRealtime();
                            // The connection is opened for "zh-Hans" however the target is chosen.
                            // An empty language then falls back to "en".
                            session.speechRecognizer.ensureConnection("zh-Hans");
                            session.updateTargetLanguage(language.isEmpty() ? "en" : language);
                            return;
                        }
                        i += Character.charCount(codePointAt);
                    }
                }
                return;
            default:
                interpreter.updateTargetLanguage(text);
                // This check runs after updateTargetLanguage, so it sees the state that call leaves.
                if (interpreter.state == VoiceState.SPEAK) {
                    interpreter.startTurn(interpreter.state, text);
                    return;
                }
                return;
        }
    }
}
