/*
 * Hosts two alternative screens in one vertical layout, switched by streetMode in applyState: a
 * street capture frame (camera preview, frozen image, label overlay, corner badges and a bottom
 * control bar) or a live ScanLayout. In street mode the view moves between three modes: PREVIEW
 * shows a bundled example, CAPTURE runs the camera, and RENDER holds a frozen frame whose
 * translated labels can be saved. Taps go through onFrameClick to startCamera, takeFrame or
 * renderAndSave. Recognition work runs on recognizeExecutor and gallery saves on renderExecutor,
 * and save results come back through onRenderResult. sessionId is a generation counter that
 * pauseSession increments; background requests carry a snapshot of it so late callbacks can be
 * told apart. refresh redraws the control bar from the boolean flags after each state change.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.BiConsumer;

/** 街景定格翻译界面。 */
public final class StreetCaptureView extends LinearLayout implements AutoCloseable {

  /**
   * Street-mode states: PREVIEW shows the example image, CAPTURE runs the live camera, RENDER
   * holds a frozen frame with its overlay labels.
   */
  private static final int MODE_PREVIEW = 1;
  private static final int MODE_CAPTURE = 2;
  private static final int MODE_RENDER = 3;

  public final MainActivity activity;
  public final FrameLayout captureFrame;
  public final BookCameraController cameraView;
  public final ImageView previewImage;
  public final LabelOverlayView overlayView;
  public final VisionTranslator translator;

  /** 示例图角标。 */
  public final TextView exampleButton;
  public final LinearLayout buttonRow;

  /** 自动保存开关：译文就绪后自动保存。放在示例角标旁。 */
  public final AutoSaveToggle streetToggle;

  public final TextView statusText;
  public final ControlBar controlBar;
  public final ScanLayout liveTranslateView;

  /**
   * Each executor is single-threaded, so tasks of one kind run one at a time in the order
   * submitted; close shuts all four down.
   */
  public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
  public final ExecutorService encodeExecutor = Executors.newSingleThreadExecutor();
  public final ExecutorService recognizeExecutor = Executors.newSingleThreadExecutor();
  public final ExecutorService renderExecutor = Executors.newSingleThreadExecutor();
  /**
   * This code only cancels both clients in pauseSession and closes them in close.
   */
  public final GeminiVisionClient previewLeft;
  public final GeminiVisionClient previewRight;
  /**
   * Both hosts share one MetricsBuilder; pauseSession clears each host's session and cancels its
   * engine, and close closes the engines and shuts down their executors.
   */
  public final InterpreterHost[] workers;
  public final FileHelper bitmapStore;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * startCamera removes this task before posting it, so at most one copy is queued; takeFrame,
   * stopCamera and pauseSession remove it.
   */
  public final DismissTask refreshTask = new DismissTask(11, this);

  /**
   * startCamera sets CAPTURE and reset returns to PREVIEW; onMeasure, showStatus and refresh all
   * branch on this value.
   */
  public int mode = MODE_PREVIEW;
  public boolean active;
  public boolean streetMode;
  public boolean closed;
  /**
   * Set on the first camera permission request, so later startCamera calls without the permission
   * return quietly instead of asking again.
   */
  public boolean permissionRequested;
  /**
   * Owned by this view and recycled by freeFrame; onRenderResult compares a save result against it
   * by identity to spot results from an older frame.
   */
  public Bitmap frameBitmap;
  public File photoFile;
  public BitmapOptionsHolder photoRecord;
  /**
   * saved, translating and saving decide the control-bar label and whether renderAndSave may
   * start.
   */
  public boolean saved;
  public boolean translating;
  public boolean saving;
  public DiagnosticSession session;
  public long sessionStartTime;
  public boolean sessionNew;
  /**
   * The layout inputs from here to reservedWidth are read by onMeasure when it places the badges
   * and the control bar.
   */
  public LayoutConfig layoutRules;
  public int paddingStart;
  public int paddingEnd;
  public int bottomPadding;
  public int defaultTop;
  // -1 表示使用 defaultTop。
  public int forcedTop = -1;
  public int reservedWidth;

  /**
   * pauseSession increments it; takeFrame, startCamera, retranslate and saveOriginalImmediately
   * capture its current value for their callbacks to compare.
   */
  public volatile int sessionId;
  /**
   * pauseSession resets it to zero as part of clearing a session.
   */
  public volatile long pendingTimestamp;
  /**
   * While set, onFrameClick ignores taps and refresh disables the buttons; pauseSession clears it.
   */
  public boolean capturing;
  // 拍摄请求已发出、结果尚未返回。
  public boolean capturePending;

