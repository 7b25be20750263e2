/*
 * Turns text into an audio file with Android's on-device TextToSpeech. synthesizeToFile first
 * detects the text's language, then posts a TaskRunnable to the main thread with two latches, a
 * status, an engine holder and a released flag. It waits on both latches and reads the engine and
 * status from those holders. It then picks an installed voice for the detected locale, synthesizes
 * length-limited segments to temporary files, and writes their joined bytes to the output. Every
 * wait polls checkCancelled, which also fails after close, and the finally block always releases
 * the engine and deletes the temporary files.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextLanguage;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

public final class OfflineSpeechSynthesizer implements AutoCloseable {
    /**
     * Each of the two setup latches gets this limit on its own, so setup can wait up to about 30
     * seconds in total.
     */
    private static final long INIT_TIMEOUT_MS = 15_000L;
    private static final long UTTERANCE_TIMEOUT_MS = 30_000L;
    /**
     * A segment file above 16 MiB is rejected before it is read into memory.
     */
    private static final long MAX_CHUNK_BYTES = 16L * 1024 * 1024;

    public final Context context;
    public final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * close reads and clears this field from any thread, so it is volatile.
     */
    public volatile TextToSpeech engine;
    /**
     * Once set, every later checkCancelled call throws, which ends any synthesis still in
     * progress.
     */
    public volatile boolean closed;

    public OfflineSpeechSynthesizer(Context context) {
        this.context = context;
    }
    @Override
    public final void close() {
        closed = true;
        // Taking and clearing the field before stopping means a second close finds null and does
        // nothing.
        TextToSpeech current = engine;
        engine = null;
        if (current != null) {
            current.stop();
            current.shutdown();
        }
    }

    public final void synthesizeToFile(
            String text,
            File output,
            BooleanSupplier active
    ) throws IOException, InterruptedException {
        checkCancelled(active);
        Locale sourceLocale = detectSourceLocale(text);
        // Null comes back when there is no classifier, no hypothesis, low confidence, or a runtime
        // error during detection.
        if (sourceLocale == null) {
            AppLog.fail("系统暂未识别原文语种，无法使用离线朗读");
            return;
        }

        CountDownLatch initialized = new CountDownLatch(1);
        CountDownLatch discovered = new CountDownLatch(1);
        // Starts at ERROR, so if setup never reports, the check below fails instead of using a
        // half-ready engine.
        AtomicInteger initStatus = new AtomicInteger(TextToSpeech.ERROR);
        AtomicReference<TextToSpeech> holder = new AtomicReference<>();
        AtomicBoolean released = new AtomicBoolean();
        mainHandler.post(new TaskRunnable(this, released,
                active, discovered, initStatus, holder, initialized));
        List<File> temporaryChunks = new ArrayList<>();
        try {
            awaitLatch(initialized, active, INIT_TIMEOUT_MS);
            awaitLatch(discovered, active, INIT_TIMEOUT_MS);
            TextToSpeech tts = holder.get();
            if (initStatus.get() != TextToSpeech.SUCCESS || tts == null) {
                throw new IOException("系统离线朗读暂不可用");
            }

            Collection<Voice> voices = tts.getVoices();
            // Keeps the voices that pass FilterPredicate for the source locale, then takes the
            // maximum by LocaleScorer, with PriorityScorer and ExtractorFunction breaking ties. An
            // empty or null voice collection gives null.
            Voice best = voices == null ? null : (Voice) voices.stream()
                    .filter(new FilterPredicate(0, sourceLocale))
                    .max(java.util.Comparator.comparingInt(new LocaleScorer(2, sourceLocale))
                            .thenComparingInt(new PriorityScorer(0))
                            .thenComparing(new ExtractorFunction(0)))
                    .orElse(null);
            if (best == null || tts.setVoice(best) != TextToSpeech.SUCCESS) {
                throw new IOException("此原文语种未安装离线语音，请在系统语音设置中安装后重试");
            }

            tts.setSpeechRate(1f);
            tts.setPitch(1f);

            ArrayList<byte[]> chunkBytes = new ArrayList<>();
            int maxWholeInputLength = TextToSpeech.getMaxSpeechInputLength() - 1;
            for (Object segment : SpeechSegments.split(maxWholeInputLength, text)) {
                String chunk = (String) segment;
                checkCancelled(active);
                // The file is listed at once so the finally block deletes it even if synthesis of
                // this segment throws.
                File partial = SpeechTempFiles.createTempFile(output.getParentFile(), "local-part-");
                temporaryChunks.add(partial);
                String utteranceId = UUID.randomUUID().toString();
                CountDownLatch done = new CountDownLatch(1);
                AtomicInteger synthesisStatus = new AtomicInteger(TextToSpeech.ERROR);
                // Each segment gets its own utterance id, latch and status, so a callback left
                // over from an earlier segment cannot open this segment's latch.
                tts.setOnUtteranceProgressListener(new UtteranceCompletionListener(utteranceId, synthesisStatus, done));
                if (tts.synthesizeToFile(chunk, new Bundle(), partial, utteranceId) != TextToSpeech.SUCCESS) {
                    throw new IOException("离线朗读生成失败，请重试");
                }
                awaitLatch(done, active, UTTERANCE_TIMEOUT_MS);
                if (synthesisStatus.get() != TextToSpeech.SUCCESS
                        || partial.length() > MAX_CHUNK_BYTES) {
                    throw new IOException("离线朗读生成失败，请重试");
                }
                // All segment bytes stay in memory until every segment has finished; the output is
                // written only once, after a last cancellation check.
                chunkBytes.add(Files.readAllBytes(partial.toPath()));
            }
            checkCancelled(active);
            Files.write(output.toPath(), SpeechSegments.join(chunkBytes));
        } finally {
            TextToSpeech instance;
            // Setting released and clearing the holder under one lock keeps them consistent for
            // other code that locks this object.
            synchronized (this) {
                released.set(true);
                instance = holder.getAndSet(null);
                // The shared field is cleared only when it still points to this call's engine, so
                // a different engine stored there stays untouched.
                if (engine == instance) engine = null;
            }
            if (instance != null) {
                instance.stop();
                // The engine is stopped on this thread, and DispatchTask2 then gets it on the main
                // thread.
                mainHandler.post(new DispatchTask2(0, instance));
            }
            for (File partial : temporaryChunks) SpeechTempFiles.deleteTempFile(partial);
        }
    }

    /** Returns the confidently detected language of the text, or null if none was found. */
    private Locale detectSourceLocale(String text) {
        try {
            TextClassificationManager manager = context.getSystemService(TextClassificationManager.class);
            if (manager == null) {
                return null;
            }
            TextLanguage language = manager.getTextClassifier()
                    .detectLanguage(new TextLanguage.Request.Builder(text).build());
            // Needs at least one hypothesis whose top confidence is at least 0.5. A score of 0.49
            // gives null, and so does NaN, because the negated comparison is true for it.
            if (language.getLocaleHypothesisCount() <= 0
                    || !(language.getConfidenceScore(language.getLocale(0)) >= 0.5f)) {
                return null;
            }
            return language.getLocale(0).toLocale();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Polls the latch every 100 ms, so cancellation is seen within about that long. The deadline
     * uses elapsedRealtime, which keeps counting while the device sleeps. On timeout it calls
     * AppLog.fail and returns, leaving the caller to judge the state it finds.
     */
    public final void awaitLatch(
            CountDownLatch latch,
            BooleanSupplier active,
            long timeoutMs
    ) throws InterruptedIOException, InterruptedException {
        long timesOutAt = SystemClock.elapsedRealtime() + timeoutMs;
        while (!latch.await(100, TimeUnit.MILLISECONDS)) {
            checkCancelled(active);
            if (SystemClock.elapsedRealtime() >= timesOutAt) {
                AppLog.fail("");
                return;
            }
        }
        // A check after the latch opens catches cancellation that happened during the last wait.
        checkCancelled(active);
    }

    public final void checkCancelled(BooleanSupplier active) throws InterruptedIOException {
        // isInterrupted reads the interrupt flag without clearing it, so code further up still
        // sees the interrupt.
        if (closed || !active.getAsBoolean() || Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("cancelled");
        }
    }
}
