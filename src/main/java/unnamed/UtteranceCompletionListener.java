/*
 * A caller shares status and done with this listener, starts one utterance and waits on the latch.
 * Each end callback ignores other ids, stores a code and then counts down. Because the code is
 * stored first, a thread returning from await reads it. status ends as SUCCESS, ERROR, or the
 * engine's own code from the two-argument onError.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

// Records how one utterance ended and releases the latch that waits for it.
public final class UtteranceCompletionListener extends UtteranceProgressListener {
    public final String utteranceId;
    public final AtomicInteger status;
    public final CountDownLatch done;

    public UtteranceCompletionListener(String utteranceId, AtomicInteger status, CountDownLatch done) {
        this.utteranceId = utteranceId;
        this.status = status;
        this.done = done;
    }

    @Override
    public void onStart(String id) {
    }

    @Override
    public void onDone(String id) {
        // Callbacks for other utterances on the same engine must not release this waiter.
        if (utteranceId.equals(id)) {
            status.set(TextToSpeech.SUCCESS);
            done.countDown();
        }
    }

    @Override
    public void onError(String id) {
        if (utteranceId.equals(id)) {
            status.set(TextToSpeech.ERROR);
            done.countDown();
        }
    }

    @Override
    public void onError(String id, int errorCode) {
        if (utteranceId.equals(id)) {
            status.set(errorCode);
            done.countDown();
        }
    }
}