  /**
   * Children are added to captureFrame in drawing order: camera preview, still image, overlay,
   * badge row, status badge, then control bar, so each later view draws over the earlier ones.
   */
  public StreetCaptureView(MainActivity activity) {
    super(activity);
    this.activity = activity;
    var ui = new UiFactory(activity, 1);
    previewLeft = new GeminiVisionClient(activity, false);
    previewRight = new GeminiVisionClient(activity, false);
    MetricsBuilder build = new MetricsBuilder();
    workers =
        new InterpreterHost[] {
          new InterpreterHost(activity, build), new InterpreterHost(activity, build)
        };
    bitmapStore = new FileHelper(activity);
    setOrientation(LinearLayout.VERTICAL);
    setBackgroundColor(Color.TRANSPARENT);
    captureFrame = new FrameLayout(activity);
    captureFrame.setContentDescription("街景取景框，点按定格或继续取景");
    captureFrame.setBackgroundColor(Color.BLACK);
    cameraView =
        new BookCameraController(
            activity,
            new CallbackDispatcher(6, this));
    captureFrame.addView(
        cameraView.previewView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    previewImage = new ImageView(activity);
    previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The image is hidden from accessibility because captureFrame carries the spoken description
    // for the whole frame.
    previewImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    captureFrame.addView(
        previewImage,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    overlayView = new LabelOverlayView(activity);
    translator = new VisionTranslator(activity, new ShortcutStore(9, this));
    captureFrame.addView(
        overlayView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    exampleButton = ui.label("拍摄示例", 13, 0xff3d281b, Typeface.NORMAL);
    // The label is built with a dark text color, which is then overridden with white to stay
    // readable on the translucent dark background.
    exampleButton.setTextColor(Color.WHITE);
    exampleButton.setPadding(dp(12), dp(8), dp(12), dp(8));
    exampleButton.setBackground(
        UiFactory.roundedBackground(0xbb291e17, dp(12)));
    var exampleParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    // These margins only hold until the first onMeasure, which recomputes them from the padding
    // and layout rules.
    exampleParams.setMargins(dp(14), dp(20), dp(14), 0);
    buttonRow = new LinearLayout(activity);
    buttonRow.setGravity(Gravity.CENTER_VERTICAL);
    buttonRow.addView(exampleButton);
    streetToggle = new AutoSaveToggle(activity, "street");
    streetToggle.onClickAction = new StreetAction(this, 2);
    var toggleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The initial 8dp gap is replaced in onMeasure by a split gap, a vertical gap or 8dp,
    // depending on the fit.
    toggleParams.leftMargin = dp(8);
    buttonRow.addView(streetToggle, toggleParams);
    captureFrame.addView(buttonRow, exampleParams);
    statusText = ui.label("", 12, 0xff3d281b, Typeface.NORMAL);
    statusText.setVisibility(GONE);
    statusText.setTextColor(Color.WHITE);
    // A polite live region makes screen readers announce status changes without interrupting
    // current speech.
    statusText.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
    statusText.setPadding(dp(10), dp(6), dp(10), dp(6));
    statusText.setBackground(
        UiFactory.roundedBackground(0x99291e17, dp(12)));
    var statusParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
    statusParams.setMargins(dp(14), dp(20), dp(14), 0);
    captureFrame.addView(statusText, statusParams);
    statusText.addOnLayoutChangeListener(new LayoutChangeListener(6, this));
    // The zero size is a placeholder: onMeasure writes the real width and height into these params
    // on every pass, before calling super.
    var layoutParams = new LinearLayout.LayoutParams(0, 0);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    addView(captureFrame, layoutParams);
    captureFrame.setOnClickListener(new ActionClickListener(5, this));

    controlBar =
        new ControlBar(
            activity,
            new StreetAction(this, 3),
            new StreetAction(this, 0),
            new StreetAction(this, 1));
    // 覆盖在相机取景框底部。
    FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    controlParams.bottomMargin = dp(8);
    captureFrame.addView(controlBar, controlParams);

    captureFrame.setOnLongClickListener(new FrameLongClickListener(this));
    liveTranslateView = new ScanLayout(activity);
    // -1 is MATCH_PARENT for both dimensions; only one of the two siblings is visible at a time.
    addView(liveTranslateView, new LinearLayout.LayoutParams(-1, -1));
    // applyState syncs visibility, the badge layout and the control bar with the initial
    // streetMode and mode.
    applyState();
  }

  /** 单击取景框：示例态开启相机，取景态拍摄当前帧，定格态保存。 */
  public final void onFrameClick() {
    // Taps are dropped outside street mode, after close, or while a capture, save or capture
    // request is in flight, so one tap cannot start a second job.
    if (streetMode && active && !closed && !capturing && !saving && !capturePending) {
      int current = mode;
      if (current == MODE_RENDER) {
        renderAndSave();
        return;
      }
      if (current == MODE_PREVIEW) {
        // pauseSession runs first, so its generation bump makes callbacks from the previous round
        // stale before the camera starts again.
        pauseSession();
        startCamera();
        return;
      }
      // Only CAPTURE mode reaches this line; a normal tap freezes the frame with forced set to
      // false.
      takeFrame(false);
    }
  }

  /** 释放定格画面、照片文件和临时记录。 */
  public final void freeFrame() {
    // The drawable is cleared before the bitmap is recycled, because drawing a recycled Bitmap
    // throws on Android.
    previewImage.setImageDrawable(null);
    Bitmap frame = frameBitmap;
    if (frame != null) {
      frame.recycle();
      frameBitmap = null;
    }
    FileHelper.release(photoRecord);
    photoRecord = null;
    photoFile = null;
    // saved is reset because it described the frame that was just released.
    saved = false;
  }

  /** 按当前状态重描控制条：中心按钮的文案、图标、进度与可用状态。 */
  public final void refresh() {
    ControlBar bar = controlBar;
    // Returns early when the bar has not been assigned yet.
    if (bar == null) return;
    FloatingActionView record = bar.centerButton;
    boolean preview = streetMode && mode == MODE_PREVIEW;
    bar.setVisibility(streetMode ? VISIBLE : GONE);
    boolean render = mode == MODE_RENDER;
    if (render) {
      captureFrame.setContentDescription(
          saved
              ? "街景定格画面，已保存，长按重新翻译"
              : "街景定格画面，点按保存，长按重新翻译");
    }

    String label;
    // The first matching case wins: saving overrides every mode, and in RENDER, translating beats
    // saved. For example, RENDER with translating false and saved true shows the saved label.
    if (saving) label = "保存中…";
    else if (render && translating) label = "翻译中";
    else if (render && saved) label = "已保存";
    else if (render) label = "保存";
    else if (preview) label = "取景";
    else label = "定格";
    record.label.setText(label);
    record.setContentDescription(label);
    // 定格态翻译中用翻译图标，定格态用保存图标，其余用相机图标。
    int icon = render && translating && !saving ? com.calnomex.livevoiceinterpreter.R.drawable.ic_vision_translate : render ? com.calnomex.livevoiceinterpreter.R.drawable.ic_book_save : com.calnomex.livevoiceinterpreter.R.drawable.ic_book_camera;
    record.icon.setImageResource(icon);
    // 拍摄、保存或定格态翻译进行中时显示进度。
    boolean busy = capturePending || saving || (render && translating);
    // The spinner only appears on the large form of the center button.
    record.progress.setVisibility(record.large && busy ? VISIBLE : GONE);
    // The side buttons are disabled and dimmed to 0.45 alpha while a capture, save or capture
    // request is in flight.
    boolean me = !capturing && !saving && !capturePending;
    for (var side : new FloatingActionView[] {bar.leftButton, bar.rightButton}) {
      side.setEnabled(me);
      side.setContentAlpha(me ? 1f : 0.45f);
    }
    // Outside RENDER the center button follows the same busy rule. In RENDER it also needs no
    // running translation, no earlier save and at least one non-blank label; for example, an
    // unsaved frame with a translated label is enabled.
    boolean canSave = me && (!render || (!translating && !saved && hasText()));
    record.setEnabled(canSave);
    record.setContentAlpha(canSave ? 1f : 0.5f);
  }

  public final int dp(float value) {
    // Rounds to the nearest pixel: at density 2.75, dp(14) is 38.5, which rounds to 39.
    return Math.round(value * getResources().getDisplayMetrics().density);
  }

  /** 后台保存结果回到 UI：记录 saved 状态，重画按钮。 */
  public final void onRenderResult(Bitmap result, boolean success, String error) {
    // saving is cleared before the closed check, so the flag never stays set even when the view
    // has already closed.
    saving = false;
    if (closed) return;
    // 过期渲染结果不能覆盖新一轮取景/冻结的状态。
    if (result == frameBitmap) saved = success;
    refresh();
    if (!success && active && streetMode && result == frameBitmap) {
      showStatus(error);
    }
  }

  /** 请求翻译器拍摄当前帧；结果由回调按会话代际校验。 */
  public final void takeFrame(boolean forced) {
    // Only one capture request may be outstanding; the flag also disables the buttons via refresh.
    if (capturePending) return;
    capturePending = true;
    long requestedAt = SystemClock.elapsedRealtime();
    // A snapshot of the generation plus the request time go into the callback so it can tell
    // whether pauseSession ran in between.
    int sessionSnapshot = sessionId;
    mainHandler.removeCallbacks(refreshTask);
    refresh();
    VisionTranslator target = translator;
    BitmapCaptureConsumer callback = new BitmapCaptureConsumer(this, sessionSnapshot, requestedAt, forced);
    // The translator's monitor guards closed and generation, the same lock pauseSession takes to
    // bump generation, so the generation read here and the task queued with it stay consistent.
    synchronized (target) {
      if (!target.closed) {
        int generation = target.generation;
        target.workerExecutor.execute(new DispatchRunnable5(target, generation, callback, 7));
      }
    }
  }

  /** 区域 overlay 是否持有可见译文。 */
  public final boolean hasText() {
    // Iterates a copy of the overlay's items; an empty list returns false.
    for (var b : new ArrayList<>(overlayView.items)) {
      if (!b.text.isBlank()) return true;
    }
    return false;
  }

  /** 重置到初始状态，不改变模式开关。 */
  public final void reset() {
    // stopCamera also clears active, so street-mode input is rejected until something sets it
    // again.
    stopCamera();
    if (!streetMode) {
      BookScanner controller = liveTranslateView.scanController;
      controller.stopWork();
      PageLease state = controller.pageLease;
      // When a leased page bitmap exists and the scanner is idle, the page is shown again in its
      // current translated or original state; otherwise the intro screen is shown.
      if ((state == null ? null : (RefCountedBitmap) state.get()) != null && !controller.busy) {
        controller.showPage(controller.showingTranslation);
      } else {
        controller.showIntro();
      }
    }
    if (streetMode) {
      // Street mode goes back to PREVIEW, drops the frozen frame and shows the example.
      mode = MODE_PREVIEW;
      freeFrame();
      showExample();
      refresh();
    }
  }

  /**
   * 统一状态文案：内部提示换成简短的用户文案，以"已定格"开头的文案统一显示为"已定格"。
   * 其余文案原样显示。
   */
  public final void showStatus(String text) {
    String shown = text;
    // Two exact prompt strings are swapped for shorter ones; equals is used, so any other text
    // passes through unchanged.
    if (shown.equals("\u5bf9\u51c6\u6587\u5b57\uff0c\u81ea\u52a8\u7ffb\u8bd1")) {
      shown = "\u5b9e\u65f6\u7ffb\u8bd1";
    } else if (shown.equals("\u6587\u5b57\u5df2\u627e\u5230\uff0c\u6b63\u5728\u7ffb\u8bd1\u2026")) {
      shown = "\u6b63\u5728\u7ffb\u8bd1";
    }
    // The example badge is shown only in PREVIEW, and this is re-applied on every status update.
    exampleButton.setVisibility(mode == MODE_PREVIEW ? VISIBLE : GONE);
    // Any text that starts with this prefix is collapsed to the bare prefix.
    if (shown.startsWith("\u5df2\u5b9a\u683c")) {
      shown = "\u5df2\u5b9a\u683c";
    }
    // 状态角标固定在取景框右上角。
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) statusText.getLayoutParams();
    lp.gravity = Gravity.TOP | Gravity.END;
    statusText.setLayoutParams(lp);
    // 含换行的文案多行显示；其余单行，除"实时翻译"外超长省略。
    boolean wrap = shown.contains("\n");
    statusText.setSingleLine(!wrap);
    statusText.setMaxLines(wrap ? Integer.MAX_VALUE : 1);
    // Wrapped text and one specific short text are never ellipsized; other single-line text is cut
    // at the end.
    statusText.setEllipsize(wrap || shown.equals("\u5b9e\u65f6\u7ffb\u8bd1") ? null : TextUtils.TruncateAt.END);
    statusText.setText(shown);
    statusText.setContentDescription(shown);
    // An empty string hides the badge, which is how showExample clears it.
    statusText.setVisibility(shown.isEmpty() ? GONE : VISIBLE);
  }

  /** 启动相机预览，进入实拍取景。 */
  public final void startCamera() {
    if (!active || closed) return;
    // A diagnostic session is opened once per camera round with a random job id; pauseSession
    // finishes it and sets it to null, so the next start opens a fresh one.
    if (streetMode && session == null) {
      sessionNew = false;
      sessionStartTime = SystemClock.elapsedRealtime();
      session = DiagnosticSessionFactory.open(activity, "street", UUID.randomUUID().toString());
      translator.stats = session;
      session.logStageEvent("camera", "start", 0L, 0L, 0L, 0L, "none", 0);
    }
    // The permission check comes after the session is opened, so a round without permission still
    // has a session until pauseSession finishes it.
    if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      if (!permissionRequested) {
        permissionRequested = true;
        activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, 9041);
      }
      return;
    }
    // Mode changes to CAPTURE only after the permission is confirmed.
    mode = MODE_CAPTURE;
    if (streetMode) captureFrame.setContentDescription("街景取景框，点按定格或继续取景");
    LabelOverlayView overlay = overlayView;
    // These overlay settings undo the ones showExample applies for the cropped example image.
    overlay.contentScale = 0f;
    overlay.coverFit = false;
    overlay.invalidate();
    // The frozen frame is released and the still image hidden, so the live preview beneath shows
    // through.
    freeFrame();
    previewImage.setVisibility(GONE);
    overlayView.setItems(Collections.emptyList());
    statusText.setText("实时取景");
    showStatus("对准文字，自动翻译");
    cameraView.startCamera();
    if (streetMode) {
      int sessionSnapshot = sessionId;
      // The deferred task carries the current generation so that it can be ignored after a later
      // pauseSession.
      recognizeExecutor.execute(new DeferredAction2(this, sessionSnapshot, 2));
    }
    mainHandler.removeCallbacks(refreshTask);
    mainHandler.post(refreshTask);
    refresh();
  }

