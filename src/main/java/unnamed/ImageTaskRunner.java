/*
 * Runs one of three deferred result handlers, chosen by kind, with the other constructor arguments
 * cast to the types that handler expects. Kind 0 keeps or deletes a speech request's temp file and
 * starts focus handling at most once per request. Kind 1 projects refined text boxes from a
 * capture into the current frame, commits them to the tracker and updates retry backoff. Any other
 * kind applies a batch of translations to tracked entries or reschedules the failed ones. Kind 1
 * and the batch handler leave state untouched when the translator's generation or pending slot no
 * longer matches the delivered work.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.opencv.core.Mat;

public final class ImageTaskRunner implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the batch handler.
     */
    public final int kind;
    /**
     * Typed per kind. For kind 0: controller, request, whether to keep the file, the file and a
     * session. For the others: translator, capture or batch, success flag, result list and failure
     * cause.
     */
    public final AutoCloseable target;
    public final Object owner;
    public final boolean flag;
    public final Object extra;
    public final Object extra2;

    /**
     * Stores the arguments unchanged; kind is the last parameter, not the first.
     */
    public ImageTaskRunner(AutoCloseable autoCloseable, Object object, boolean z, Object object2, Object object3, int i) {
        this.kind = i;
        this.target = autoCloseable;
        this.owner = object;
        this.flag = z;
        this.extra = object2;
        this.extra2 = object3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch casts the fields afresh, so a kind that does not match the stored types
        // fails with ClassCastException.
        switch (this.kind) {
            case 0: {
                SpeechController captureSession = (SpeechController) this.target;
                PendingRequest frameRequest = (PendingRequest) this.owner;
                boolean z = this.flag;
                File file = (File) this.extra;
                DiagnosticSession metricsLogger2 = (DiagnosticSession) this.extra2;
                // A request that is no longer current gets no further work, and its file is
                // deleted when flag is set so it is not left behind.
                if (!captureSession.isCurrent(frameRequest)) {
                    if (z) {
                        SpeechTempFiles.deleteTempFile(file);
                    }
                } else {
                    // Stored before the second isCurrent check, so the file stays attached to the
                    // controller even if that check fails.
                    if (z) {
                        captureSession.tempFile = file;
                        captureSession.cacheSession = frameRequest;
                    }
                    if (captureSession.isCurrent(frameRequest)) {
                        // Locking the request makes the test and the setting of expired one step,
                        // so of several runs for the same request only one gets past and tryStart
                        // is called at most once while expired stays set.
                        synchronized (frameRequest) {
                            if (!frameRequest.isAvailable() || !frameRequest.used || frameRequest.expired) {
                                return;
                            }
                            frameRequest.expired = true;
                        }
                        // The three callbacks share controller, request and session and differ
                        // only by kinds 5, 6 and 7, which select the branch each runs when
                        // invoked.
                        captureSession.focusManager.tryStart(file, new ViewTaskRunnable(captureSession, frameRequest, metricsLogger2, 5), new ViewTaskRunnable(captureSession, frameRequest, metricsLogger2, 6), new ViewTaskRunnable(captureSession, frameRequest, metricsLogger2, 7));
                    }
                }
                return;
            }
            // Target is the translator, owner the capture job, flag the success of refinement,
            // extra the RefinementParser list and extra2 the failure cause.
            case 1: {
                VisionTranslator visionTranslator = (VisionTranslator) this.target;
                CaptureTask captureJob = (CaptureTask) this.owner;
                boolean z2 = this.flag;
                List list = (List) this.extra;
                Throwable th = (Throwable) this.extra2;
                // The finally block releases the capture's Mat on every exit, including the early
                // returns for stale or mismatched captures.
                try {
                    // Acts only on the capture the translator still waits for, in the same
                    // generation; otherwise the result is dropped.
                    if (captureJob.generation == visionTranslator.generation && captureJob == visionTranslator.pendingCapture) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        TimedKeyTriple cacheKey = (TimedKeyTriple) captureJob.key;
                        TextTracker scheduler = visionTranslator.scheduler;
                        // If the scheduler's state no longer matches the capture's key, the region
                        // backoff is cancelled and the pending slot freed without applying
                        // anything.
                        if (!TextTracker.sameKey(cacheKey, scheduler.currentState())) {
                            visionTranslator.regionState.cancel(elapsedRealtime);
                            visionTranslator.pendingCapture = null;
                            return;
                        }
                        // i counts results committed to the scheduler and i2 results whose tracked
                        // box is valid; both stay 0 when refinement failed or no frame is held.
                        int i = 0;
                        int i2 = 0;
                        // Projection needs the current frame; without it nothing is committed, but
                        // stability, backoff and stats still update below.
                        if (z2 && visionTranslator.frameMat != null) {
                            ArrayList arrayList = new ArrayList();
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                RefinementParser refinementParser = (RefinementParser) it.next();
                                // The quad holds four x,y corners as eight floats: corner 0 gives
                                // the origin, corner 1's x the width and corner 3's y the height.
                                float[] fArr = (float[]) captureJob.quad;
                                float f = fArr[0];
                                float f2 = fArr[1];
                                float f3 = fArr[2] - fArr[0];
                                float f4 = fArr[7] - fArr[1];
                                // Result boxes are relative to the quad, so they are scaled and
                                // offset into frame coordinates: for a quad at (0.2, 0.1) with
                                // width 0.5 and height 0.4, left 0.5 and top 0.25 map to x 0.45
                                // and y 0.2.
                                float f5 = (refinementParser.left * f3) + f;
                                float f6 = (refinementParser.top * f4) + f2;
                                float f7 = (refinementParser.right * f3) + f;
                                float f8 = (refinementParser.bottom * f4) + f2;
                                // Corners go top-left, top-right, bottom-right, bottom-left.
                                arrayList.add(new float[]{f5, f6, f7, f6, f7, f8, f5, f8});
                            }
                            // The tracked boxes are read by the same index as list, so tracked box
                            // i belongs to result i.
                            ArrayList trackPoints = ImageTrackingUtils.trackPoints(arrayList, (Mat) captureJob.mat, visionTranslator.frameMat);
                            ArrayList arrayList2 = new ArrayList();
                            for (int i3 = 0; i3 < list.size(); i3++) {
                                arrayList2.add(((RefinementParser) list.get(i3)).text);
                                // A box failing BoxMath.isValid counts as not located and is
                                // skipped when committing below.
                                if (BoxMath.isValid((float[]) trackPoints.get(i3))) {
                                    i2++;
                                }
                            }
                            float[] quad = (float[]) captureJob.quad;
                            // z3 is true when the quad spans nearly the whole image: corner 0
                            // within 0.01 of (0, 0) and corner 2 beyond 0.99 on both axes.
                            boolean z3 = quad[0] < 0.01F && quad[1] < 0.01F && quad[4] > 0.99F && quad[5] > 0.99F;
                            // z4 additionally needs a non-empty result list with every box
                            // located.
                            boolean z4 = z3 && !list.isEmpty() && i2 == list.size();
                            TextTracker scheduler2 = visionTranslator.scheduler;
                            TimedKeyTriple cacheKey2 = (TimedKeyTriple) captureJob.key;
                            // A second key check; on mismatch cacheKey2 becomes null and the
                            // results are dropped by the null check below.
                            if (!TextTracker.sameKey(cacheKey2, scheduler2.currentState())) {
                                cacheKey2 = null;
                            } else {
                                List uniqueTexts = TextTracker.uniqueTexts(arrayList2);
                                // Only a full-frame capture with every box located, at least two
                                // distinct texts and all texts passing TypedFilter(9) resets the
                                // scheduler and gets a new key built from the distinct texts
                                // joined by newlines; otherwise the texts are only recorded and
                                // the capture's key is kept.
                                if (z4 && uniqueTexts.size() >= 2 && arrayList2.stream().allMatch(new TypedFilter(9))) {
                                    scheduler2.resetOnChange(uniqueTexts, Collections.EMPTY_SET);
                                    scheduler2.recordTexts(arrayList2);
                                    cacheKey2 = scheduler2.buildState(String.join("\n", uniqueTexts));
                                } else {
                                    scheduler2.recordTexts(arrayList2);
                                }
                            }
                            if (cacheKey2 == null) {
                                visionTranslator.regionState.cancel(elapsedRealtime);
                                visionTranslator.pendingCapture = null;
                                return;
                            }
                            // Commits each located result with its tracked box under the chosen
                            // key; i counts only commits that return true.
                            for (int i4 = 0; i4 < list.size(); i4++) {
                                if (BoxMath.isValid((float[]) trackPoints.get(i4))) {
                                    RefinementParser refinementParser2 = (RefinementParser) list.get(i4);
                                    if (visionTranslator.scheduler.commitText(refinementParser2.text, refinementParser2.translation, (float[]) trackPoints.get(i4), elapsedRealtime, z3, cacheKey2)) {
                                        i++;
                                    }
                                }
                            }
                        }
                        // From here on runs for successful and failed refinements alike.
                        visionTranslator.updateStability(elapsedRealtime, true);
                        // z5 holds on success when there were no results or at least one was
                        // located, so a success where every box was lost counts as a miss for
                        // backoff.
                        boolean z5 = z2 && (list.isEmpty() || i2 > 0);
                        if (z5) {
                            // This handler sets streetMode but never clears it.
                            visionTranslator.streetMode = true;
                        }
                        if (z2) {
                            // Success resets the failure counter and clears the fallback error.
                            RateAdjuster deadline = visionTranslator.rateAdjuster;
                            deadline.currentDelayMs = 0;
                            deadline.adjusting = false;
                            visionTranslator.fallbackSource = null;
                            visionTranslator.fallbackFlag = false;
                        } else {
                            CipherSpecBuilder errorInfo = visionTranslator.fallbackSource = CipherSpecBuilder.fromThrowable(th);
                            RateAdjuster deadline2 = visionTranslator.rateAdjuster;
                            // currentDelayMs counts failures but only rises when the error allows
                            // a retry, since the && skips the increment otherwise; the first two
                            // such failures allow a retry, a third or a non-retryable error sets
                            // adjusting instead.
                            boolean z6 = errorInfo.cleartextAllowed && ++deadline2.currentDelayMs <= 2;
                            deadline2.adjusting = !z6;
                            if (z6) {
                                // Waits at least 2000 ms after the first retryable failure and
                                // 8000 ms after the second; Math.max never moves a later deadline
                                // earlier.
                                deadline2.lastAdjustTimeMs = Math.max(deadline2.lastAdjustTimeMs, (deadline2.currentDelayMs == 1 ? 2000L : 8000L) + elapsedRealtime);
                            }
                            visionTranslator.fallbackFlag = z6;
                            CipherSpecBuilder fallbackSource = visionTranslator.fallbackSource;
                            // Errors flagged tlsFallback also switch the translator's live source.
                            if (fallbackSource.tlsFallback) {
                                visionTranslator.setLiveSource(fallbackSource, elapsedRealtime);
                            }
                        }
                        BackoffState backoffState = visionTranslator.regionState;
                        backoffState.shotFired = false;
                        // A hit resets attempts to 0; a miss adds one, capped at 4.
                        backoffState.armed = z5;
                        int attempts;
                        if (z5) {
                            attempts = 0;
                        } else {
                            attempts = Math.min(4, backoffState.attempts + 1);
                        }
                        backoffState.attempts = attempts;
                        // Wait before the next try: 30000 ms after a hit, else 2000 << (attempts -
                        // 1) capped at 15000, giving 2000, 4000, 8000 and 15000 ms for attempts 1
                        // to 4; attempts is at least 1 on that path, so the shift is never
                        // negative.
                        backoffState.nextAllowedMs = elapsedRealtime + (z5 ? 30000L : Math.min(15000L, 2000L << (attempts - 1)));
                        visionTranslator.pendingCapture = null;
                        // stale marks a successful refinement whose boxes were all lost.
                        Log.i("VisionTranslation", "refinement_applied visible=" + i + " located=" + i2 + " stale=" + (z2 && !list.isEmpty() && i2 == 0));
                        DiagnosticSession metricsLogger22 = visionTranslator.stats;
                        // Results not located count as lost, including when projection was skipped
                        // for lack of a frame; the last argument is 1 for a failed refinement.
                        int max = Math.max(0, list.size() - i2);
                        VisionTranslator.addFrameStats(metricsLogger22, 0L, 0L, 0L, 0L, 0L, 0L, i, max, 0L, z2 ? 0L : 1L);
                        visionTranslator.onResults(elapsedRealtime, visionTranslator.generation);
                        return;
                    }
                    // Capture no longer pending or from an older generation: nothing changes, but
                    // the Mat is still released.
                    return;
                } finally {
                    ((Mat) captureJob.mat).m();
                }
            }
            // Target is the translator, owner the batch, flag the success, extra the ResultParser
            // list and extra2 the failure cause.
            default: {
                VisionTranslator visionTranslator2 = (VisionTranslator) this.target;
                FrameSnapshot batch = (FrameSnapshot) this.owner;
                boolean z7 = this.flag;
                List list2 = (List) this.extra;
                Throwable th2 = (Throwable) this.extra2;
                // The batch must belong to the current generation and still be the one stored
                // under its startTime; its slot is then removed, so a second delivery for the same
                // batch finds no slot and is ignored.
                if (batch.sampleRate == visionTranslator2.generation && ((LinkedHashMap) visionTranslator2.batchSlots.source).get(batch.startTime) == batch) {
                    ((LinkedHashMap) visionTranslator2.batchSlots.source).remove(Long.valueOf(batch.startTime));
                    List list3 = batch.entries;
                    // A failed batch is processed only while some entry passes FilterPredicate(4,
                    // scheduler); otherwise the handler just tries to start the next batch.
                    if (z7 || list3.stream().anyMatch(new FilterPredicate(4, visionTranslator2.scheduler))) {
                        // i counts applied translations and i2 applied clears.
                        int i = 0;
                        int i2 = 0;
                        if (z7) {
                            // Each result is matched to the first batch entry with the same
                            // createdAt, scaleX equal to the result's sequence and the same
                            // normalized font name; every path through a match leaves the inner
                            // loop, so a result touches at most one entry.
                            Iterator it2 = list2.iterator();
                            while (it2.hasNext()) {
                                ResultParser resultParser = (ResultParser) it2.next();
                                Iterator it3 = list3.iterator();
                                while (it3.hasNext()) {
                                    Clip regionRequest = (Clip) it3.next();
                                    if (regionRequest.createdAt != resultParser.createdAt || regionRequest.scaleX != resultParser.sequence || !TextTracker.normalizeText(regionRequest.fontName).equals(TextTracker.normalizeText(resultParser.label))) {
                                        continue;
                                    }
                                    TextTracker scheduler = visionTranslator2.scheduler;
                                    String text = resultParser.text;
                                    boolean cleared = resultParser.cleared;
                                    Clip entry = scheduler.findDuplicate(regionRequest);
                                    // With no tracked duplicate, or text over 2000 characters, the
                                    // result is skipped and counts as neither visible nor cleared.
                                    if (entry != null && text.length() <= 2000) {
                                        if (!cleared) {
                                            // A result made only of whitespace is not applied.
                                            boolean blank = true;
                                            int length = text.length();
                                            int offset = 0;
                                            while (offset < length) {
                                                // Steps by code point so supplementary characters
                                                // are tested whole.
                                                int codePoint = text.codePointAt(offset);
                                                if (!Character.isWhitespace(codePoint)) {
                                                    blank = false;
                                                    break;
                                                }
                                                offset += Character.charCount(codePoint);
                                            }
                                            if (blank) {
                                                break;
                                            }
                                        }
                                        // Applying unpins the entry, stores the trimmed text or an
                                        // empty label for a clear, and resets alpha, which the
                                        // failure path below uses as the entry's retry count.
                                        entry.pinned = false;
                                        entry.label = cleared ? "" : text.trim();
                                        entry.visible = cleared;
                                        entry.alpha = 0;
                                        scheduler.mergeDuplicates();
                                        // The translation is cached by mode and normalized font
                                        // name only when the request's mode is still the
                                        // scheduler's current state and neither the request nor
                                        // the font is ignored.
                                        if (!cleared && regionRequest.mode.equals(scheduler.currentState()) && !regionRequest.ignored && !scheduler.isIgnored(entry.fontName)) {
                                            scheduler.stateCache.put(new CacheKey2(regionRequest.mode, TextTracker.normalizeText(entry.fontName)), entry.label);
                                        }
                                        // A translation counts in i; a clear counts in i2.
                                        if (!resultParser.cleared) {
                                            i++;
                                            break;
                                        }
                                        i2++;
                                    }
                                    break;
                                }
                            }
                        }
                        if (z7) {
                            // Results counted in neither i nor i2, whether unmatched, overlong or
                            // blank, are reported as stale.
                            Log.i("VisionTranslation", "translation_applied visible=" + i + " skipped=" + i2 + " stale=" + ((list2.size() - i) - i2));
                        }
                        DiagnosticSession metricsLogger23 = visionTranslator2.stats;
                        long stale = Math.max(0, list2.size() - i - i2);
                        long visible = i;
                        VisionTranslator.addFrameStats(metricsLogger23, 0L, 0L, 0L, 0L, 0L, 0L, visible, stale, 0L, z7 ? 0L : 1L);
                        long elapsedRealtime2 = SystemClock.elapsedRealtime();
                        // Stage events are logged only when stats exist; batch latency runs from
                        // batch.minValue to now.
                        if (visionTranslator2.stats != null) {
                            visionTranslator2.stats.logStageEvent("batch", z7 ? "" : "failed", elapsedRealtime2 - batch.minValue, visible, batch.startTime, 0L, z7 ? "none" : "other", 0);
                            if (i2 > 0) {
                                visionTranslator2.stats.logStageEvent("validate", "", 0L, i2, batch.startTime, 0L, "none", 0);
                            }
                            if (list2.size() > i + i2) {
                                visionTranslator2.stats.logStageEvent("validate", "failed", 0L, list2.size() - i - i2, batch.startTime, 0L, "quality", 0);
                            }
                        }
                        // retryCount resets on success and otherwise grows by one, capped at 4.
                        visionTranslator2.retryCount = z7 ? 0 : Math.min(visionTranslator2.retryCount + 1, 4);
                        if (z7) {
                            // Success applies the batch entries with a 2000 ms value and prunes
                            // expired entries; when no entry passes TypedFilter(10) the overlay
                            // error is cleared.
                            visionTranslator2.scheduler.applyResults(list3, elapsedRealtime2, 2000L, false);
                            TextTracker scheduler2 = visionTranslator2.scheduler;
                            scheduler2.pruneExpired(elapsedRealtime2);
                            if (!scheduler2.entries.stream().anyMatch(new TypedFilter(10))) {
                                visionTranslator2.overlaySource = null;
                                visionTranslator2.overlayFlag = false;
                            }
                        } else {
                            CipherSpecBuilder errorInfo2 = visionTranslator2.overlaySource = CipherSpecBuilder.fromThrowable(th2);
                            TextTracker scheduler3 = visionTranslator2.scheduler;
                            boolean z8 = errorInfo2.cleartextAllowed;
                            boolean z9 = false;
                            // On failure, each tracked entry still pinned for a batch entry of the
                            // current epoch, with equal createdAt, scaleX, normalized font name,
                            // endTime and a non-null equal mode, is unpinned and rescheduled.
                            for (Clip regionRequest2 : (List<Clip>) list3) {
                                for (Clip regionRequest3 : (List<Clip>) scheduler3.entries) {
                                    if (regionRequest2.sequence == scheduler3.epoch && regionRequest2.createdAt == regionRequest3.createdAt && regionRequest2.scaleX == regionRequest3.scaleX && TextTracker.normalizeText(regionRequest2.fontName).equals(TextTracker.normalizeText(regionRequest3.fontName)) && regionRequest3.pinned && regionRequest2.endTime == regionRequest3.endTime) {
                                        TimedKeyTriple mode = regionRequest2.mode;
                                        if (mode != null && mode.equals(regionRequest3.mode)) {
                                            // alpha rises only when the error allows a retry; the
                                            // first two retries come 2000 and 8000 ms from now,
                                            // while a third or a non-retryable error pushes
                                            // startTime to Long.MAX_VALUE.
                                            boolean retry = z8 && ++regionRequest3.alpha <= 2;
                                            regionRequest3.pinned = false;
                                            regionRequest3.startTime = retry ? (regionRequest3.alpha == 1 ? 2000L : 8000L) + elapsedRealtime2 : Long.MAX_VALUE;
                                            z9 |= retry;
                                        }
                                    }
                                }
                            }
                            // overlayFlag tells whether any entry got a retry time.
                            visionTranslator2.overlayFlag = z9;
                            CipherSpecBuilder overlaySource = visionTranslator2.overlaySource;
                            if (overlaySource.tlsFallback) {
                                visionTranslator2.setLiveSource(overlaySource, elapsedRealtime2);
                            }
                        }
                        // Both paths report results and try the next batch for this batch's
                        // generation.
                        visionTranslator2.onResults(elapsedRealtime2, batch.sampleRate);
                        visionTranslator2.tryStartBatch(elapsedRealtime2, batch.sampleRate);
                        return;
                    }
                    // Nothing to apply, so only the next batch is tried.
                    int i7 = batch.sampleRate;
                    visionTranslator2.tryStartBatch(SystemClock.elapsedRealtime(), i7);
                    return;
                }
                // Batch from an older generation or no longer in its slot: nothing changes.
                return;
            }
        }
    }
}
