/*
 * Bridges the asynchronous TextToSpeech init callback to a waiting thread. onInit stores the
 * status before counting down, so a thread released from await reads the final status.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** Stores the text-to-speech engine's init status and releases whoever waits for it. */
public final class SpeechInitListener implements TextToSpeech.OnInitListener {
    public final AtomicInteger status;
    public final CountDownLatch latch;

    public SpeechInitListener(AtomicInteger status, CountDownLatch latch) {
        this.status = status;
        this.latch = latch;
    }

    @Override
    public final void onInit(int initStatus) {
        this.status.set(initStatus);
        this.latch.countDown();
    }
}