  /** 暂停相机并停掉翻译回调。 */
  public final void stopCamera() {
    liveTranslateView.scanController.stopWork();
    active = false;
    // active is cleared before pauseSession bumps the generation, so onFrameClick, retranslate and
    // renderAndSave reject input from this point on.
    pauseSession();
    mainHandler.removeCallbacks(refreshTask);
    cameraView.stopCamera();
  }

  /** 预留临时照片空间后在渲染线程保留原图；失败时回收位图并回报原因。 */
  public final void saveOriginalImmediately(Bitmap frame, int captureSession, BiConsumer<Bitmap, String> completion) {
    Editor image;
    try {
      FileHelper reservoir = bitmapStore;
      String key = UUID.randomUUID().toString();
      int width = frame.getWidth();
      int height = frame.getHeight();
      // The size is width times height as a long, computed with multiplyExact, which throws
      // ArithmeticException on overflow; that exception falls into the generic failure branch. For
      // example, 4000×3000 gives 12,000,000.
      image = reservoir.reserve(
          Math.multiplyExact((long) width, (long) height),
          height,
          true,
          1,
          key);
    } catch (Exception saveError) {
      boolean full = saveError instanceof StorageFullException;
      // On any failure the frame is recycled here, so the caller must not touch it afterwards;
      // completion receives a null bitmap and a user-facing message.
      frame.recycle();
      completion.accept(null, full ? "临时照片空间不足，请清理后重新操作" : "照片无法保留，请检查设备存储后重试");
      // The cleanup prompt is offered only for a full store and only while the same session is
      // still visible and active.
      if (full && !closed && active && streetMode && captureSession == sessionId) {
        bitmapStore.promptCleanup(activity, renderExecutor, new StorageErrorTask(this, captureSession, 3));
      }
      return;
    }
    try {
      renderExecutor.execute(new TaskRunnable2(this, image, frame, captureSession, completion, 6));
    } catch (RejectedExecutionException taskRejected) {
      // 执行器已关闭：释放预留并回收位图。
      bitmapStore.discard(image);
      frame.recycle();
      completion.accept(null, "照片保留已停止，请重试");
    }
  }

