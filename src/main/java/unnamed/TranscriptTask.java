/*
 * Applies one recognized transcript fragment to the LiveVoiceSession reached through the host. The
 * constructor chosen decides the branch: mode before timestamp gives kind 0, for output text, and
 * timestamp before mode gives kind 1, for input text. When the isEnabled condition is false, run
 * only reports a stale callback to the sink. Otherwise both branches mark speech, update timing,
 * append the text to capped session fields, record the transcript and post it with the timestamp.
 * Kind 0 may also close the active recognizer, and kind 1 may switch the target language and post
 * a follow-up task.
 */
package unnamed;

import android.os.SystemClock;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.util.Locale;

/**
 * Delivers a transcript to the live session: kind 0 handles output text, kind 1 handles input text.
 */
public final class TranscriptTask implements Runnable {
    /**
     * Set only by the constructors. 0 selects the output branch, and any other value, in practice
     * 1, falls to the default branch.
     */
    public final int kind;

    public final SessionEventSender host;

    public final BoolCondition isEnabled;

    public final SpeechDiagnostics sink;

    public final String text;

    public final String lang;

    /**
     * Passed to postTranscript as the last step of each branch that finishes its work.
     */
    public final long timestamp;

    /**
     * LISTEN pins the recognizer language compared in kind 0 and enables language switching in
     * kind 1.
     */
    public final VoiceState mode;

