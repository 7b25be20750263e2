/*
 * Holds a single-thread executor, which runs submitted tasks one at a time in submission order, a
 * GeminiVisionClient for the activity, and a volatile session visible across threads.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class InterpreterHost {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final GeminiVisionClient engine;

    public volatile FrameSnapshot session;

    public InterpreterHost(MainActivity mainActivity, MetricsBuilder metricsBuilder) {
        this.engine = new GeminiVisionClient(mainActivity, false, SpeechConcurrencyGate.DEFAULT, metricsBuilder);
    }
}