  /** 保存：含区域译文 overlay 的定格画面编码后写入系统相册。 */
  public final void renderAndSave() {
    // Saving needs a visible, active street view in RENDER mode with no save, translation or
    // capture in progress and no earlier successful save.
    if (!streetMode
        || !active
        || closed
        || saving
        || saved
        || translating
        || capturePending
        || mode != MODE_RENDER) {
      return;
    }
    // saving is set and refresh called before the work starts, so the center button shows the busy
    // label and progress at once.
    saving = true;
    refresh();
    Bitmap frame = frameBitmap;
    if (frame == null) {
      onRenderResult(null, false, "画面尚未准备好，请稍后保存");
      return;
    }
    // 复制定格画面供后台保存使用。
    Bitmap photo = frame.copy(Bitmap.Config.ARGB_8888, false);
    // 只含空白的条目换成空文案副本；没有任何译文就不保存。
    List<TextBlock> areas = new ArrayList<>(overlayView.items);
    boolean fitCenter = previewImage.getScaleType() == ImageView.ScaleType.FIT_CENTER;
    View frameView = captureFrame;
    List<TextBlock> renderBlocks = new ArrayList<>();
    for (var area : areas) {
      if (!area.text.isBlank()) {
        renderBlocks.add(area);
      } else if (area.coords == null) {
        // A blank entry keeps its geometry, either the rectangle or the coordinate array with its
        // time, but with empty text.
        renderBlocks.add(new TextBlock(area.bounds, "", false));
      } else {
        renderBlocks.add(new TextBlock(area.time, area.coords, "", false));
      }
    }
    boolean anyText = false;
    for (TextBlock block : renderBlocks) {
      if (!block.text.isBlank()) {
        anyText = true;
        break;
      }
    }
    // With no non-blank label the copy is recycled and frame is reported back, so onRenderResult
    // marks this frame as not saved.
    if (!anyText) {
      photo.recycle();
      onRenderResult(frame, false, "尚无译文，请等待翻译完成后保存");
      return;
    }
    // The diagnostic record reuses the live session's job id when one is open, otherwise it uses a
    // random id.
    DiagnosticSession diag = session != null
        ? DiagnosticSessionFactory.open(activity, "street", session.jobId)
        : DiagnosticSessionFactory.open(activity, "street", UUID.randomUUID().toString());
    long renderStartedAt = SystemClock.elapsedRealtime();
    diag.logStageEvent("render", "start", 0L, 0L, 0L, 0L, "none", 0);
    Bitmap rendered;
    try {
      // The overlay is drawn on the calling thread at the frame view's current size; fitCenter
      // tells the renderer how the still image was scaled.
      rendered = OverlayRenderer.render(activity, photo, renderBlocks, frameView.getWidth(), frameView.getHeight(), fitCenter);
      diag.logStageEvent("render", "ok",
          SystemClock.elapsedRealtime() - renderStartedAt, renderBlocks.size(), 0L, 0L, "none", 0);
    } catch (RuntimeException renderError) {
      diag.logStageEvent("render", "failed", 0L, 0L, 0L, 0L,
          DiagnosticSession.classifyError(renderError), 0);
      diag.finish("failed");
      photo.recycle();
      onRenderResult(frame, false, "图片生成失败，请重试");
      return;
    }
    ContentResolver resolver = activity.getApplicationContext().getContentResolver();
    // 在渲染线程完成压缩和写入相册。
    var saveTask =
        new GallerySaveTask(this, diag, resolver, photo, rendered, frame, 2);
    renderExecutor.execute(saveTask);
  }

