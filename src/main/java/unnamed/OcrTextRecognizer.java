/*
 * Runs text recognition on a bitmap with several script-specific detectors plus a separate Thai
 * reader, merges their boxes into one ranked list and tracks which reader does best. Each
 * recognize call chooses which detectors run from a call counter, a rotating index and the best
 * reader so far. It waits for their tasks and turns each block or line into a scored candidate
 * through addCandidate. It then sorts the candidates, drops overlapping boxes and credits the kept
 * scores to their readers. The counter, rotation and best-reader fields carry over between calls
 * and steer the next one. close releases the detectors, the executor and the Thai reader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;

import com.google.mlkit.vision.text.internal.zzn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class OcrTextRecognizer implements AutoCloseable {
    /**
     * Index order matters: 0 is the default detector, which always runs, and 1 to 4 are the
     * Japanese, Korean, Devanagari and Chinese detectors that addCandidate boosts. Index
     * detectors.length (5) stands for the Thai reader in the score table.
     */
    public final LifecycleCloseable[] detectors = new LifecycleCloseable[]{ DetectorFactory.create(DetectorSettings.DEFAULT), DetectorFactory.create(new JapaneseTextRecognizer()), DetectorFactory.create(new KoreanTextRecognizer()), DetectorFactory.create(new DevanagariTextRecognizer()), DetectorFactory.create(new ChineseTextRecognizer()) };
    /**
     * Runs the Thai reader in the background, used only in low-memory mode.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final TesseractOcr thaiReader;
    /**
     * Advanced on each call that picks a rotating detector, so the detectors take turns.
     */
    public int rotation = 1;
    /**
     * Count of recognize calls that got past the reading stage; while it is 0 every detector runs.
     */
    public int callCount;
    /**
     * Reader with the highest total score from the latest call, from 0 to detectors.length
     * inclusive.
     */
    public int bestReader;

    public OcrTextRecognizer(Context context) {
        this.thaiReader = new TesseractOcr(context);
    }

    // Waits until every task has finished; an interrupt is remembered and restored afterwards.
    public static void awaitAll(ArrayList tasks) {
        DirectExecutor continuationExecutor = CallbackExecutors.continuationExecutor;
        TaskResult combined;
        // An empty list completes at once with an empty result.
        if (tasks.isEmpty()) {
            List empty = Collections.EMPTY_LIST;
            combined = new TaskResult();
            combined.setResult(empty);
        } else {
            TaskResult whenAll;
            if (tasks.isEmpty()) {
                whenAll = new TaskResult();
                whenAll.setResult(null);
            } else {
                for (Object task : tasks) {
                    if (task == null) {
                        // A null entry is reported through AppLog.fail and nothing is awaited.
                        AppLog.fail("null tasks are not accepted");
                        return;
                    }
                }
                whenAll = new TaskResult();
                // The counter is given the task count and whenAll, and is registered on every task
                // as its success, failure and cancel listener.
                CompletionCounter counter = new CompletionCounter(tasks.size(), whenAll);
                for (Object item : tasks) {
                    TaskResult task = (TaskResult) item;
                    ImmediateExecutor listenerExecutor = CallbackExecutors.listenerExecutor;
                    task.addOnSuccessListener(listenerExecutor, counter);
                    task.addOnFailureListener(listenerExecutor, counter);
                    TaskCompletionAdapter cancelCallback = new TaskCompletionAdapter((Executor) listenerExecutor, (CanceledListener) counter);
                    task.listeners.enqueue(cancelCallback);
                    task.notifyListeners();
                }
            }
            TaskContinuation continuation = new TaskContinuation(tasks);
            combined = new TaskResult();
            TaskCompletionAdapter continuationCallback = new TaskCompletionAdapter(continuationExecutor, continuation, combined);
            whenAll.listeners.enqueue(continuationCallback);
            whenAll.notifyListeners();
        }
        boolean interrupted = false;
        try {
            // Any exception other than an interrupt is rethrown unchecked and ends the wait.
            while (true) {
                try {
                    AsyncTasks.await(combined);
                    return;
                }
                catch (Exception e) {
                    if (!(e instanceof InterruptedException)) {
                        throw sneakyThrow(e);
                    }
                    interrupted = true;
                }
            }
        }
        finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final ArrayList<TextVector> recognize(Bitmap bitmap, boolean filter, boolean lowMem) {
        ArrayList<ScoredCandidate> results = new ArrayList<ScoredCandidate>();
        // -1 means no rotating detector. In low-memory mode only calls 0, 4, 8 and so on rotate;
        // otherwise rotation cycles through 0 to 4, e.g. rotation 7 picks detector 2.
        int rotatingReader = lowMem && this.callCount % 4 != 0 ? -1 : this.rotation++ % this.detectors.length;
        ArrayList<TaskResult> detectorTasks = new ArrayList<TaskResult>();
        long started = SystemClock.elapsedRealtime();
        BitmapHolder holder = new BitmapHolder(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int allocationByteCount = bitmap.getAllocationByteCount();
        NativeLibrary logger;
        // Fetches the shared logger, creating its cache on first use; the construction time also
        // covers the bitmap holder setup and this lookup.
        synchronized (LoggerRegistry.class) {
            LoggerKey key = new LoggerKey();
            synchronized (LoggerRegistry.class) {
                LoggerCache cache = LoggerRegistry.instance;
                if (cache == null) {
                    cache = new LoggerCache(0);
                    LoggerRegistry.instance = cache;
                }
                logger = (NativeLibrary) cache.get(key);
            }
        }
        long constructionMs = SystemClock.elapsedRealtime() - started;
        // The input image construction is reported at most once every 30 seconds.
        EventCode eventType = EventCode.INPUT_IMAGE_CONSTRUCTION;
        TaskResult appIdTask = logger.primaryLazy;
        long now = SystemClock.elapsedRealtime();
        HashMap lastLogTimes = logger.lastRequestTimes;
        if (lastLogTimes.get(eventType) == null || now - (Long) lastLogTimes.get(eventType) > 30000L) {
            lastLogTimes.put(eventType, now);
            ImageInfoBuilder info = new ImageInfoBuilder();
            info.format = InputFormat.BITMAP;
            info.source = InputSource.BITMAP;
            // The masks clear the sign bit, so the reported sizes and duration are never negative.
            info.byteCount = allocationByteCount & 0x7fffffff;
            info.height = height & 0x7fffffff;
            info.width = width & 0x7fffffff;
            info.durationMs = 0x7fffffffffffffffL & constructionMs;
            info.rotation = 0;
            ImageInfo imageInfo = new ImageInfo(info);
            MetricsEventBuilder eventBuilder = new MetricsEventBuilder(26);
            eventBuilder.imageInfo = imageInfo;
            MetricsEvent event = new MetricsEvent(eventBuilder);
            // Uses the lazily resolved app id when that task succeeded, else resolves it from the
            // module key.
            String appId = appIdTask.isSuccessful() ? (String) appIdTask.getResult() : ReaderConfig.DEFAULT.resolve(logger.moduleKey);
            StatusUtils.runInBackground(1, new LogTask(logger, event, appId));
        }
        // The Thai reader runs when filtering, on the first call, while it is the best reader, or
        // every 8th call (every 12th in low-memory mode).
        boolean useThaiBackground = filter || this.callCount == 0 || this.bestReader == this.detectors.length || this.callCount % (lowMem ? 12 : 8) == 0;
        Exception err = null;
        Future<List<TextVector>> thaiFuture = null;
        // In low-memory mode the Thai read overlaps with the detector tasks on the single-thread
        // executor.
        if (lowMem && useThaiBackground) {
            thaiFuture = this.executor.submit(() -> this.runThaiReader(bitmap));
        }
        try {
            // Low-memory mode starts the selected detectors up front and waits for all of them
            // before reading results. Null placeholders keep detectorTasks indexed by detector.
            if (lowMem) {
                try {
                    for (int detector = 0; detector < this.detectors.length; ++detector) {
                        TaskResult task = !(filter || this.callCount == 0 || detector == 0 || detector == this.bestReader) && detector != rotatingReader ? null : this.runDetector(detector, holder);
                        detectorTasks.add(task);
                    }
                }
                catch (Exception e) {
                    // A failure while starting detectors is held until the tasks already started
                    // have been awaited, then rethrown.
                    err = e;
                }
                ArrayList<TaskResult> tasks = new ArrayList<TaskResult>();
                for (TaskResult task : detectorTasks) {
                    if (task == null) continue;
                    tasks.add(task);
                }
                OcrTextRecognizer.awaitAll(tasks);
                if (err != null) {
                    throw sneakyThrow(err);
                }
            }
            for (int i = 0; i < this.detectors.length; ++i) {
                // Uses the same selection as low-memory mode: every reader when filtering or on
                // the first call, otherwise reader 0, the best reader and the rotating one.
                if (!filter && this.callCount > 0 && i != 0 && i != this.bestReader && i != rotatingReader) continue;
                // Outside low-memory mode each detector is started and awaited in turn.
                TaskResult task = lowMem ? detectorTasks.get(i) : this.runDetector(i, holder);
                for (Object item : Collections.unmodifiableList(((ItemListHolder) AsyncTasks.await(task)).items)) {
                    TextBlockList block = (TextBlockList) item;
                    // Full mode scores whole blocks by their mean line confidence, e.g. lines at
                    // 0.9 and 0.7 give 0.8, and a block without lines gives 0 because of the
                    // max(1, …) divisor. Low-memory mode emits each line separately with its own
                    // confidence.
                    if (!lowMem) {
                        List lines;
                        float confidence = 0.0f;
                        // The lines field is read under the block's monitor.
                        synchronized (block) {
                            lines = block.lines;
                        }
                        for (Object line : lines) {
                            confidence += ((TextLine) line).confidence;
                        }
                        String text = (String) block.text;
                        if (text == null) {
                            text = "";
                        }
                        Point[] points = (Point[]) block.points;
                        synchronized (block) {
                            lines = block.lines;
                        }
                        OcrTextRecognizer.addCandidate(results, text, points, confidence / (float) Math.max(1, lines.size()), i, bitmap, lowMem);
                        continue;
                    }
                    List lines;
                    synchronized (block) {
                        lines = block.lines;
                    }
                    for (Object entry : lines) {
                        TextLine line = (TextLine) entry;
                        String text = (String) line.text == null ? "" : (String) line.text;
                        OcrTextRecognizer.addCandidate(results, text, (Point[]) line.points, line.confidence, i, bitmap, lowMem);
                    }
                }
            }
            if (useThaiBackground) {
                try {
                    // Uses the background result when one was started, else reads on this thread.
                    List<TextVector> thai = thaiFuture == null ? this.runThaiReader(bitmap) : (List) OcrTextRecognizer.awaitFuture(thaiFuture);
                    for (TextVector result : thai) {
                        // Thai results keep their weight, plus 2 in full mode, and are credited to
                        // the extra score slot.
                        results.add(new ScoredCandidate(result, result.weight + (float) (lowMem ? 0 : 2), this.detectors.length));
                    }
                }
                catch (Exception thaiException) {
                    // A Thai failure is only logged, and the detector results are still returned.
                    Log.w("VisionTranslation", "thai_ocr_unavailable=" + thaiException.getClass().getSimpleName());
                }
            }
            ++this.callCount;
            if (lowMem) {
                ArrayList<TextVector> merged = new ArrayList<TextVector>();
                for (ScoredCandidate candidate : results) {
                    merged.add(candidate.vector);
                }
                results.removeIf(new FilterPredicate2(merged, bitmap, 1));
            }
            // Sorted descending by the extracted value, so the overlap check below keeps the
            // first-ranked of any overlapping boxes.
            results.sort(Comparator.comparingDouble(new ValueExtractor(2)).reversed());
            ArrayList<TextVector> out = new ArrayList<TextVector>();
            float[] scores = new float[this.detectors.length + 1];
            for (ScoredCandidate candidate : results) {
                boolean dup = false;
                for (TextVector o : out) {
                    // A candidate counts as a duplicate when its box has an IoU above 0.35 with a
                    // kept box, or an overlapMin above 0.8.
                    if (!(TextTracker.iou(o.vector, candidate.vector.vector) > 0.35f) && !(TextTracker.overlapMin(o.vector, candidate.vector.vector) > 0.8f)) continue;
                    dup = true;
                    break;
                }
                // Without filtering at most 60 boxes are kept; with filtering there is no cap.
                if (dup || !filter && out.size() >= 60) continue;
                out.add(candidate.vector);
                // Only kept candidates add to their reader's total, so duplicates credit no
                // reader.
                scores[candidate.reader] += candidate.score;
            }
            int previousReader = this.bestReader;
            for (int i = 0; i < scores.length; ++i) {
                // Only a strictly greater score takes over, and the search starts from the
                // previous best, so ties keep the current holder.
                if (scores[i] <= scores[this.bestReader]) continue;
                this.bestReader = i;
            }
            if (previousReader != this.bestReader || this.callCount == 1) {
                Log.i("VisionTranslation", "ocr_reader=" + this.bestReader + " scores=" + Arrays.toString(scores));
            }
            return out;
        }
        finally {
            // The background Thai read is joined before the method returns or throws, so it never
            // outlives the call.
            if (thaiFuture != null) {
                try {
                    OcrTextRecognizer.awaitFuture(thaiFuture);
                }
                catch (Exception e) {
                    // A failed background read has already been reported where its result was used.
                    if (!(e instanceof ExecutionException)) {
                        throw sneakyThrow(e);
                    }
                }
            }
        }
    }

    /**
     * Logs the elapsed time and whether the read returned, including when it throws.
     */
    public final ArrayList<TextVector> runThaiReader(Bitmap bitmap) {
        long started = SystemClock.elapsedRealtime();
        boolean success = false;
        try {
            ArrayList<TextVector> texts = this.thaiReader.recognize(bitmap);
            success = true;
            return texts;
        }
        finally {
            Log.i("VisionTranslation", "ocr_reader_timing reader=thai ms=" + (SystemClock.elapsedRealtime() - started) + " state=" + (success ? "ok" : "failed"));
        }
    }

    /**
     * Blocks until the future finishes and retries after interrupts, restoring the interrupt flag
     * afterwards. An execution failure is rethrown unchecked as the ExecutionException itself.
     */
    public static Object awaitFuture(Future<?> future) {
        boolean interrupted = false;
        try {
            Object object;
            while (true) {
                try {
                    object = future.get();
                }
                catch (InterruptedException ignored) {
                    interrupted = true;
                    continue;
                }
                catch (ExecutionException e) {
                    throw sneakyThrow(e);
                }
                break;
            }
            return object;
        }
        finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // Readers 1 to 4 score higher when the text holds the script they were built for.
    public static void addCandidate(ArrayList<ScoredCandidate> out, String label, Point[] points, float confidence, int reader, Bitmap bitmap, boolean lowMem) {
        String label2 = label.trim();
        // Only boxes with exactly four corners are used.
        if (points.length != 4) {
            return;
        }
        boolean hasText = false;
        int codePoint = 0;
        // Skips labels that are empty or contain only whitespace, stepping by code point so
        // surrogate pairs are read whole.
        for (int i = 0; i < label2.length(); i += Character.charCount(codePoint)) {
            codePoint = label2.codePointAt(i);
            if (Character.isWhitespace(codePoint)) continue;
            hasText = true;
            break;
        }
        if (!hasText) {
            return;
        }
        float[] coords = new float[8];
        for (int i = 0; i < 4; ++i) {
            // Corners are normalised to 0..1 by the bitmap size and clamped; e.g. x 1200 on a
            // 1000-wide bitmap becomes 1.0.
            coords[i * 2] = Math.max(0.0f, Math.min(1.0f, (float) points[i].x / (float) bitmap.getWidth()));
            coords[i * 2 + 1] = Math.max(0.0f, Math.min(1.0f, (float) points[i].y / (float) bitmap.getHeight()));
        }
        if (!BoxMath.isValid(coords)) {
            return;
        }
        TextVector result = new TextVector(label2, coords, confidence);
        boolean hasJapanese = label2.matches("(?s).*[\\u3040-\\u30ff].*");
        boolean hasKorean = label2.matches("(?s).*[\\uac00-\\ud7af\\u1100-\\u11ff].*");
        boolean hasDevanagari = label2.matches("(?s).*[\\u0900-\\u097f].*");
        boolean hasCjk = label2.matches("(?s).*[\\u3400-\\u9fff].*");
        float boost = 0.0f;
        // A reader that matches its own script earns 2.0 (0.35 in low-memory mode), and the
        // Japanese or Chinese reader seeing CJK ideographs earns 1.0 (0.2). Reader 0 gets 0.15.
        // E.g. reader 2 at confidence 0.6 on Hangul in full mode scores 2.6.
        if (reader == 1 && hasJapanese || reader == 2 && hasKorean || reader == 3 && hasDevanagari) {
            boost = lowMem ? 0.35f : 2.0f;
        }
        else if ((reader == 1 || reader == 4) && hasCjk) {
            boost = lowMem ? 0.2f : 1.0f;
        }
        else if (reader == 0) {
            boost = 0.15f;
        }
        // The TextVector keeps the raw confidence; only the candidate's score carries the boost.
        out.add(new ScoredCandidate(result, confidence + boost, reader));
    }

    /**
     * A closed detector, or an image under 32 pixels on either side, yields an already failed task
     * instead of an exception.
     */
    public final TaskResult runDetector(int i, BitmapHolder holder) {
        long started = SystemClock.elapsedRealtime();
        zzn detector = (zzn) this.detectors[i];
        TaskResult task;
        // The closed check and the submission happen under the detector's monitor, so both see the
        // same state.
        synchronized (detector) {
            if (detector.G.get()) {
                DetectorException error = new DetectorException(14, "This detector is already closed!");
                task = new TaskResult();
                task.setException(error);
            }
            else if (holder.width >= 32 && holder.height >= 32) {
                task = detector.H.submitTask(detector.J, new DetectTask(detector, holder), detector.I.H);
            }
            else {
                DetectorException error = new DetectorException(3, "InputImage width and height should be at least 32!");
                task = new TaskResult();
                task.setException(error);
            }
        }
        SerialExecutor callback = DefaultPools.smallPool;
        OcrTimingLogger trace = new OcrTimingLogger(started, i);
        TaskCompletionAdapter timingCallback = new TaskCompletionAdapter(callback, trace);
        // Every task, failed ones included, gets a timing listener built from the start time and
        // the detector index.
        task.listeners.enqueue(timingCallback);
        task.notifyListeners();
        return task;
    }

    @Override
    public final void close() {
        // The detectors are closed first, then the executor stops taking work and the Thai reader
        // is closed. shutdown does not wait for a running background read.
        LifecycleCloseable[] closeables = this.detectors;
        int count = closeables.length;
        int index = 0;
        while (index < count) {
            LifecycleCloseable detector = closeables[index];
            detector.close();
            ++index;
        }
        this.executor.shutdown();
        this.thaiReader.close();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