    /**
     * Builds kind 1. The two constructors differ only in the order of the mode and timestamp
     * parameters.
     */
    public TranscriptTask(SessionEventSender host, BoolCondition isEnabled, SpeechDiagnostics sink, String text, String lang, long timestamp, VoiceState mode) {
        this.kind = 1;
        this.host = host;
        this.isEnabled = isEnabled;
        this.sink = sink;
        this.text = text;
        this.lang = lang;
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                if (isEnabled.getAsBoolean()) {
                    int length = text.length();
                    int codePoint;
                    // Steps by whole code points, so surrogate pairs are read as one character.
                    // Only the first non-whitespace character triggers speech detection, after
                    // which the loop stops. Blank text skips this block, but the rest of the
                    // branch still runs.
                    for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                        codePoint = text.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            host.session.onSpeechDetected();
                            LiveVoiceSession speakingSession = host.session;
                            speakingSession.retainedInput.flushing = true;
                            TimestampTracker speechTiming = speakingSession.speechTiming;
                            long now = SystemClock.elapsedRealtime();
                            int innerLength = text.length();
                            int innerCodePoint;
                            // Rescans the same text the outer loop just matched, so it always
                            // stops at the same character and records the timing exactly once.
                            for (int j = 0; j < innerLength; j += Character.charCount(innerCodePoint)) {
                                innerCodePoint = text.codePointAt(j);
                                if (!Character.isWhitespace(innerCodePoint)) {
                                    speechTiming.recordFirstNonBlank(now, text);
                                    speechTiming.sum = now;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // The false flag marks output text. The input branch passes true.
                    sink.onText(text.length(), lang, false);
                    LiveVoiceSession session = host.session;
                    session.translationText = LiveVoiceSession.appendCapped(session.translationText, text);
                    host.session.sessionStartTime = SystemClock.elapsedRealtime();
                    host.session.appendTranscript(mode, false, lang, text);
                    LiveVoiceSession streamSession = host.session;
                    // A recognizer close is considered only while a stream is active and the text
                    // has a non-whitespace character.
                    if (streamSession.activeStream != null) {
                        int textLength = text.length();
                        int textCodePoint;
                        for (int i = 0; i < textLength; i += Character.charCount(textCodePoint)) {
                            textCodePoint = text.codePointAt(i);
                            if (!Character.isWhitespace(textCodePoint)) {
                                // In LISTEN mode the comparison uses the fixed tag "zh-Hans".
                                // Otherwise it uses the live code of the session's target
                                // language.
                                String recognizerLanguage = mode == VoiceState.LISTEN
                                        ? "zh-Hans"
                                        : LanguageTags.findLanguage(streamSession.targetLanguage).liveCode;
                                // Stays true when the reported language is blank.
                                boolean sameLanguage = true;
                                // Only finds whether lang has any non-whitespace character. At the
                                // first one it compares languages once and leaves the loop.
                                int langLength = lang.length();
                                int j = 0;
                                while (j < langLength) {
                                    int langCodePoint = lang.codePointAt(j);
                                    if (Character.isWhitespace(langCodePoint)) {
                                        j += Character.charCount(langCodePoint);
                                        continue;
                                    }
                                    // Compare base language subtags, treating "cmn" as "zh".
                                    Locale locale = Locale.ROOT;
                                    // Example: a recognizer tag of "zh-Hans" gives "zh", and a
                                    // lang of "cmn-Hans-CN" gives "cmn", then "zh", so the two
                                    // match. A lang of "en-US" gives "en", which does not match.
                                    String recognizerBase = recognizerLanguage.toLowerCase(locale).split("-")[0];
                                    String normalizedRecognizer = recognizerBase.equals("cmn") ? "zh" : recognizerBase;
                                    String langBase = lang.toLowerCase(locale).split("-")[0];
                                    sameLanguage = normalizedRecognizer.equals(!langBase.equals("cmn") ? langBase : "zh");
                                    break;
                                }
                                // On a match, the last-voice time is reset to -1 and the
                                // recognizer is closed. On a mismatch the stream stays open.
                                if (sameLanguage) {
                                    streamSession.voiceActivity.lastVoiceAtMs = -1L;
                                    streamSession.activeStream.closeRecognizer();
                                }
                                break;
                            }
                        }
                    }
                    // Runs whether or not the recognizer was closed.
                    host.session.postTranscript(timestamp);
                    return;
                }
                // Reached only when the condition is false. No session state is touched.
                sink.onStaleCallback();
                return;
            }
            default: {
                LiveVoiceSession session = host.session;
                if (isEnabled.getAsBoolean()) {
                    // The input branch works only on non-blank text. Whitespace-only text returns
                    // at the end of the loop without posting anything.
                    int length = text.length();
                    int codePoint;
                    for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                        codePoint = text.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            session.onSpeechDetected();
                            RecordBuffer pendingAudio = session.retainedInput;
                            long now = SystemClock.elapsedRealtime();
                            // A negative lastTimestamp means unset, so it is filled only once
                            // after the buffer completes.
                            if (pendingAudio.completed && pendingAudio.lastTimestamp < 0L) {
                                pendingAudio.lastTimestamp = now;
                            }
                            // Stays empty unless a known language is found in LISTEN mode.
                            String translationLanguage = "";
                            session.pendingPrefix = "";
                            session.pendingText = "";
                            session.sessionStartTime = SystemClock.elapsedRealtime();
                            session.retainedInput.flushing = true;
                            LatencySample levelTracker = session.levelTracker;
                            long startTime = SystemClock.elapsedRealtime();
                            int innerLength = text.length();
                            int innerCodePoint;
                            // Rescans text already known to be non-blank, so startMs is always set
                            // to startTime.
                            for (int j = 0; j < innerLength; j += Character.charCount(innerCodePoint)) {
                                innerCodePoint = text.codePointAt(j);
                                if (!Character.isWhitespace(innerCodePoint)) {
                                    levelTracker.startMs = startTime;
                                    break;
                                }
                            }
                            session.speechTiming.recordFirstNonBlank(SystemClock.elapsedRealtime(), text);
                            sink.onText(text.length(), lang, true);
                            session.sourceText = LiveVoiceSession.appendCapped(session.sourceText, text);
                            // findLanguage may return null for an unknown tag. In that case
                            // noteText falls back to an empty string.
                            LanguageInfo info = LanguageTags.findLanguage(lang);
                            session.noteText = info == null ? "" : info.displayName;
                            // Example: in LISTEN mode, a lang mapping to code "en-US" updates the
                            // target language and sets translationLanguage to "en-US". An unknown
                            // tag leaves translationLanguage empty, and a "zh-" code skips the
                            // block.
                            if (mode == VoiceState.LISTEN && (info == null || !info.code.startsWith("zh-"))) {
                                if (info != null) {
                                    session.targetLanguage = info.code;
                                    session.updateTargetLanguage(info.code);
                                }
                                if (info != null) {
                                    translationLanguage = info.code;
                                }
                                // Posts the follow-up task only when the language differs from the
                                // last one sent, so repeated fragments in the same language post
                                // nothing.
                                if (!translationLanguage.equals(session.lastTranslation)) {
                                    session.lastTranslation = translationLanguage;
                                    // Posted to the main handler, so it runs after this task
                                    // returns.
                                    session.mainHandler.post(new RunnableTask(host, isEnabled, translationLanguage, 18));
                                }
                            }
                            session.appendTranscript(mode, true, lang, text);
                            session.postTranscript(timestamp);
                            return;
                        }
                    }
                    return;
                }
                sink.onStaleCallback();
                return;
            }
        }
    }

    /**
     * Builds kind 0, the output-text branch.
     */
    public TranscriptTask(SessionEventSender host, BoolCondition isEnabled, SpeechDiagnostics sink, String text, String lang, VoiceState mode, long timestamp) {
        this.kind = 0;
        this.host = host;
        this.isEnabled = isEnabled;
        this.sink = sink;
        this.text = text;
        this.lang = lang;
        this.mode = mode;
        this.timestamp = timestamp;
    }
}