  /** 取景态拍摄当前帧；其余非示例态按当前画面重新识别翻译。 */
  public final void retranslate() {
    // In CAPTURE mode this freezes a frame with forced set to true, bypassing the translating and
    // saving checks below.
    if (streetMode && mode == MODE_CAPTURE) {
      takeFrame(true);
      return;
    }
    if (!translating && !saving && active) {
      int current = mode;
      if (current != MODE_PREVIEW) {
        Bitmap source;
        Bitmap frame;
        // RENDER re-reads a copy of the frozen frame; other modes take the camera's latest bitmap,
        // which can be null before any frame arrives.
        if (current == MODE_RENDER && (source = frameBitmap) != null) {
          frame = source.copy(Bitmap.Config.ARGB_8888, false);
        } else {
          frame = cameraView.copyLatestBitmap();
        }
        if (frame == null) {
          showStatus("相机正在准备，请稍后重试");
          return;
        }
        File original;
        BitmapOptionsHolder image;
        try {
          original = null;
          // The stored photo record is reopened only in RENDER; if that fails, the copied frame is
          // recycled and the user is asked to retake.
          image = mode == MODE_RENDER ? bitmapStore.open(photoFile) : null;
        } catch (IOException ignore) {
          frame.recycle();
          showStatus("照片无法恢复，请重拍");
          return;
        }
        // translating is set before the task is queued, so refresh disables saving at once and a
        // second retranslate is ignored.
        translating = true;
        refresh();
        int sessionSnapshot = sessionId;
        File originalFile = mode == MODE_RENDER ? photoFile : original;
        // 定格态把现有文字块一并交给识别任务。
        ArrayList<TextBlock> blocks = new ArrayList<>();
        if (streetMode && mode == MODE_RENDER) {
          // Existing labels are merged into a fresh list, taken from a copy of the overlay's
          // items.
          for (TextBlock b : new ArrayList<>(overlayView.items)) {
            TextBlock.mergeInto(blocks, b);
          }
        }
        var retryLabel =
            mode == MODE_RENDER
                ? "已定格，正在识别…"
                : "正在识别画面文字…";
        showStatus(retryLabel);
        // The task receives the generation snapshot, the frame copy, which it now owns, the merged
        // blocks, the photo file (or null outside RENDER) and the reopened record.
        recognizeExecutor.execute(
            new VisionTranslationTask(
                this, sessionSnapshot, frame, blocks, originalFile, image));
      }
    }
  }

