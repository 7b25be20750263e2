/*
 * Runs one of two jobs chosen by kind, and each constructor fills the untyped slots its kind
 * reads. Kind 0 creates a TextToSpeech engine for an offline synthesizer unless the synthesizer is
 * closed, the task is cancelled or the supplied condition fails. It publishes the engine only if
 * all three checks still pass under the synthesizer's lock, and it counts down latches for waiting
 * threads. Kind 1 wraps an analysis frame's source image in new frame info with an optional crop,
 * hands it to the analyzer and completes the callback. It fails the callback when the analysis use
 * case is no longer active.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * Kind 0 slots hold the synthesizer, a cancel flag, a go-ahead condition, the init latch and
     * status counter given to the engine's listener, the reference that receives the engine, and a
     * latch released when this task ends.
     */
    public TaskRunnable(OfflineSpeechSynthesizer synthesizer, AtomicBoolean atomicBoolean, BooleanSupplier condition, CountDownLatch countDownLatch, AtomicInteger atomicInteger, AtomicReference atomicReference, CountDownLatch doneLatch) {
        this.kind = 0;
        this.first = synthesizer;
        this.second = atomicBoolean;
        this.third = condition;
        this.fourth = countDownLatch;
        this.fifth = atomicInteger;
        this.sixth = atomicReference;
        this.seventh = doneLatch;
    }

    /**
     * Kind 1 slots: cropRect goes in seventh, and the analyzer and completer take fifth and sixth.
     */
    public TaskRunnable(AnalysisAnalyzerState useCase, CloseableResource frame, Matrix matrix, CloseableResource source, Rect cropRect, ImageAnalyzer consumer, CompletionCallback completer) {
        this.kind = 1;
        this.first = useCase;
        this.second = frame;
        this.third = matrix;
        this.fourth = source;
        this.seventh = cropRect;
        this.fifth = consumer;
        this.sixth = completer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    OfflineSpeechSynthesizer synthesizer = (OfflineSpeechSynthesizer) this.first;
                    AtomicBoolean cancelled = (AtomicBoolean) this.second;
                    BooleanSupplier condition = (BooleanSupplier) this.third;
                    CountDownLatch initLatch = (CountDownLatch) this.fourth;
                    AtomicInteger status = (AtomicInteger) this.fifth;
                    AtomicReference engineRef = (AtomicReference) this.sixth;
                    CountDownLatch doneLatch = (CountDownLatch) this.seventh;
                    // getClass throws a NullPointerException for a null synthesizer before the try
                    // is entered.
                    synthesizer.getClass();
                    try {
                        if (synthesizer.closed || cancelled.get() || !condition.getAsBoolean()) {
                            // No engine or listener is created on this path, so the init latch is
                            // counted down here.
                            initLatch.countDown();
                        } else {
                            TextToSpeech textToSpeech = new TextToSpeech(synthesizer.context, new SpeechInitListener(status, initLatch));
                            // Re-check under the lock; the engine is dropped if the state changed meanwhile.
                            synchronized (synthesizer) {
                                if (synthesizer.closed || cancelled.get() || !condition.getAsBoolean()) {
                                    // The new engine is shut down and is not stored on the
                                    // synthesizer or in the reference.
                                    textToSpeech.shutdown();
                                } else {
                                    synthesizer.engine = textToSpeech;
                                    engineRef.set(textToSpeech);
                                }
                            }
                        }
                    } catch (RuntimeException unused) {
                        // A RuntimeException from the engine constructor or from the condition
                        // still releases the init latch. The finally block releases doneLatch on
                        // every path.
                        initLatch.countDown();
                    } finally {
                        doneLatch.countDown();
                    }
                    return;
                }
            default:
                {
                    AnalysisAnalyzerState useCase = (AnalysisAnalyzerState) this.first;
                    CloseableResource frame = (CloseableResource) this.second;
                    Matrix matrix = (Matrix) this.third;
                    CloseableResource source = (CloseableResource) this.fourth;
                    Rect cropRect = (Rect) this.seventh;
                    ImageAnalyzer consumer = (ImageAnalyzer) this.fifth;
                    CompletionCallback completer = (CompletionCallback) this.sixth;
                    if (useCase.active) {
                        TagMap tags = frame.getInfo().getTags();
                        long timestamp = frame.getInfo().getTimestamp();
                        // Rotation is reported as 0 when the use case has already applied it.
                        // Otherwise it is the use case's rotation degrees.
                        int rotation = useCase.rotationApplied ? 0 : useCase.rotationDegrees;
                        FrameInfo info = new FrozenImageInfo(tags, timestamp, rotation, matrix);
                        SettableImage cropped = new SettableImage(source, null, info);
                        // An empty rectangle leaves the image's crop untouched.
                        if (!cropRect.isEmpty()) {
                            cropped.setCropRect(cropRect);
                        }
                        consumer.deliver(cropped);
                        // The completer succeeds with null once the image has been delivered.
                        completer.complete(null);
                    } else {
                        // A detached use case fails the completer with a cancellation, and nothing
                        // is delivered to the analyzer.
                        completer.fail(new CanceledOperationException("ImageAnalysis is detached"));
                    }
                    return;
                }
        }
    }
}
