/*
 * Applies the result of one asynchronous text-detection pass to the shared VisionTranslator state.
 * The task carries the detections, the source frame Mat, a frame histogram and timings captured
 * when the work was requested. run() returns early if the translator's generation moved on or its
 * frame Mat is gone, and only records stats if the result lags more than 2500 ms behind the latest
 * submit. Otherwise it tracks the detected points onto the current frame, decides whether the
 * scene was replaced and resets translator state if so, feeds the tracked regions to the
 * scheduler, updates backoff and then tries to start a batch and a region capture. The finally
 * block calls m() on the source Mat and clears resultsPending only when the generation still
 * matches.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.opencv.core.Mat;

public final class DetectionTask implements Runnable {
        public final VisionTranslator session;
        public final int generation;
        public final long requestTime;
        public final DiagnosticSession metrics;
        public final long startTime;
        public final ArrayList detections;
        public final Mat image;
        /**
         * Per-frame int array compared with the translator's lastHistogram and stored as the new
         * lastHistogram after processing.
         */
        public final int[] frameHash;

public DetectionTask(VisionTranslator session, int generation, long requestTime, DiagnosticSession metrics, long startTime, ArrayList detections, Mat image, int[] frameHash) {
    this.session = session;
    this.generation = generation;
    this.requestTime = requestTime;
    this.metrics = metrics;
    this.startTime = startTime;
    this.detections = detections;
    this.image = image;
    this.frameHash = frameHash;
}

        @Override
        public final void run() {
            // getClass() on the translator throws NullPointerException right away if session is
            // null.
            VisionTranslator translator = session;
            int gen = generation;
            long requestedAt = requestTime;
            DiagnosticSession diagnosticSession = metrics;
            long startedAt = startTime;
            ArrayList found = detections;
            Mat mat = image;
            int[] histogram = frameHash;
            translator.getClass();
            try {
                // A newer generation means this result belongs to a superseded session, and
                // without a frame Mat there is nothing to track onto; the finally block still runs
                // on this return.
                if (gen != translator.generation || translator.frameMat == null) {
                    return;
                }
                // Results that lag too far behind the latest submitted frame are only counted.
                if (translator.lastSubmitTime - requestedAt > 2500) {
                    // E.g. lastSubmitTime 10000 and requestedAt 7000 differ by 3000, above 2500,
                    // so the result stops here.
                    VisionTranslator.addFrameStats(diagnosticSession, 0L, 0L, 1L, SystemClock.elapsedRealtime() - startedAt, 0L, 0L, 0L, 1L, 0L, 0L);
                    return;
                }
                // tracked is read by the same index as found, so it must have at least as many
                // entries; null entries are dropped and the rest keep their original text and
                // weight with the tracked points.
                ArrayList vectors = new ArrayList();
                Iterator it = found.iterator();
                while (it.hasNext()) {
                    vectors.add(((TextVector) it.next()).vector);
                }
                ArrayList tracked = ImageTrackingUtils.trackPoints(vectors, mat, translator.frameMat);
                ArrayList regionsFound = new ArrayList();
                for (int index = 0; index < found.size(); index++) {
                    if (tracked.get(index) != null) {
                        regionsFound.add(new TextVector(((TextVector) found.get(index)).text, (float[]) tracked.get(index), ((TextVector) found.get(index)).weight));
                    }
                }
                translator.updateStability(translator.lastSubmitTime, false);
                boolean changed = true;
                // E.g. a mean absolute difference of 20.5 marks the scene changed, while exactly
                // 18.0 does not.
                boolean sceneChanged = translator.lastHistogram == null || VisionTranslator.meanAbsDiff(translator.lastHistogram, histogram) > 18.0f;
                HashSet texts = new HashSet();
                Iterator clipIterator = translator.scheduler.collectTexts(translator.lastSubmitTime).iterator();
                boolean hasOpenClip = false;
                // hasOpenClip is set when any clip collected at the latest submit time has a
                // positive duration and is not enabled; it is one of the conditions passed to
                // isSceneReplaced.
                while (clipIterator.hasNext()) {
                    Clip clip = (Clip) clipIterator.next();
                    if (clip.duration > 0 && !clip.enabled) {
                        hasOpenClip = true;
                    }
                }
                Iterator regionIterator = regionsFound.iterator();
                while (regionIterator.hasNext()) {
                    TextVector textVector = (TextVector) regionIterator.next();
                    // Only regions with weight of at least 0.65 contribute text, normalized, and
                    // the HashSet collapses duplicates; weights 0.7 and 0.6 keep only the first.
                    if (textVector.weight >= 0.65f) {
                        texts.add(TextTracker.normalizeText(textVector.text));
                    }
                }
                boolean replaced = translator.stabilityState.isSceneReplaced(texts, sceneChanged || hasOpenClip || translator.rateAdjuster.adjusting);
                // On replacement the per-scene state is reset: pending capture and batches
                // cancelled, scheduler reset, rate adjuster stopped with lastAdjustTimeMs set 1200
                // ms past the latest submit, hashes and retries cleared, and a ViewUpdater posted
                // for this generation; sceneChanged is then forced true so the later steps treat
                // the frame as a new scene.
                if (replaced) {
                    if (translator.pendingCapture != null) {
                        translator.regionState.cancelPending(translator.lastSubmitTime);
                    }
                    translator.cancelAllBatches(translator.lastSubmitTime);
                    translator.scheduler.reset();
                    RateAdjuster rateAdjuster = translator.rateAdjuster;
                    rateAdjuster.lastAdjustTimeMs = translator.lastSubmitTime + 1200;
                    rateAdjuster.adjusting = false;
                    rateAdjuster.currentDelayMs = 0;
                    translator.regionHashes.clear();
                    translator.pendingCapture = null;
                    translator.retryCount = 0;
                    translator.captureState.enabled = true;
                    translator.streetMode = false;
                    translator.fallbackSource = null;
                    translator.overlaySource = null;
                    translator.lastBatchTime = translator.lastSubmitTime;
                    ShortcutStore resultListener = translator.listener;
                    translator.postDelayed(gen, new ViewUpdater(resultListener, 0));
                    Log.i("VisionTranslation", "scene_replaced");
                    sceneChanged = true;
                }
                StateSnapshotAlt stateSnapshot = translator.captureState;
                boolean isEmpty = texts.isEmpty();
                // changed stays true unless the scene is unchanged and MotionDetector reports no
                // significant change against the previous histogram.
                if (!sceneChanged && !MotionDetector.hasSignificantChange(translator.lastHistogram, histogram)) {
                    changed = false;
                }
                // Text present clears triggered; with no text and motion, enabled is set once and
                // triggered blocks repeating it until text appears again.
                if (!isEmpty) {
                    stateSnapshot.triggered = false;
                } else if (changed && !stateSnapshot.triggered) {
                    stateSnapshot.enabled = true;
                    stateSnapshot.triggered = true;
                }
                translator.scheduler.processCandidates(translator.lastSubmitTime, regionsFound);
                long elapsedRealtime = SystemClock.elapsedRealtime() - startedAt;
                int size = regionsFound.size();
                TextTracker textTracker = translator.scheduler;
                // matchCount is read and zeroed so the next report counts from zero.
                long matches = textTracker.matchCount;
                textTracker.matchCount = 0L;
                VisionTranslator.addFrameStats(diagnosticSession, 0L, 0L, 1L, elapsedRealtime, size, 0L, 0L, 0L, matches, 0L);
                translator.onResults(translator.lastSubmitTime, gen);
                // collectTexts is queried again after processCandidates and onResults, and
                // lastHistogram still holds the previous frame here because it is overwritten on
                // the following step.
                if (sceneChanged && (translator.lastHistogram == null || translator.scheduler.collectTexts(translator.lastSubmitTime).isEmpty())) {
                    translator.streetMode = false;
                    translator.lastBatchTime = translator.lastSubmitTime;
                }
                translator.lastHistogram = histogram;
                BackoffState backoffState = translator.regionState;
                long now = translator.lastSubmitTime;
                // E.g. nextAllowedMs 9000 and now 5000 gives min(9000, 6200) = 6200.
                if (sceneChanged && backoffState.failures > 0 && backoffState.armed) {
                    backoffState.nextAllowedMs = Math.min(backoffState.nextAllowedMs, now + 1200);
                }
                // A changed scene starts a new streak.
                if (sceneChanged || backoffState.failures == 0) {
                    backoffState.lastChangeMs = now;
                    backoffState.failures = 0;
                }
                // The increment follows the possible reset, so a fresh streak reads 1.
                backoffState.failures++;
                // Batch start and region capture run after all the state above is updated.
                translator.tryStartBatch(translator.lastSubmitTime, gen);
                translator.tryCaptureRegion(translator.lastSubmitTime, gen);
                Log.i("VisionTranslation", "" + (SystemClock.elapsedRealtime() - startedAt) + " detected=" + found.size() + " regions=" + regionsFound.size());
            } finally {
                mat.m();
                // A stale task leaves resultsPending alone so it cannot clear the flag of a newer
                // generation.
                if (gen == translator.generation) {
                    translator.resultsPending = false;
                }
            }
        }
    }