  /** 回到示例态：释放定格画面并显示示例图，相机视图保持可用。 */
  public final void showPreview() {
    // Only the frame and the example change here; mode is not touched.
    freeFrame();
    showExample();
  }

  /** 显示示例图及其示例译文。 */
  public final void showExample() {
    ImageView image = previewImage;
    image.setImageResource(com.calnomex.livevoiceinterpreter.R.drawable.vision_street_capture_example);
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    image.setVisibility(VISIBLE);
    showStatus("");
    // The overlay scale is the example drawable's intrinsic width divided by its height, and
    // coverFit matches the CENTER_CROP scaling set above.
    float aspect = (float) image.getDrawable().getIntrinsicWidth() / image.getDrawable().getIntrinsicHeight();
    LabelOverlayView overlay = overlayView;
    overlay.contentScale = aspect;
    overlay.coverFit = true;
    overlay.invalidate();
    // Three fixed sample labels with coordinates in the 0–1 range; the middle one uses an
    // eight-value coordinate array instead of a RectF.
    overlay.setItems(Arrays.asList(new TextBlock[] {
        new TextBlock(new RectF(0.598f, 0.201f, 0.654f, 0.267f), "咖啡", true),
        new TextBlock(0L, new float[] {0.746f, 0.328f, 0.947f, 0.294f, 0.947f, 0.337f, 0.746f, 0.364f},
            "面包店", true),
        new TextBlock(new RectF(0.034f, 0.365f, 0.1f, 0.456f), "乌冬面", true)}));
    if (streetMode) {
      captureFrame.setContentDescription("街景翻译示意图，点击识别开启相机");
    }
  }

