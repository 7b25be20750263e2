/*
 * Schedules OCR-based live translation for camera preview frames. Frames are handed to a
 * single-thread worker executor. Tracked text entries in the TextTracker are grouped into batches
 * of at most 24, held in up to two slots. When regions stay unrecognised, a scaled copy of the
 * current frame is posted for single-region recognition. Results and status text reach the main
 * thread through mainHandler, and frame pacing comes from computeDelay. The closed flag and the
 * generation counter gate new frames, and close bumps generation so older requests are dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.core.Mat;

// OCR 调度主流水线：接收实时预览帧，决定何时批量翻译、何时截取区域图识别，并把结果投递到主线程。
public final class VisionTranslator implements AutoCloseable {

  // mainHandler 把回调投递到主线程。
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Frame decoding, result handling for captures and batches, and the task queued by close all run
   * one at a time on this executor.
   */
  public final ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
  public final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
  public final ShortcutStore listener;
  public final OcrTextRecognizer overlayRenderer;
  public final PowerManager powerManager;
  /**
   * Holds the tracked text entries (Clip) that batching, capture selection, stability checks and
   * status all read.
   */
  public final TextTracker scheduler = new TextTracker();
  public final RateAdjuster rateAdjuster = new RateAdjuster();
  /**
   * Backoff state for region captures: failure count, recent shot times, the next allowed time and
   * whether a shot fired.
   */
  public final BackoffState regionState = new BackoffState();
  public final SessionHelper stabilityState;
  public final StateSnapshotAlt captureState;
  /**
   * Cleared by releaseToken the first time a given request token is released.
   */
  public final AtomicBoolean busy = new AtomicBoolean();
  /**
   * Maps a region's createdAt to an IntArrayEntry holding the generation (scaleX) and a 512-sample
   * luminance baseline; updateStability prunes it to regions still present.
   */
  public final HashMap regionHashes = new HashMap();
  // 最多同时保留两个进行中的批量翻译。
  public final TransportContextStore batchSlots;
  /**
   * Guards lastResults, lastRequestId and updatePosted as written by onResults.
   */
  public final Object resultLock = new Object();

  public volatile DiagnosticSession stats;
  public volatile boolean closed;
  /**
   * Compared with each request token's state in submitFrame; close increments it, so tokens from
   * before the close no longer match.
   */
  public volatile int generation;
  public volatile long startTime;
  /**
   * Zero means no miss is recorded, and computeDelay then treats the elapsed miss time as 0.
   */
  public volatile long lastMissTime;

  /**
   * While true, onResults only replaces lastResults and lastRequestId instead of posting another
   * DispatchRunnable.
   */
  public boolean updatePosted;
  public ArrayList lastResults;
  public int lastRequestId;
  public boolean resultsPending;
  public boolean streetMode;
  public boolean firstTranslationDone;
  public long lastCaptureTime;
  public long lastSubmitTime;
  public long lastBatchTime;
  public int retryCount;
  public int thermalStatus;
  /**
   * The last status posted; onResults posts a new one only when the text differs.
   */
  public String statusText = "";
  /**
   * While non-null, tryStartBatch and tryCaptureRegion return early and its describe text takes
   * priority in onResults.
   */
  public CipherSpecBuilder liveSource;
  public CipherSpecBuilder fallbackSource;
  public CipherSpecBuilder overlaySource;
  public boolean fallbackFlag;
  public boolean overlayFlag;
  public Mat frameMat;
  public Bitmap frameBitmap;
  /**
   * Non-null while a region capture is in flight, which blocks tryCaptureRegion from starting
   * another.
   */
  public CaptureTask pendingCapture;
  public int[] lastHistogram;
  public int[] previousHistogram;

  public VisionTranslator(MainActivity activity, ShortcutStore listener) {
    // Both stability sets start empty, matching what reset restores.
    SessionHelper helper = new SessionHelper(13);
    helper.primary = Collections.emptySet();
    helper.secondary = Collections.emptySet();
    stabilityState = helper;
    StateSnapshotAlt state = new StateSnapshotAlt();
    state.enabled = true;
    captureState = state;
    TransportContextStore slots = new TransportContextStore();
    slots.source = new LinkedHashMap();
    batchSlots = slots;
    this.listener = listener;
    overlayRenderer = new OcrTextRecognizer(activity);
    // May be null; every thermal read below treats a null manager as status 0.
    powerManager = activity.getSystemService(PowerManager.class);
  }

  // 两组采样的平均绝对差。
  public static float meanAbsDiff(int[] a, int[] b) {
    // Expects b to be at least as long as a; an empty a gives 0/0, which is NaN. Example:
    // a={10,20}, b={13,16} gives (3+4)/2 = 3.5.
    float total = 0f;
    for (int i = 0; i < a.length; i++) {
      total += Math.abs(a[i] - b[i]);
    }
    return total / a.length;
  }

  // 在 16x16 网格上采样亮度。
  public static int[] histogram(Bitmap bitmap) {
    // Despite its 256 slots, this holds one luminance sample per grid cell, not a count per level.
    // Each sample sits at a cell centre, x = width*(2i+1)/32, so for width 320 the columns run
    // from x=10 to x=310.
    int[] h = new int[256];
    for (int j = 0; j < 16; j++) {
      for (int i = 0; i < 16; i++) {
        int color = bitmap.getPixel(bitmap.getWidth() * (2 * i + 1) / 32, bitmap.getHeight() * (2 * j + 1) / 32);
        // Integer luma with weights 0.6 green, 0.3 red and 0.1 blue. Example: 0xFF804020 gives
        // r=128, g=64, b=32, so (384+384+32)/10 = 80.
        h[j * 16 + i] = (((color >> 8) & 0xFF) * 6 + ((color >> 16) & 0xFF) * 3 + (color & 0xFF)) / 10;
      }
    }
    return h;
  }

  // 把一帧的各项统计累加到诊断会话，满 10 秒时输出一次。
  public static void addFrameStats(DiagnosticSession session, long first, long second, long third, long fourth,
          long fifth, long sixth, long seventh, long eighth, long ninth, long tenth) {
    // A null or closed session ignores the counts. Holding the session lock keeps the ten sums and
    // the flush consistent across threads.
    if (session != null) {
      synchronized (session) {
        if (!session.closed) {
          session.frames += first;
          session.dropped += second;
          session.ocrRuns += third;
          session.ocrMs += fourth;
          session.regions += fifth;
          session.lost += sixth;
          session.applied += seventh;
          session.stale += eighth;
          session.cacheHits += ninth;
          session.failures += tenth;
          // Flushes once 10 000 ms have passed since lastFlushMs; updating lastFlushMs is left to
          // flushStats.
          if (SystemClock.elapsedRealtime() - session.lastFlushMs >= 10000L) {
            session.flushStats();
          }
        }
      }
    }
  }

  // 复位全部识别与翻译状态。
  public final void reset() {
    scheduler.reset();

    // Setting the adjust time 1200 ms ahead makes tryCaptureRegion return until that moment, so
    // captures wait 1.2 s after a reset.
    rateAdjuster.lastAdjustTimeMs = SystemClock.elapsedRealtime() + 1200L;
    rateAdjuster.adjusting = false;
    rateAdjuster.currentDelayMs = 0;

    stabilityState.primary = Collections.emptySet();
    stabilityState.secondary = Collections.emptySet();

    captureState.enabled = true;
    captureState.active = false;
    captureState.triggered = false;
    captureState.baseDelayMs = 0L;

    regionHashes.clear();

    if (frameMat != null) frameMat.m();
    frameMat = null;
    if (frameBitmap != null) frameBitmap.recycle();
    frameBitmap = null;
    // The batch slots are cleared directly, so no "cancelled" event is logged and no
    // SessionDispatchTask is posted for batches that were in flight.
    resultsPending = false;
    ((LinkedHashMap) batchSlots.source).clear();
    lastCaptureTime = 0L;
    lastSubmitTime = 0L;
    pendingCapture = null;
    lastHistogram = null;
    previousHistogram = null;
    lastMissTime = 0L;
    retryCount = 0;
    statusText = "";
    regionState.failures = 0;
    regionState.shotFired = false;
    startTime = 0L;
    firstTranslationDone = false;
    streetMode = false;
    liveSource = null;
    fallbackSource = null;
    overlaySource = null;
    fallbackFlag = false;
    overlayFlag = false;
  }

  // 取消已失效的批次；两个槽位都被占用时，最早的批次超过 2 秒且仍有匹配条目则取消它；
  // 然后把就绪的条目（最多 24 条）组成新批次提交。
  public final void tryStartBatch(long elapsedMs, int rotation) {
    // No batch starts while a live source is shown.
    if (liveSource != null) return;
    {
      // The values are copied first, because cancelBatch removes entries from the map being
      // iterated.
      ArrayList copies = new ArrayList(((LinkedHashMap) batchSlots.source).values());
      for (Object o : copies) {
        FrameSnapshot snap = (FrameSnapshot) o;
        // A batch is cancelled with error code 0 when none of its entries still passes the
        // tracker's FilterPredicate.
        boolean anyAlive = snap.entries.stream().anyMatch(new FilterPredicate(4, scheduler));
        if (!anyAlive) {
          cancelBatch(snap, elapsedMs, 0L);
        }
      }
    }

    if (((LinkedHashMap) batchSlots.source).size() >= 2) {
      FrameSnapshot oldest = ((LinkedHashMap) batchSlots.source).size() >= 2
              ? (FrameSnapshot) ((LinkedHashMap) batchSlots.source).values().iterator().next()
              : null;
      FrameSnapshot cancelOldest = null;
      // The oldest batch becomes a candidate once it is at least 2000 ms old by minValue. Example:
      // minValue 5000 and elapsedMs 7100 qualify.
      if (oldest != null && elapsedMs - oldest.minValue >= 2000L) {
        TextTracker sched = scheduler;
        long oldestSequence = oldest.maxValue;
        sched.pruneExpired(elapsedMs);
        boolean stillTracked =
                sched.entries
                        .stream()
                        .anyMatch(
                                new RegionMatchPredicate(sched, oldestSequence, elapsedMs));
        // It is cancelled with error code 1000 only if some tracked entry still matches it, which
        // frees a slot for newer text.
        if (stillTracked) {
          cancelOldest = oldest;
        }
      }
      if (cancelOldest != null) {
        cancelBatch(cancelOldest, elapsedMs, 1000L);
      }
    }
    // Both slots are still busy, so nothing new is submitted this time.
    if (((LinkedHashMap) batchSlots.source).size() >= 2) {
      return;
    }
    TextTracker sched = scheduler;
    sched.pruneExpired(elapsedMs);
    ArrayList<Clip> selected = new ArrayList();
    String context = sched.buildText();
    TimedKeyTriple ctx = sched.buildState(context);
    ArrayList<Clip> allEntries = sched.entries;
    int limit = 24;
    for (Object o : allEntries) {
      Clip e = (Clip) o;
      // Ready entries beyond the first 24 stay in the tracker for a later batch.
      if (sched.isReady(e, elapsedMs) && selected.size() < limit) {
        e.tag = context;
        e.mode = ctx;
        e.ignored = sched.isIgnored(e.fontName);
        // Each selected entry gets a fresh, increasing stamp and is pinned. The batch stores the
        // result of copy(), not the tracked entry itself.
        e.endTime = ++sched.lastStamp;
        e.pinned = true;
        selected.add(e.copy());
      }
    }
    if (selected.isEmpty()) {
      return;
    }
    long sequence = scheduler.sequence;
    FrameSnapshot newBatch = null;
    {
      if (((LinkedHashMap) batchSlots.source).size() < 2) {
        if (!selected.isEmpty()) {
          // The pre-incremented position gives each new batch a larger number than the one before.
          FrameSnapshot snap =
                  new FrameSnapshot(++batchSlots.position, rotation, elapsedMs, sequence, selected);
          ((LinkedHashMap) batchSlots.source).put(snap.startTime, snap);
          newBatch = snap;
        }
      } else {
        Log.i("VisionTranslation", "No Street translation slot");
      }
    }
    FrameSnapshot submittedBatch = newBatch;
    if (submittedBatch != null) {
      if (stats != null) {
        DiagnosticSession ds = stats;
        // Free slots are logged as 0 here, not computed.
        long freeSlots = 0L;
        ds.logStageEvent(
                "batch", "start", 0L, (long) selected.size(), submittedBatch.startTime, freeSlots, "none", 0);
      }
      FrameSnapshot finalSubmitted = submittedBatch;
      int attempt = 0;
      // Dispatch is posted as attempt 0, while cancelBatch posts attempt 1 for the same kind of
      // task.
      postDelayed(
              rotation,
              new SessionDispatchTask(this, finalSubmitted, attempt));
    }
  }

  // 发布识别结果，并按当前状态更新提示文字。
  public final void onResults(long elapsedMs, int rotation) {
    // The same collection is published to the UI and used for status, so both see one consistent
    // set.
    ArrayList parsed = scheduler.collectTexts(elapsedMs);
    // Logged once per reset: firstTranslationDone stays true until reset clears it. The stats
    // event measures from startTime with SystemClock, while the log line uses the caller's
    // elapsedMs.
    if (!firstTranslationDone) {
      for (Object o : parsed) {
        Clip e = (Clip) o;
        if (!e.label.isEmpty()) {
          firstTranslationDone = true;
          if (stats != null) {
            DiagnosticSession ds = stats;
            long latencyMs = SystemClock.elapsedRealtime() - startTime;
            ds.logStageEvent("first_translation", "ok", latencyMs, 1L, 0L, 0L, "none", 0);
          }
          Log.i("VisionTranslation", "first_translation ms=" + (elapsedMs - startTime));
          break;
        }
      }
    }
    // The main-thread post is coalesced. Later calls only overwrite the pending results until
    // updatePosted is cleared elsewhere.
    synchronized (resultLock) {
      lastResults = parsed;
      lastRequestId = rotation;
      if (!updatePosted) {
        updatePosted = true;
        mainHandler.post(new DispatchRunnable(this, 1));
      }
    }
    // An entry counts as unknown when it has an empty label and is not visible.
    boolean hasUnknown = false;
    for (Object o : parsed) {
      Clip e = (Clip) o;
      if (e.label.isEmpty() && !e.visible) {
        hasUnknown = true;
        break;
      }
    }
    // Status priority: the live source first, then the overlay source when any tracked entry
    // passes TypedFilter(10), then the fallback source when texts are missing or unknown, then the
    // fixed searching or live texts.
    String status = null;
    boolean described = false;
    if (liveSource != null) {
      status = liveSource.describe(false);
      described = true;
    } else if (overlaySource != null) {
      TextTracker sched = scheduler;
      sched.pruneExpired(elapsedMs);
      if (sched.entries.stream().anyMatch(new TypedFilter(10))) {
        status = overlaySource.describe(overlayFlag);
        described = true;
      }
    }
    if (!described) {
      if (fallbackSource != null && (hasUnknown || parsed.isEmpty())) {
        status = fallbackSource.describe(fallbackFlag);
      } else if (parsed.isEmpty()) {
        status = "正在寻找文字";
      } else {
        status = "实时翻译";
      }
    }
    PowerManager pm = powerManager;
    int thermal = pm == null ? 0 : pm.getCurrentThermalStatus();
    // A PowerManager thermal status of 2 (moderate) or higher appends a suffix to the status text.
    if (thermal >= 2) {
      status = status + " \u00b7 \u6e29\u5ea6\u8f83\u9ad8\uff0c\u5df2\u964d\u9891";
    }
    // Posting only on change avoids flooding the main thread with identical status updates.
    if (!status.equals(statusText)) {
      statusText = status;
      postDelayed(rotation, new RemoveRunnable(this, status, 23));
    }
  }

  // 把帧交给工作线程处理；已关闭或代次不符时回收位图并释放令牌。
  public final void submitFrame(Bitmap bitmap, long frameRotation, FlaggedArray requestToken) {
    // Synchronized with close, so closed and generation cannot change between the check and the
    // enqueue.
    synchronized (this) {
      DiagnosticSession session = stats;
      int rotation = requestToken.state;
      // A frame from a closed translator or an older generation is dropped. The bitmap is recycled
      // and the token released so busy is cleared.
      if (closed || rotation != generation) {
        bitmap.recycle();
        releaseToken(requestToken);
        return;
      }
      try {
        workerExecutor.execute(
                new FrameDecodeTask(this, rotation, frameRotation, bitmap, session, requestToken));
      } catch (RejectedExecutionException e) {
        bitmap.recycle();
        releaseToken(requestToken);
      }
    }
  }

  // 满足退避与限频条件时截取当前帧区域，交给主线程做单区域识别。
  public final void tryCaptureRegion(long now, int rotation) {
    // A capture needs a current frame, no live source and no capture already pending.
    if (liveSource != null || pendingCapture != null || frameBitmap == null) {
      return;
    }
    RateAdjuster rate = rateAdjuster;
    // The rate adjuster blocks captures while adjusting, before lastAdjustTimeMs and during the 6
    // s cooldown set after each shot.
    if (rate.adjusting || now < rate.lastAdjustTimeMs || now < rate.cooldownEndMs) {
      return;
    }
    TextTracker sched = scheduler;
    ArrayList list = sched.collectTexts(now);
    BackoffState backoff = regionState;
    Clip candidate = null;
    // The first matching entry wins. The checks run in order: unreadable, needs capture, a
    // deadline with priority of at least 2, then an unknown label with thin strokes or high
    // priority. The first and third cases pull an armed backoff forward to at most now+1200 ms.
    for (Object o : list) {
      Clip e = (Clip) o;
      if (e.unreadable) {
        if (backoff.armed) {
          backoff.nextAllowedMs = Math.min(backoff.nextAllowedMs, now + 1200L);
        }
        candidate = e;
        break;
      }
      if (sched.needsCapture(e)) {
        candidate = e;
        break;
      }
      if (e.duration > 0L && e.priority >= 2) {
        if (backoff.armed) {
          backoff.nextAllowedMs = Math.min(backoff.nextAllowedMs, now + 1200L);
        }
        candidate = e;
        break;
      }
      if (e.label.isEmpty() && !e.visible && (e.strokeWidth < 0.65F || e.priority >= 2)) {
        candidate = e;
        break;
      }
    }
    // While batches are in flight, a capture proceeds only for a chosen candidate.
    boolean noBatches = ((LinkedHashMap) batchSlots.source).isEmpty();
    if (rate.adjusting || now < rate.lastAdjustTimeMs || now < rate.cooldownEndMs
            || (!noBatches && candidate == null)) {
      return;
    }
    float[] bounds = null;
    // Here duration acts as a deadline time. Example: now=10000 and duration=20000 give 10000 <
    // 15000, so the entry's bounds join the union.
    for (Object o : list) {
      Clip e = (Clip) o;
      long duration = e.duration;
      if (duration > 0L && duration - now < 15000L) {
        float[] clipBounds = TextTracker.toBounds(e.weights);
        if (bounds == null) {
          bounds = clipBounds;
        } else {
          bounds[0] = Math.min(bounds[0], clipBounds[0]);
          bounds[1] = Math.min(bounds[1], clipBounds[1]);
          bounds[2] = Math.max(bounds[2], clipBounds[2]);
          bounds[3] = Math.max(bounds[3], clipBounds[3]);
        }
      }
    }
    boolean street = streetMode;
    // In street mode with no candidate, a shot is pointless when no region bounds were found. With
    // tracked text present, the per-minute cap drops from 4 to 3.
    boolean worthShot = !(street && candidate == null && bounds == null);
    boolean relaxed = !(street && candidate == null && !list.isEmpty());
    ArrayDeque shots = backoff.shotTimes;
    // 只统计最近一分钟内的截图次数。
    while (!shots.isEmpty() && now - (Long) shots.peekFirst() >= 60000L) {
      shots.removeFirst();
    }
    // A shot needs at least two recorded failures, 1200 ms since lastChangeMs and the backoff time
    // reached, plus fewer than 4 shots in the last minute (3 when not relaxed).
    if (!worthShot || backoff.failures < 2 || now - backoff.lastChangeMs < 1200L || now < backoff.nextAllowedMs
            || shots.size() >= 4 || (!relaxed && shots.size() >= 3)) {
      return;
    }
    // Recording the shot pushes the next capture at least 15 s out and starts the 6 s rate
    // cooldown.
    shots.addLast(now);
    backoff.nextAllowedMs = now + 15000L;
    backoff.shotFired = true;
    float[] region = {0.0F, 0.0F, 1.0F, 1.0F};
    rate.cooldownEndMs = now + 6000L;
    int width = frameBitmap.getWidth();
    int height = frameBitmap.getHeight();
    float widthF = width;
    float heightF = height;
    // With the full-frame region, the 0.04 margin is clamped away: left and top become 0, right
    // becomes width and bottom becomes height.
    int left = Math.max(0, (int) ((region[0] - 0.04F) * widthF));
    int top = Math.max(0, (int) ((region[1] - 0.04F) * heightF));
    int right = Math.min(width, (int) Math.ceil((region[2] + 0.04F) * widthF));
    int bottom = Math.min(height, (int) Math.ceil((region[3] + 0.04F) * heightF));
    Bitmap crop = Bitmap.createBitmap(frameBitmap, left, top, right - left, bottom - top);
    // createBitmap can return the source itself for a whole-bitmap subset. The copy keeps the
    // later recycle of the crop from freeing frameBitmap.
    if (crop == frameBitmap) {
      crop = frameBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
    // 长边不超过 1600 像素。
    float scale = Math.min(1.0F, 1600.0F / Math.max(crop.getWidth(), crop.getHeight()));
    Bitmap scaled;
    if (scale < 1.0F) {
      scaled = Bitmap.createScaledBitmap(crop,
              Math.max(1, Math.round(crop.getWidth() * scale)),
              Math.max(1, Math.round(crop.getHeight() * scale)), true);
      // Only the intermediate crop is recycled; the scaled bitmap goes into the task.
      crop.recycle();
    } else {
      scaled = crop;
    }
    // The crop is expressed as normalised corners, listed clockwise from the top-left, in the
    // task's point array.
    float leftF = left / widthF;
    float topF = top / heightF;
    float rightF = right / widthF;
    float bottomF = bottom / heightF;
    CaptureTask task = pendingCapture = new CaptureTask(scaled,
            new float[]{leftF, topF, rightF, topF, rightF, bottomF, leftF, bottomF},
            frameMat.clone(), rotation, sched.currentState());
    // The recognition request runs on the main thread; setLiveSource clears pendingCapture when a
    // live source takes over.
    mainHandler.post(new DispatchRunnable5(this, rotation, task, 5));
  }

  // 根据识别状态与设备温度计算下一帧间隔（毫秒）。
  public final int computeDelay(boolean allowUnknown) {
    PowerManager pm = powerManager;
    int thermal = pm == null ? 0 : pm.getCurrentThermalStatus();
    // A thermal change is logged once. Reaching moderate (2) or higher also posts DispatchRunnable
    // mode 2.
    if (thermal != thermalStatus) {
      thermalStatus = thermal;
      Log.i("VisionTranslation", "thermal_status=" + thermal);
      if (thermal >= 2) {
        int attempt = generation;
        postDelayed(attempt, new DispatchRunnable(this, 2));
      }
    }
    long now = SystemClock.elapsedRealtime();
    ArrayList parsed = scheduler.collectTexts(now);
    // Text is counted as unreliable when none is found, outside street mode, or when any entry is
    // unknown.
    boolean hasUnreliable = parsed.isEmpty() ? true : !streetMode;
    for (Object o : parsed) {
      Clip e = (Clip) o;
      if (e.label.isEmpty() && !e.visible) {
        hasUnreliable = true;
        break;
      }
    }
    long missElapsed = lastMissTime > 0L ? SystemClock.elapsedRealtime() - lastMissTime : 0L;
    // Cool-down applies when the last miss was more than 2000 ms ago and unknown text is not
    // allowed.
    boolean isCoolDown = missElapsed > 2000L && !allowUnknown;
    boolean allowCoolDown = allowUnknown || hasUnreliable;
    long timeSinceBatch = now - lastBatchTime;
    // Example: in cool-down with nothing unreliable, the delay is 2200 ms. If unreliable text
    // appears within 10 s of the last batch it is 250, and otherwise 250 or 500 depending on
    // whether cool-down is allowed.
    int baseDelay =
            isCoolDown && (!allowCoolDown || timeSinceBatch >= 10000L)
                    ? 2200
                    : allowCoolDown ? 250 : 500;
    // The thermal floor wins when larger. Example: a base of 500 at thermal status 2 returns 1800,
    // and severe (3) or higher returns at least 2000.
    int thermalBoost = thermal >= 3 ? 2000 : thermal >= 2 ? 1800 : 250;
    return Math.max(baseDelay, thermalBoost);
  }

  /**
   * Posts at once to the main handler, wrapping the runnable in DispatchRunnable5 mode 6 together
   * with the request id.
   */
  public final void postDelayed(int requestId, Runnable runnable) {
    DispatchRunnable5 callbackRunner = new DispatchRunnable5(this, requestId, runnable, 6);
    mainHandler.post(callbackRunner);
  }

  public final void onTranslated(CaptureTask session, List task, boolean state, Exception encoded) {
    synchronized (this) {
      // Results arriving after close are not queued for processing.
      if (!closed) {
        workerExecutor
                .execute(new ImageTaskRunner(this, session, state, task, encoded, 1));
      } else {
        ((Mat) session.mat).m();
      }
    }
  }

  public final void releaseToken(FlaggedArray requestToken) {
    AtomicBoolean flag = (AtomicBoolean) requestToken.data;
    // compareAndSet makes only the first release of a token clear busy, even if several paths
    // release it.
    if (flag.compareAndSet(false, true)) {
      busy.set(false);
    }
  }

  public final void setLiveSource(CipherSpecBuilder source, long now) {
    // Any call, including one with null, cancels every in-flight batch.
    liveSource = source;
    cancelAllBatches(now);
    // A pending capture is dropped but still recorded as a shot, so the backoff limits still count
    // it.
    if (pendingCapture != null) {
      regionState.recordShot(now);
      pendingCapture = null;
      int attempt = generation;
      ShortcutStore currentLiveSource = listener;
      postDelayed(attempt, new ViewUpdater(currentLiveSource, 1));
    }
  }

  public final void onBatchDone(FrameSnapshot request, List task, boolean token, Throwable encoded) {
    synchronized (this) {
      // Batch results arriving after close are discarded.
      if (!closed) {
        workerExecutor.execute(
                new ImageTaskRunner(this, request, token, task, encoded, 2));
      }
    }
  }

  // 把每个区域的亮度采样与基准比较，判断区域画面是否保持不变。
  public final void updateStability(long now, boolean enableStability) {
    // Stability is judged against the latest frame, so nothing is checked until a frame exists.
    if (frameBitmap == null) {
      return;
    }
    HashSet<Long> activeKeys = new HashSet();
    ArrayList<Clip> entries = scheduler.collectTexts(now);
    for (Object o : entries) {
      Clip e = (Clip) o;
      // Entries without a deadline are skipped and not counted as active, so their baselines are
      // pruned at the end.
      if (e.duration <= 0L) {
        continue;
      }
      long createdAt = e.createdAt;
      activeKeys.add(createdAt);
      float[] bounds = TextTracker.toBounds(e.weights);
      // There are 512 samples, 16 columns by 32 rows, at cell centres inside the region bounds,
      // clamped to the bitmap edges.
      int[] hist = new int[512];
      for (int row = 0; row < 32; row++) {
        for (int col = 0; col < 16; col++) {
          float fx = bounds[0] + (bounds[2] - bounds[0]) * ((float) col + 0.5f) / 16f;
          int px = frameBitmap.getWidth();
          int sxi = Math.max(0, Math.min(px - 1, (int) (frameBitmap.getWidth() * fx)));
          float fy = bounds[1] + (bounds[3] - bounds[1]) * ((float) row + 0.5f) / 32f;
          int py = frameBitmap.getHeight();
          int syi = Math.max(0, Math.min(py - 1, (int) (frameBitmap.getHeight() * fy)));
          int color = frameBitmap.getPixel(sxi, syi);
          hist[row * 16 + col] = (((color >> 8) & 0xFF) * 6 + ((color >> 16) & 0xFF) * 3 + (color & 0xFF)) / 10;
        }
      }
      IntArrayEntry state = (IntArrayEntry) regionHashes.get(createdAt);
      // The baseline is replaced when the region's scaleX changes. With enableStability false no
      // baseline is created, so unchanged stays false.
      if (state == null || state.index != e.scaleX) {
        if (enableStability) {
          state = new IntArrayEntry(e.scaleX, hist);
          regionHashes.put(createdAt, state);
        } else {
          state = null;
        }
      }
      int currentGeneration = e.scaleX;
      boolean unchanged = false;
      if (state != null) {
        int[] oldHist = state.values;
        // The mean signed difference is removed first, so a uniform brightness change does not
        // count as change. Example: a region 20 levels brighter everywhere gives avgDiff 20 and
        // zero residuals.
        float avgMagnitude = 0f;
        for (int i = 0; i < 512; i++) {
          avgMagnitude += hist[i] - oldHist[i];
        }
        float avgDiff = avgMagnitude / 512f;
        float diffSum = 0f;
        int hiDiffCount = 0;
        for (int i = 0; i < 512; i++) {
          float d = Math.abs((float) hist[i] - (float) oldHist[i] - avgDiff);
          diffSum += d;
          if (d > 25f) hiDiffCount++;
        }
        // Unchanged needs a mean residual below 6 and fewer than 30.72 samples, so at most 30,
        // differing by more than 25.
        unchanged = diffSum / 512f < 6f && (float) hiDiffCount < 512 * 0.06f;
      }
      ArrayList<Clip> drafts = scheduler.entries;
      for (Object o2 : drafts) {
        Clip d = (Clip) o2;
        // Matching entries with the same generation get the stable flag. Stable ones drop to
        // priority 0 and get a new deadline 40 s ahead.
        if (d.createdAt == createdAt && d.scaleX == currentGeneration) {
          d.stable = unchanged;
          if (unchanged) {
            d.priority = 0;
            d.elapsed = now;
            d.duration = now + 40000L;
          }
        }
      }
    }
    // Baselines for regions not seen this pass are discarded.
    regionHashes.keySet().retainAll(activeKeys);
  }

  @Override
  public final synchronized void close() {
    // Repeated calls do nothing. Incrementing generation makes submitFrame reject tokens from
    // before the close.
    if (closed) {
      return;
    }
    closed = true;
    ++generation;
    // The final task goes onto the worker queue, so it runs after work already queued there.
    workerExecutor.execute(new DispatchRunnable(this, 5));
  }

  public final void cancelBatch(FrameSnapshot expected, long now, long errorCode) {
    LinkedHashMap snapshot = (LinkedHashMap) batchSlots.source;
    long idx = expected.startTime;
    // The identity check ignores snapshots already removed or replaced under the same key.
    boolean found = snapshot.get(idx) == expected;
    if (!found) {
      return;
    }
    long key = expected.startTime;
    snapshot.remove(key);
    List list = expected.entries;
    TextTracker sched = scheduler;
    // A positive error code is passed to applyResults with the flag set; code 0 passes the flag
    // unset.
    if (errorCode > 0L) {
      sched.applyResults(list, now, errorCode, true);
    } else {
      sched.applyResults(list, now, 0L, false);
    }
    if (stats != null) {
      DiagnosticSession ds = stats;
      long count = (long) expected.entries.size();
      ds.logStageEvent("batch", "cancelled", now - expected.minValue, count,
              expected.startTime, 0L, "cancelled", 0);
    }
    int rotation = expected.sampleRate;
    int attempt = 1;
    // The snapshot's sampleRate is used as the request id, and the task is posted as attempt 1.
    postDelayed(rotation, new SessionDispatchTask(this, expected, attempt));
  }

  public final void cancelAllBatches(long now) {
    // The values are copied because cancelBatch removes each snapshot from the map during the
    // loop.
    ArrayList<FrameSnapshot> copies = new ArrayList(((LinkedHashMap) batchSlots.source).values());
    for (Object o : copies) {
      cancelBatch((FrameSnapshot) o, now, 0L);
    }
  }
}