  /** 按模式开关切换街景/实时翻译视图并恢复角标布局。 */
  public final void applyState() {
    TextView status = statusText;
    View frame = captureFrame;
    frame.setVisibility(streetMode ? VISIBLE : GONE);
    liveTranslateView.setVisibility(!streetMode ? VISIBLE : GONE);
    BookCameraController camera = cameraView;
    // A pending restart flag is always cleared, but the camera is only rebound if it is running.
    if (camera.restartPending) {
      camera.restartPending = false;
      if (camera.running) {
        camera.rebindCamera();
      }
    }
    frame.setBackgroundColor(Color.BLACK);
    frame.setContentDescription("街景取景框，点按定格或继续取景");
    LabelOverlayView overlay = overlayView;
    overlay.hasBottomBar = streetMode;
    overlay.invalidate();
    // The badge returns to one top-end line capped at 260dp; onMeasure later replaces the max
    // width with its own limit.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) status.getLayoutParams();
    params.gravity = Gravity.TOP | Gravity.END;
    params.setMargins(dp(14), dp(20), dp(14), 0);
    status.setLayoutParams(params);
    status.setMaxWidth(dp(260));
    status.setSingleLine(true);
    status.setEllipsize(TextUtils.TruncateAt.END);
    requestLayout();
    // In PREVIEW the example is shown again so the overlay scale matches the visible image.
    if (mode == MODE_PREVIEW) {
      showExample();
    }
    refresh();
  }

  @Override
  public final void close() {
    // Repeated calls return early, so teardown runs once.
    if (closed) return;
    closed = true;
    // The camera and session stop first so no new work is queued; the executors are shut down last
    // with shutdown, which still runs tasks already submitted.
    stopCamera();
    liveTranslateView.close();
    freeFrame();
    bitmapStore.close();
    translator.close();
    cameraView.close();
    previewLeft.close();
    previewRight.close();
    encodeExecutor.shutdown();
    for (InterpreterHost worker : workers) {
      worker.engine.close();
      worker.executor.shutdown();
    }
    ioExecutor.shutdown();
    recognizeExecutor.shutdown();
    renderExecutor.shutdown();
  }

  /** 自动保存开关打开且已有译文时保存定格画面。 */
  public final void onAutoRender() {
    // Auto-save fires only when the toggle is on, a label has text and no translation is running;
    // renderAndSave applies its own checks on top.
    if (streetToggle.toggle.isChecked() && hasText() && !translating) {
      renderAndSave();
    }
  }

  @Override
  public final void onMeasure(int widthSpec, int heightSpec) {
    int width = MeasureSpec.getSize(widthSpec);
    exampleButton.setVisibility(mode == MODE_PREVIEW ? VISIBLE : GONE);
    // insetWidth is the width inside the side padding; totalWidth also removes the 14dp badge
    // margin on each side.
    int insetWidth = Math.max(0, width - paddingStart - paddingEnd);
    int totalWidth = Math.max(0, insetWidth - dp(28));
    int top = forcedTop < 0 ? defaultTop : forcedTop;

    int visible = 0;
    int horizontalWidth = 0;
    // Each visible badge is measured without limits; the sum includes an 8dp gap between items.
    // For example, 200 and 150 px with an 8dp gap of 22 px gives 372.
    for (int index = 0; index < buttonRow.getChildCount(); index++) {
      View child = buttonRow.getChildAt(index);
      if (child.getVisibility() == GONE) continue;
      child.measure(
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      horizontalWidth += child.getMeasuredWidth() + (visible == 0 ? 0 : dp(8));
      visible++;
    }
    // A split gap is only asked for when both badges are visible; -1 means no split.
    int split =
        visible == 2
            ? FloatingLayout.splitGap(
                layoutRules,
                paddingStart + dp(14),
                width - paddingEnd - dp(14),
                buttonRow.getChildAt(0).getMeasuredWidth(),
                buttonRow.getChildAt(1).getMeasuredWidth(),
                dp(8))
            : -1;
    // The row stacks vertically only when no split gap is available and the side-by-side width
    // exceeds totalWidth.
    boolean vertical = split < 0 && horizontalWidth > totalWidth;
    buttonRow.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    int shown = 0;
    for (int index = 0; index < buttonRow.getChildCount(); index++) {
      View child = buttonRow.getChildAt(index);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
      // shown counts visible children, so only the second and later visible ones get a gap, to the
      // left when horizontal or on top when stacked.
      boolean spaced = child.getVisibility() != GONE && shown++ > 0;
      params.leftMargin = spaced && !vertical ? (split >= 0 ? split : dp(8)) : 0;
      params.topMargin = spaced && vertical ? dp(6) : 0;
    }
    FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) buttonRow.getLayoutParams();
    buttonParams.leftMargin = paddingStart + dp(14);
    buttonParams.rightMargin = paddingEnd + dp(14);
    buttonRow.measure(
        MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    // The top offset comes from rowTop for a split row, stackTop for a vertical stack, or
    // otherwise from topFor using the row's left edge and size.
    buttonParams.topMargin =
        split >= 0
            ? FloatingLayout.rowTop(
                layoutRules,
                buttonRow.getMeasuredHeight(),
                top,
                dp(10))
            : vertical
                ? FloatingLayout.stackTop(layoutRules, top, dp(10))
                : FloatingLayout.topFor(
                    layoutRules,
                    buttonParams.leftMargin,
                    buttonRow.getMeasuredWidth(),
                    buttonRow.getMeasuredHeight(),
                    top,
                    dp(10));

    // The status badge may use what is left beside the badge row after 40dp of margins. For
    // example, 1080 minus 110 minus 372 gives 598 px.
    int statusAvailable = insetWidth - dp(40) - buttonRow.getMeasuredWidth();
    FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams) statusText.getLayoutParams();
    statusParams.leftMargin = paddingStart + dp(14);
    statusParams.rightMargin = paddingEnd + dp(14);
    int regionCap =
        FloatingLayout.maxWidthLeftOf(
            layoutRules,
            width - paddingEnd - dp(14),
            Math.max(0, statusAvailable),
            dp(10));
    // 右侧空间不足时状态角标移到按钮行下方。
    boolean below = statusAvailable < dp(100) || regionCap < dp(100);
    statusText.setMaxWidth(below ? totalWidth : regionCap);
    statusText.measure(
        MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    statusParams.topMargin =
        below
            ? Math.max(
                buttonParams.topMargin + buttonRow.getMeasuredHeight() + dp(8),
                FloatingLayout.stackTop(layoutRules, top, dp(10)))
            : FloatingLayout.topFor(
                layoutRules,
                width - paddingEnd - dp(14) - statusText.getMeasuredWidth(),
                statusText.getMeasuredWidth(),
                statusText.getMeasuredHeight(),
                top,
                dp(10));

    FrameLayout.LayoutParams controlParams = (FrameLayout.LayoutParams) controlBar.getLayoutParams();
    controlParams.leftMargin = paddingStart;
    controlParams.rightMargin = paddingEnd;
    // The control bar spans exactly the inset width and sits above the bottom padding plus 8dp.
    controlParams.bottomMargin = bottomPadding + dp(8);
    controlBar.measure(
        MeasureSpec.makeMeasureSpec(insetWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    // The capture frame is given the full measured width and height before super measures the
    // children with these params.
    LayoutParams frameParams = (LayoutParams) captureFrame.getLayoutParams();
    frameParams.width = width;
    frameParams.height = MeasureSpec.getSize(heightSpec);
    super.onMeasure(widthSpec, heightSpec);
  }

  /** 暂停当前会话并清空本轮积累的状态。 */
  public final void pauseSession() {
    // The open diagnostic session is finished as paused and detached from the translator.
    if (session != null) {
      session.finish("paused");
      session = null;
      translator.stats = null;
    }
    // 递增代际，使挂起的回调失效。
    sessionId++;
    // Pending store reservations are aborted and the capture flags cleared, so a new capture can
    // start at once.
    bitmapStore.abortPending();
    capturing = false;
    capturePending = false;
    VisionTranslator target = translator;
    // Under the translator's lock, its own generation is bumped and a task is queued on its worker
    // executor, unless it is closed.
    synchronized (target) {
      if (!target.closed) {
        target.generation++;
        target.workerExecutor.execute(new DispatchRunnable(target, 4));
      }
    }
    pendingTimestamp = 0L;
    previewLeft.cancelAll();
    // Both preview clients and both worker engines are cancelled, and each worker's session is
    // cleared.
    for (InterpreterHost worker : workers) {
      worker.session = null;
      worker.engine.cancelAll();
    }
    previewRight.cancelAll();
    LabelOverlayView overlay = overlayView;
    // Removing the overlay's draw callback and clearing translating lets refresh re-enable saving
    // for the next frame.
    overlay.drawCallback = null;
    overlay.invalidate();
    translating = false;
    refresh();
  }
}
