/*
 * Runs a book-page scanning session on Android: it freezes a camera or gallery photo for
 * confirmation, then hands it to background tasks to correct, store, recognize, translate and save
 * it, and it drives a ScanLayout screen and its buttons to match. One main button is routed by
 * onMainButton through a set of state flags (idle, busy, saving, failed, interrupted, retakeMode,
 * showingTranslation, a frozen bitmap). A generation counter is raised whenever a round starts or
 * is cancelled, and each background task is given the value current when it is dispatched. Pages
 * are held through PageLease objects: setPage and reopenPrevious close the lease they replace, and
 * a separate lease keeps the last translated page so it can be reopened. Work runs on three
 * single-thread executors, and progress and frame-check callbacks run on a main-looper Handler;
 * close() shuts all of these down.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

import java.io.File;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole session in public mutable fields that the task classes it creates are given a
 * reference to. The methods touch views directly, so Android requires them to run on the main
 * thread. close() returns at once if it has already run.
 */
public final class BookScanner implements AutoCloseable {
    /**
     * Both timestamps come from SystemClock.elapsedRealtime() and are used only in log lines. A
     * confirmShownAt of 0 is logged as a wait of -1.
     */
    public long freezeReceivedAt;
    public long confirmShownAt;
    /**
     * This is the previous corner set for cornerDistance. stopWork and retake reset it to null, so
     * the next comparison returns Float.MAX_VALUE.
     */
    public float[] lastCorners;
    /**
     * currentPage() reads through this lease. setPage and reopenPrevious replace it and close the
     * old lease after the field has been reassigned.
     */
    public PageLease pageLease;
    /**
     * This is a separate retained lease on the last page that was ready. It outlives
     * setPage(null), which lets restorePreviousPage reopen that page.
     */
    public PageLease lastTranslatedLease;
    /**
     * This is the scaled preview shown while recognition runs. It is owned here: clearPagePhoto
     * detaches it from the view and recycles it.
     */
    public Bitmap pageBitmap;
    /**
     * frozenBitmap is the capture awaiting confirmation, and correctedBitmap is its corrected
     * version. clearFrozen recycles both, so code that hands them elsewhere first sets these
     * fields to null.
     */
    public Bitmap frozenBitmap;
    public Bitmap correctedBitmap;
    public Bitmap retakeHintBitmap;
    /**
     * When true, showFrozen shows the "ready, confirm to translate" status instead of the "check
     * the page" status, and the flag is passed on to retainCapture.
     */
    public boolean frozenPrepared;
    public boolean retakeMode;
    /**
     * When set, a retry in onMainButton copies pageBitmap and passes that copy to
     * retryRecognition. Otherwise it passes null.
     */
    public boolean reusePageBitmap;
    /**
     * This is the index into the current page's source.issues of the region being retaken. It is
     * shown 1-based in the status text.
     */
    public int retakeIndex;
    /**
     * This is raised for every save and when the user returns to capture, and each save task
     * receives the value current at dispatch.
     */
    public int saveSeq;
    /**
     * This is set together with sourceHandle through setSource. A non-null value is what makes the
     * retry branch of onMainButton possible.
     */
    public volatile File sourceFile;
    public BitmapOptionsHolder sourceHandle;
    public boolean interrupted;
    public boolean returnedToCapture;
    /**
     * The counter is volatile because background tasks receive its value. stopWork, retake,
     * startRegionRetake and each new round increment it, so any earlier dispatched value then
     * differs from the field.
     */
    public volatile int generation;
    /**
     * closed is set once, by close(). setStatus and refreshControls do nothing after that, and
     * entry points check both closed and active before starting work.
     */
    public volatile boolean active;
    public volatile boolean closed;
    public boolean busy;
    public boolean framePending;
    public boolean restoring;
    public boolean saving;
    public boolean permissionRequested;
    public boolean showingTranslation;
    public boolean fromGallery;
    public boolean pickingImage;
    public boolean failed;
    public long steadySince;
    public long translateStartedAt;
    public long lastFrameAt;
    public long translateEndedAt;
    public long progressStartedAt;
    public long captureStartedAt;
    /**
     * Each executor is single-threaded, so the tasks on it run one at a time in submission order.
     * Correction, retention, recognition and translation share workExecutor, and saves and archive
     * persists share saveExecutor.
     */
    public final ExecutorService workExecutor;
    public final ExecutorService saveExecutor;
    public final ExecutorService ocrExecutor;
    /**
     * frameCheckTask and progressTask are posted to and removed from this handler. Removing before
     * posting keeps at most one pending copy of each.
     */
    public final Handler mainHandler;
    /**
     * This is empty except during a region retake, when it holds exactly the one issue object
     * chosen in startRegionRetake.
     */
    public JSONArray retakeRegions;
    /**
     * The session starts on the intro screen. onMainButton treats idle as "start the camera".
     */
    public boolean idle;
    /**
     * showPage shows this label as the status while busy. showProgress overwrites it.
     */
    public String progressLabel;
    /**
     * These are two PageWorker modes on the same scanner. frameCheckTask is scheduled 150 ms after
     * startCamera, and progressTask is posted by showProgress. postLayoutRefresh uses mode 2.
     */
    public final PageWorker frameCheckTask;
    public final PageWorker progressTask;
    public final Context context;
    public final LiveSessionAdapter ui;
    public final GeminiVisionClient visionClient;
    public final ServiceHolder serviceHolder;
    public final OcrTextRecognizer textRecognizer;
    public final FileHelper files;
    public final TaggedHolder sessionRestorer;

    /**
     * The constructor takes the application context from the activity, so the collaborators built
     * here get that context and not the activity. The UI adapter passed in is kept as ui.
     */
    public BookScanner(MainActivity mainActivity, LiveSessionAdapter audioTrackHolder) {
        this.workExecutor = Executors.newSingleThreadExecutor();
        this.saveExecutor = Executors.newSingleThreadExecutor();
        this.ocrExecutor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.retakeRegions = new JSONArray();
        this.idle = true;
        this.progressLabel = "正在处理";
        this.frameCheckTask = new PageWorker(this, 1);
        this.progressTask = new PageWorker(this, 3);
        this.context = mainActivity.getApplicationContext();
        this.ui = audioTrackHolder;
        this.visionClient = new GeminiVisionClient(this.context, true);
        // The ServiceHolder wraps the same visionClient instance that cancelAll is called on
        // throughout.
        this.serviceHolder = new ServiceHolder(5, this.visionClient);
        this.textRecognizer = new OcrTextRecognizer(this.context);
        this.files = new FileHelper(this.context);
        // The sessionRestorer pairs a fresh LiveSessionAdapter with the shared FileHelper.
        // importPhoto and retryRecognition open source files through its secondary field, cast
        // back to FileHelper.
        this.sessionRestorer = new TaggedHolder(new LiveSessionAdapter(this.context), this.files, 1);
    }

    /**
     * Makes a page copy that background work can own: the main bitmap, and scaledBitmap if
     * present, are copied as immutable ARGB_8888. name, metadata and the source object are
     * assigned by reference, not duplicated.
     */
    public static RefCountedBitmap copyPage(RefCountedBitmap page) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        RefCountedBitmap copy = new RefCountedBitmap(page.bitmap.copy(config, false), page.source);
        Bitmap mask = page.scaledBitmap;
        if (mask != null) {
            copy.scaledBitmap = mask.copy(config, false);
        }
        copy.name = page.name;
        copy.metadata = page.metadata;
        return copy;
    }

    // Mean absolute difference between two corner sets; MAX_VALUE when there is no previous set.
    public static float cornerDistance(float[] corners, float[] previous) {
        if (previous == null) {
            return Float.MAX_VALUE;
        }
        // For example, corners {0,0,10,10} against previous {2,0,10,14} sum to 2+0+0+4 = 6, giving
        // a mean of 6/4 = 1.5.
        float sum = 0.0F;
        for (int idx = 0; idx < corners.length; idx++) {
            sum += Math.abs(corners[idx] - previous[idx]);
        }
        // previous must be at least as long as corners. An empty corners array divides 0 by 0 and
        // returns NaN.
        return sum / corners.length;
    }

    /**
     * Converts interleaved x,y pixel coordinates in place into fractions of the bitmap size, so
     * the array must have even length. On a 1080x1920 bitmap, (540, 960) becomes (0.5, 0.5).
     */
    public static void normalizePoints(float[] points, Bitmap bitmap) {
        for (int idx = 0; idx < points.length; idx += 2) {
            points[idx] = points[idx] / (float) bitmap.getWidth();
            points[idx + 1] = points[idx + 1] / (float) bitmap.getHeight();
        }
    }

    /**
     * Null and already-recycled bitmaps are skipped. The identity check means passing the same
     * bitmap twice recycles it only once.
     */
    public static void recycleBoth(Bitmap bitmap, Bitmap extraBitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (extraBitmap != null && extraBitmap != bitmap && !extraBitmap.isRecycled()) {
            extraBitmap.recycle();
        }
    }

    // Maps every box except the skipped one from the source bitmap into the crop's bitmap coordinates.
    public static JSONArray remapOtherBoxes(JSONArray items, int skip, Bitmap source, CropRegion crop) throws JSONException {
        JSONArray result = new JSONArray();
        for (int idx = 0; idx < items.length(); idx++) {
            // The skipped entry is left out of the result entirely, so every later index in the
            // result is one lower than in items.
            if (idx == skip) {
                continue;
            }
            // Round-tripping through toString builds an independent JSONObject, so replacing "box"
            // below does not change the caller's array.
            JSONObject original = new JSONObject(items.getJSONObject(idx).toString());
            JSONArray box = original.getJSONArray("box");
            JSONArray remapped = new JSONArray();
            // Each fraction is scaled to source pixels, shifted by the crop offset, then divided
            // by the crop bitmap size. For example, x 0.5 on a 1000-px source with offsetX 100 and
            // a 1200-px crop gives (500+100)/1200 = 0.5.
            remapped.put(((box.getDouble(0) * (double) source.getWidth()) + (double) crop.offsetX) / (double) crop.bitmap.getWidth());
            remapped.put(((box.getDouble(1) * (double) source.getHeight()) + (double) crop.offsetY) / (double) crop.bitmap.getHeight());
            remapped.put(((box.getDouble(2) * (double) source.getWidth()) + (double) crop.offsetX) / (double) crop.bitmap.getWidth());
            remapped.put(((box.getDouble(3) * (double) source.getHeight()) + (double) crop.offsetY) / (double) crop.bitmap.getHeight());
            original.put("box", remapped);
            result.put(original);
        }
        return result;
    }

    /**
     * The frozen pair is recycled and nulled, so repeated calls are harmless. The UI image is
     * cleared first, so the view stops referencing them.
     */
    public final void clearFrozen() {
        ui.clearImage();
        frozenPrepared = false;
        if (frozenBitmap != null) {
            frozenBitmap.recycle();
            frozenBitmap = null;
        }
        if (correctedBitmap != null) {
            correctedBitmap.recycle();
            correctedBitmap = null;
        }
    }

    /**
     * The drawable is detached before the bitmap is recycled, so the ImageView never draws a
     * recycled bitmap.
     */
    public final void clearPagePhoto() {
        ScanLayout scanLayout = (ScanLayout) ui.target;
        ImageView imageView = scanLayout.photoView;
        scanLayout.clearBlurIfShowing(imageView);
        imageView.setImageDrawable(null);
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    /**
     * Leaves retake mode and hides the region thumbnail. The hint bitmap is recycled only after
     * the view no longer shows it.
     */
    public final void clearRetake() {
        retakeMode = false;
        this.retakeRegions = new JSONArray();
        ImageView blockPreview = ((ScanLayout) ui.target).thumbnailView;
        blockPreview.setImageDrawable(null);
        blockPreview.setVisibility(View.GONE);
        if (retakeHintBitmap != null) {
            retakeHintBitmap.recycle();
            retakeHintBitmap = null;
        }
    }

    /**
     * Handles the result of a recognition round on the main thread. A null page means failure, and
     * message is the text to show.
     */
    public final void onRecognized(RefCountedBitmap page, String message) {
        this.busy = false;
        if (page == null) {
            this.failed = true;
            // If a usable page is already shown, the failure message is stored in that page's path
            // field, which showPage prefers over its own status text. Otherwise only the status
            // line changes.
            if (currentPage() != null && currentPage().source.isUsable()) {
                clearPagePhoto();
                currentPage().path = message;
                showPage(this.showingTranslation);
            } else {
                setStatus(message);
            }
            refreshControls();
            return;
        }
        clearPagePhoto();
        LiveSessionAdapter audioTrackHolder = this.ui;
        ((ScanLayout) audioTrackHolder.target).translationView.bind(null, null);
        // setPage wraps the new page in a lease and closes the previous one. rememberTranslated
        // then keeps its own lease if the page is already ready.
        setPage(page);
        rememberTranslated();
        if (currentPage().source.isUsable()) {
            // The translated view is opened when the page is ready, or when it was already being
            // shown.
            showPage(currentPage().isReady() || this.showingTranslation);
        } else {
            // An unusable page counts as a failure. Its stored path text, or else the source's
            // status message, becomes the status, and the overlay stops accepting taps.
            this.failed = true;
            setStatus(currentPage().path != null ? currentPage().path : currentPage().source.statusMessage());
            showPhoto(currentPage().bitmap);
            ((ScanLayout) audioTrackHolder.target).overlayView.setClickable(false);
            audioTrackHolder.setLoadingVisible(true);
            postLayoutRefresh();
        }
        refreshControls();
        // This runs after refreshControls, so an automatic save starts from up-to-date button
        // state.
        autoSaveIfEnabled();
    }

    /**
     * Takes ownership of a freshly frozen capture and resets the corrected version and the panel.
     * The frame-check and progress callbacks are cancelled, since the live preview is no longer
     * shown.
     */
    public final void onFrozen(Bitmap bitmap) {
        this.freezeReceivedAt = SystemClock.elapsedRealtime();
        Log.i("BookScanner", "freeze_received captureMs=" + (this.freezeReceivedAt - this.captureStartedAt));
        this.interrupted = false;
        this.frozenBitmap = bitmap;
        this.frozenPrepared = false;
        if (this.correctedBitmap != null) {
            this.correctedBitmap.recycle();
            this.correctedBitmap = null;
        }
        this.ui.resetPanel();
        this.mainHandler.removeCallbacks(this.frameCheckTask);
        this.mainHandler.removeCallbacks(this.progressTask);
        // In retake mode the frozen shot is only shown for confirmation. Otherwise correction
        // starts on workExecutor with a copy, the original and the current generation, which is
        // not incremented here.
        if (this.retakeMode) {
            this.busy = false;
            showFrozen();
        } else {
            showFrozen();
            setStatus("正在校正书页");
            final int i = this.generation;
            final Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            this.workExecutor.execute(new WorkerTask(this, bitmapCopy, i, bitmap, 0));
        }
    }

    /**
     * Handles a retention failure in one of three ways. With a current page, the passed bitmaps
     * are discarded and the page is shown again. With a frozen shot already held, that shot is
     * kept. With neither, the passed bitmaps are adopted as the frozen shot so the user can
     * confirm again.
     */
    public final void onRetainFailed(Bitmap bitmap, Bitmap corrected, boolean prepared, String str) {
        this.busy = false;
        this.failed = true;
        if (currentPage() != null) {
            clearFrozen();
            recycleBoth(bitmap, corrected);
            if (currentPage().source.isUsable()) {
                showPage(this.showingTranslation);
            } else {
                showPhoto(currentPage().bitmap);
                this.ui.setLoadingVisible(true);
                postLayoutRefresh();
            }
        } else if (frozenBitmap != null) {
            // If bitmap is the frozen bitmap, neither it nor corrected is recycled here.
            if (bitmap != frozenBitmap) {
                recycleBoth(bitmap, corrected);
            }
            showFrozen();
        } else {
            frozenBitmap = bitmap;
            correctedBitmap = corrected;
            frozenPrepared = prepared;
            this.idle = false;
            showFrozen();
        }
        setStatus(str);
        refreshControls();
    }

    /**
     * Cancels the current round without leaving the screen. The generation bump makes the values
     * already handed to tasks stale, and interrupted is set only when a round was running and no
     * restore was in progress.
     */
    public final void stopWork() {
        ui.refreshLayout();
        ((ScanLayout) ui.target).translationView.resetFocus();
        if (busy && !restoring) {
            interrupted = true;
        }
        active = false;
        generation++;
        visionClient.cancelAll();
        files.abortPending();
        ui.resetPanel();
        mainHandler.removeCallbacks(frameCheckTask);
        busy = false;
        framePending = false;
        steadySince = 0L;
        lastFrameAt = 0L;
        lastCorners = null;
        refreshControls();
    }

    /**
     * Does nothing unless the current page exists and is usable. Translation is shown only if it
     * was requested and the page has a previewBitmap. If it was requested without one, only the
     * photo is shown.
     */
    public final void showPage(boolean translated) {
        LiveSessionAdapter audioTrackHolder = this.ui;
        // When the photo is requested, the translation editor's layout is refreshed and its focus
        // is reset before the views change.
        if (!translated) {
            audioTrackHolder.refreshLayout();
            ((ScanLayout) audioTrackHolder.target).translationView.resetFocus();
        }
        if (currentPage() != null && currentPage().source.isUsable()) {
            this.showingTranslation = translated && currentPage().previewBitmap != null;
            audioTrackHolder.resetPanel();
            ScanLayout scanLayout = (ScanLayout) audioTrackHolder.target;
            mainHandler.removeCallbacks(frameCheckTask);
            audioTrackHolder.setLoadingVisible(false);
            scanLayout.panelVisible = true;
            scanLayout.updateVisibility();
            showPhoto(currentPage().bitmap);
            scanLayout.translationView.bind(currentPage().previewBitmap, currentPage().metadata);
            scanLayout.translationScroll.setVisibility(this.showingTranslation ? View.VISIBLE : View.GONE);
            audioTrackHolder.setGraphData(null, Collections.emptyList());
            // The status is chosen in order: the progress label while busy, then the page's stored
            // path text, then one of two texts depending on whether the page is ready.
            setStatus(busy ? progressLabel
                    : currentPage().path != null ? currentPage().path
                    : currentPage().isReady() ? "✓  翻译完成" : "原图已就绪");
            audioTrackHolder.setTabSelected(this.showingTranslation);
            refreshControls();
        }
    }

    /**
     * Starts storing a confirmed capture, but only while the session is open and active; otherwise
     * the bitmaps are released. Storage is reserved first, sized from the corrected bitmap when
     * there is one. If the reservation fails, the capture is returned to the frozen state through
     * onRetainFailed.
     */
    public final void retainCapture(Bitmap bitmap, boolean fromGallery, boolean prepared, Bitmap corrected) {
        if (!closed && active) {
            Editor reservation;
            try {
                Bitmap source = corrected != null ? corrected : bitmap;
                String id = UUID.randomUUID().toString();
                int width = source.getWidth();
                int height = source.getHeight();
                // The byte estimate is width times height computed in long. For example, 3000x4000
                // gives 12,000,000. multiplyExact throws ArithmeticException on overflow, and the
                // catch below handles it like any other failure.
                reservation = files.reserve(Math.multiplyExact((long) width, (long) height), height, false, 1, id);
            } catch (Exception e) {
                // A StorageFullException gets the "space full" text and, through
                // handleStorageError, a cleanup prompt. Any other exception gets the generic text.
                onRetainFailed(bitmap, corrected, prepared,
                        e instanceof StorageFullException
                        ? "临时照片空间不足，请清理后重新识别"
                        : "照片无法保留，请检查设备存储后重试");
                handleStorageError(e);
                return;
            }
            // The generation is raised before dispatch, so the task gets the new value: if
            // generation is 7, the task receives 8.
            int gen = ++generation;
            visionClient.cancelAll();
            busy = true;
            ui.resetPanel();
            mainHandler.removeCallbacks(frameCheckTask);
            setStatus("正在保留照片");
            refreshControls();
            workExecutor.execute(new BitmapProcessTask(this, reservation, corrected, bitmap, gen, prepared, fromGallery));
            return;
        }
        // When the session is closed or inactive, clearIfSameBitmap is called with the bitmap
        // before both bitmaps are recycled.
        ui.clearIfSameBitmap(bitmap);
        recycleBoth(bitmap, corrected);
    }

    /**
     * Imports a gallery photo. The file handle is opened through the sessionRestorer's FileHelper,
     * and recognition starts with the current generation, which is not raised. If open or
     * startRecognition throws, closeQuietly receives the handle, which is still null when open
     * itself threw.
     */
    public final void importPhoto(Bitmap bitmap, boolean fromGallery, boolean prepared, Bitmap corrected, File file) {
        if (!closed && active) {
            BitmapOptionsHolder handle = null;
            try {
                handle = ((FileHelper) sessionRestorer.secondary).open(file);
                startRecognition(bitmap, fromGallery, prepared, corrected, file, handle, generation);
                return;
            } catch (Exception e) {
                FileHelper.closeQuietly(handle);
                onRetainFailed(bitmap, corrected, prepared, "无法恢复照片，请重新选择相册");
                return;
            }
        }
        ui.clearIfSameBitmap(bitmap);
        recycleBoth(bitmap, corrected);
    }

    /**
     * Resets the screen to a blank page, shows a preview of the incoming bitmap, and queues
     * BitmapSaveTask with the original bitmap, the file, its handle and the given generation. z is
     * the gallery flag, z2 is the prepared flag, and bitmap2 is the corrected bitmap.
     */
    public final void startRecognition(Bitmap bitmap, boolean z, boolean z2, Bitmap bitmap2, File file, BitmapOptionsHolder resourceHandle, int i) {
        clearRetake();
        clearFrozen();
        LiveSessionAdapter audioTrackHolder = this.ui;
        ScanLayout scanLayout = (ScanLayout) audioTrackHolder.target;
        ImageView imageView = scanLayout.photoView;
        scanLayout.clearBlurIfShowing(imageView);
        imageView.setImageDrawable(null);
        ((ScanLayout) audioTrackHolder.target).translationView.bind(null, null);
        setPage(null);
        this.returnedToCapture = false;
        this.idle = false;
        this.showingTranslation = false;
        ((ScanLayout) audioTrackHolder.target).photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.busy = true;
        this.failed = false;
        this.interrupted = false;
        this.fromGallery = z;
        this.mainHandler.removeCallbacks(this.frameCheckTask);
        this.ui.resetPanel();
        audioTrackHolder.setGraphData(null, Collections.emptyList());
        audioTrackHolder.setLoadingVisible(true);
        // clearPagePhoto runs again after the photo view was cleared, so any earlier pageBitmap is
        // recycled before the new preview is assigned.
        clearPagePhoto();
        this.reusePageBitmap = false;
        // The preview is limited to 1440 px on its longest side. If scaleToMaxSide returns the
        // same object, a copy is made, so pageBitmap can be recycled by clearPagePhoto without
        // touching the bitmap given to the task.
        Bitmap bitmap3 = MatrixUtils.scaleToMaxSide(bitmap, 1440);
        if (bitmap3 == bitmap) {
            bitmap3 = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        this.pageBitmap = bitmap3;
        showPhoto(bitmap3);
        this.ui.setGraphData(null, Collections.emptyList());
        ((ScanLayout) audioTrackHolder.target).translationScroll.setVisibility(View.GONE);
        this.showingTranslation = false;
        ((ScanLayout) audioTrackHolder.target).photoScroll.scrollTo(0, 0);
        ((ScanLayout) audioTrackHolder.target).translationScroll.scrollTo(0, 0);
        ((ScanLayout) audioTrackHolder.target).updatePhotoLayout();
        ((ScanLayout) audioTrackHolder.target).panelVisible = true;
        ((ScanLayout) audioTrackHolder.target).updateVisibility();
        // showingTranslation was set to false just above, so the photo tab is selected.
        this.ui.setTabSelected(this.showingTranslation);
        setStatus("正在检查书页");
        refreshControls();
        showProgress("正在检查书页");
        // These locals only pass the arguments unchanged to the task constructor.
        final File localFile = file;
        final Bitmap localOriginal = bitmap;
        final boolean localIncludeOriginal = z2;
        final Bitmap localAux = bitmap2;
        final int localGen = i;
        final boolean localFromGallery = z;
        final BitmapOptionsHolder localHandle = resourceHandle;
        this.workExecutor.execute(new BitmapSaveTask(this, localFile, localOriginal, localIncludeOriginal, localAux, localGen, localHandle, localFromGallery));
    }

    /**
     * Dispatches the single main button, with the checks in a fixed order. First, leave the
     * translation view. Then, when not busy or saving: start the camera from idle, confirm a
     * frozen shot, save a ready page, or capture a frame. Otherwise: retake a region, retranslate,
     * retry recognition, or retake the page.
     */
    public final void onMainButton() {
        if (closed) {
            return;
        }
        boolean wasIdle = this.idle;
        // Leaving the translation returns to the intro screen. saveSeq is raised so the value a
        // pending save carries no longer equals the field, and setSource(null, null) closes the
        // old source handle.
        if (!wasIdle && showingTranslation) {
            if (!closed) {
                stopWork();
                returnedToCapture = true;
                showingTranslation = false;
                saveSeq++;
                saving = false;
                restoring = false;
                failed = false;
                interrupted = false;
                this.fromGallery = false;
                reusePageBitmap = false;
                setSource(null, null);
                translateStartedAt = 0L;
                translateEndedAt = 0L;
                mainHandler.removeCallbacks(progressTask);
                clearPagePhoto();
                ((ScanLayout) ui.target).translationView.bind(null, null);
                ui.setTextViewsEnabled(true);
                setPage(null);
                ((ScanLayout) ui.target).photoScroll.scrollTo(0, 0);
                ((ScanLayout) ui.target).translationScroll.scrollTo(0, 0);
                active = true;
                showIntro();
                return;
            }
        } else if (!busy && !saving) {
            if (wasIdle) {
                retake();
                return;
            }
            // Confirming a frozen shot logs the capture-to-confirm timings, then nulls the fields
            // so a later clearFrozen cannot recycle bitmaps now owned by the next step.
            if (frozenBitmap != null) {
                long now = SystemClock.elapsedRealtime();
                StringBuilder builder = new StringBuilder("translation_confirm captureMs=")
                        .append(now - captureStartedAt).append(" confirmWaitMs=");
                long shownAt = confirmShownAt;
                Log.i("BookScanner",
                        builder.append(shownAt == 0L ? -1L : now - shownAt).append(" prepared=").append(frozenPrepared)
                        .toString());
                Bitmap bitmap = frozenBitmap;
                Bitmap corrected = correctedBitmap;
                boolean prepared = frozenPrepared;
                frozenBitmap = null;
                correctedBitmap = null;
                // A retake needs a retained lease on the page and two storage reservations, one
                // for the new photo and one for the merged page. Each failure path releases what
                // was already taken before reporting through onRetainFailed.
                if (retakeMode) {
                    PageLease lease = pageLease.retain();
                    RefCountedBitmap page = lease.get();
                    int index = this.retakeIndex;
                    JSONObject region = retakeRegions.optJSONObject(0);
                    String pageId = page.name;
                    // The page's name is reused as the reservation id when it has one, so both
                    // reservations share an id with the page.
                    String id = pageId == null ? UUID.randomUUID().toString() : pageId;
                    Editor photoReservation;
                    try {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        photoReservation = files.reserve(Math.multiplyExact((long) width, (long) height), height, false, 4, id);
                    } catch (Exception e) {
                        lease.close();
                        onRetainFailed(bitmap, corrected, false,
                                e instanceof StorageFullException
                                ? "临时照片空间不足，原页已保留，请清理后重新补拍"
                                : "补拍照片无法保留，原页已保留，请检查设备存储后重试");
                        handleStorageError(e);
                        return;
                    }
                    Editor mergeReservation;
                    try {
                        // The merge estimate is three times the page's pixel count, capped at
                        // 20,000,000. A 2000x3000 page gives 18,000,000, but a 3000x4000 page
                        // gives 36,000,000, which is capped.
                        mergeReservation = files.reserve(Math.min(20000000L,
                                Math.multiplyExact((long) page.bitmap.getWidth() * page.bitmap.getHeight(), 3L)), 6000, false, 2,
                                id);
                    } catch (Exception e) {
                        files.release(photoReservation);
                        lease.close();
                        onRetainFailed(bitmap, corrected, false,
                                e instanceof StorageFullException
                                ? "补拍合成空间不足，原页已保留，请清理后重新补拍"
                                : "补拍合成照片无法保留，原页已保留，请检查设备存储后重试");
                        handleStorageError(e);
                        return;
                    }
                    clearFrozen();
                    busy = true;
                    failed = false;
                    interrupted = false;
                    ui.resetPanel();
                    mainHandler.removeCallbacks(frameCheckTask);
                    showProgress("正在对齐补拍区域");
                    refreshControls();
                    // The merge task gets a freshly raised generation together with the retained
                    // lease, and from here it owns both reservations.
                    int gen = ++this.generation;
                    workExecutor.execute(new PhotoRetakeTask(this, page, bitmap, region, gen, photoReservation, mergeReservation, corrected, index, id, lease));
                    return;
                }
                retainCapture(bitmap, false, prepared, corrected);
                return;
            }
            // A ready page that is not idle is saved instead of re-captured.
            if (!wasIdle && currentPage() != null && currentPage().isReady()) {
                save();
                return;
            }
            // A new capture is taken only when there is no usable page, nothing has failed or been
            // interrupted, and the controls state's disableDot flag is set.
            if (!this.idle && !busy && !failed && !interrupted && (currentPage() == null || !currentPage().source.isUsable()) && ui.buildControlsState().disableDot) {
                if (!busy && active) {
                    busy = true;
                    steadySince = 0L;
                    setStatus("正在拍摄书页");
                    refreshControls();
                    int gen = this.generation;
                    showProgress("正在拍摄书页");
                    captureStartedAt = SystemClock.elapsedRealtime();
                    freezeReceivedAt = 0L;
                    confirmShownAt = 0L;
                    Log.i("BookScanner", "capture_start");
                    final LiveSessionAdapter capture = this.ui;
                    // Both callbacks carry the generation read before the capture starts. onError
                    // is called directly when the camera has no ImageCapture or is not running.
                    final ResultConsumer3 onFrame = new ResultConsumer3(this, gen, 5);
                    final ResultConsumer3 onError = new ResultConsumer3(this, gen, 0);
                    final BookCameraController cameraView = ((ScanLayout) capture.target).cameraView;
                    if (cameraView.imageCapture != null && cameraView.running) {
                        int localRotation = cameraView.currentRotation;
                        DiagnosticSession diagnostics = cameraView.diagnosticSession;
                        if (diagnostics != null) {
                            diagnostics.logStageEvent("capture", "start", 0L, 0L, 0L, 0L, "none", 0);
                        }
                        cameraView.imageCapture.takePicture(cameraView.analysisExecutor,
                                new CaptureTask(cameraView, diagnostics, localRotation, onError, onFrame));
                        return;
                    }
                    onError.accept("相机正在准备，请稍后再拍");
                    return;
                }
            } else if (!saving && !closed) {
                // In retake mode the same region is started again.
                if (retakeMode && currentPage() != null && !busy) {
                    startRegionRetake(this.retakeIndex);
                    return;
                }
                // An unusable page with marked issues goes to retake, which opens the region
                // picker for those issues.
                if (currentPage() != null && !currentPage().source.isUsable() && currentPage().source.issues.length() > 0 && !busy) {
                    retake();
                    return;
                }
                boolean idleBefore = this.idle;
                this.idle = false;
                // A usable page without a translation is translated from a copy made by copyPage,
                // so the task's bitmaps are separate from the page shown on screen.
                if (!idleBefore && currentPage() != null && currentPage().source.isUsable() && currentPage().previewBitmap == null && !busy) {
                    active = true;
                    interrupted = false;
                    busy = true;
                    failed = false;
                    showProgress("正在翻译");
                    int gen = ++this.generation;
                    RefCountedBitmap copy = copyPage(currentPage());
                    refreshControls();
                    workExecutor.execute(new TranslateTask(this, gen, copy, 0));
                    return;
                }
                // After a failure or interruption with a known source file, recognition is
                // retried. If reusePageBitmap is set and a preview exists, a copy of the preview
                // is reused; otherwise null is passed and the task decodes the file.
                if (!idleBefore && (interrupted || failed) && this.sourceFile != null && !busy) {
                    if (reusePageBitmap) {
                        Bitmap bitmap = pageBitmap;
                        if (bitmap != null) {
                            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            File file = this.sourceFile;
                            boolean gallery = this.fromGallery;
                            interrupted = false;
                            failed = false;
                            busy = true;
                            active = true;
                            int gen = ++this.generation;
                            refreshControls();
                            retryRecognition(file, copy, gallery, gen);
                            return;
                        }
                    }
                    File file = this.sourceFile;
                    boolean gallery = this.fromGallery;
                    interrupted = false;
                    failed = false;
                    busy = true;
                    active = true;
                    int gen = ++this.generation;
                    refreshControls();
                    retryRecognition(file, null, gallery, gen);
                    return;
                }
                // Anything else falls back to a full retake.
                retake();
            }
        }
    }

    /**
     * When the current page is ready, replaces lastTranslatedLease with a fresh retained lease. It
     * also bumps the page's refCount directly before wrapping the page in a new PageLease, which
     * the persist task on saveExecutor receives.
     */
    public final void rememberTranslated() {
        if (currentPage() != null && currentPage().isReady()) {
            PageLease previous = lastTranslatedLease;
            if (previous != null) {
                previous.close();
            }
            lastTranslatedLease = pageLease.retain();
            RefCountedBitmap page = currentPage();
            page.refCount.incrementAndGet();
            PageLease archiveLease = new PageLease(page, new IdleStateFunction(0), new TaskConsumer(0));
            saveExecutor.execute(new ScanPersistTask(this, archiveLease, 1));
        }
    }

    /**
     * The fields are switched to the new handle first, then the old handle is closed.
     * setSource(null, null) therefore just releases the current source.
     */
    public final void setSource(BitmapOptionsHolder handle, File file) {
        BitmapOptionsHolder previous = this.sourceHandle;
        this.sourceHandle = handle;
        this.sourceFile = file;
        FileHelper.closeQuietly(previous);
    }

    /**
     * Returns true only if it reopened the last translated page. That needs an open, idle session
     * that has not returned to capture, a ready saved page, and no current page, source file,
     * running round, restore, save, retake or frozen shot.
     */
    public final boolean restorePreviousPage() {
        if (!closed && !returnedToCapture && idle) {
            PageLease lease = lastTranslatedLease;
            if (lease != null && lease.get() != null) {
                if (lease.get().isReady() && currentPage() == null && sourceFile == null && !busy && !restoring && !saving && !retakeMode
                        && frozenBitmap == null) {
                    reopenPrevious();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the source file again for a retry. If it cannot be opened, the given bitmap is
     * recycled and the session is left in the failed state. Otherwise ImageDecodeTask receives the
     * handle and the generation.
     */
    public final void retryRecognition(File file, Bitmap bitmap, boolean fromGallery, int gen) {
        BitmapOptionsHolder handle;
        try {
            handle = ((FileHelper) sessionRestorer.secondary).open(file);
        } catch (Exception e) {
            recycleBoth(bitmap, null);
            busy = false;
            failed = true;
            setStatus("无法恢复照片，请重新选择相册");
            refreshControls();
            return;
        }
        workExecutor.execute(new ImageDecodeTask(this, file, bitmap, gen, fromGallery, handle));
    }

    /**
     * Relies on lastTranslatedLease being non-null, as restorePreviousPage checks. A new lease is
     * retained for the page, so closing the previous pageLease cannot free the page being
     * reopened.
     */
    public final void reopenPrevious() {
        clearRetake();
        clearFrozen();
        clearPagePhoto();
        LiveSessionAdapter audioTrackHolder = this.ui;
        ScanLayout scanLayout = (ScanLayout) audioTrackHolder.target;
        ImageView imageView = scanLayout.photoView;
        scanLayout.clearBlurIfShowing(imageView);
        imageView.setImageDrawable(null);
        ((ScanLayout) audioTrackHolder.target).translationView.bind(null, null);
        PageLease lease = lastTranslatedLease.retain();
        audioTrackHolder.release();
        PageLease previous = pageLease;
        pageLease = lease;
        if (previous != null) {
            previous.close();
        }
        idle = false;
        failed = false;
        interrupted = false;
        busy = false;
        setSource(null, null);
        audioTrackHolder.setOverlayVisible(false);
        showPage(true);
    }

    public final RefCountedBitmap currentPage() {
        return pageLease == null ? null : pageLease.get();
    }

    /**
     * Has three paths. In retake mode it cancels the retake and shows the original page with its
     * issues status. If there is no page with issues, it resets everything and starts the camera.
     * Otherwise it starts a region retake, directly for one issue or through a picker for several.
     */
    public final void retake() {
        if (saving || closed) {
            return;
        }
        // failed is set to true so the button state treats the original page as still needing
        // work.
        if (retakeMode) {
            this.generation++;
            this.visionClient.cancelAll();
            this.files.abortPending();
            this.ui.resetPanel();
            this.mainHandler.removeCallbacks(frameCheckTask);
            busy = false;
            this.framePending = false;
            clearFrozen();
            clearRetake();
            failed = true;
            interrupted = false;
            showPhoto(currentPage().bitmap);
            this.ui.setLoadingVisible(true);
            postLayoutRefresh();
            setStatus(currentPage().path != null ? currentPage().path : currentPage().source.statusMessage());
            refreshControls();
            return;
        }
        // A full reset covers the idle state, no page, a usable page, and a page with no issues.
        if (idle || currentPage() == null || currentPage().source.isUsable() || currentPage().source.issues.length() <= 0) {
            clearRetake();
            this.ui.refreshLayout();
            ((ScanLayout) this.ui.target).translationView.resetFocus();
            this.returnedToCapture = false;
            this.idle = false;
            clearFrozen();
            this.generation++;
            this.visionClient.cancelAll();
            this.files.abortPending();
            this.mainHandler.removeCallbacks(frameCheckTask);
            this.ui.resetPanel();
            busy = false;
            this.framePending = false;
            this.failed = false;
            this.interrupted = false;
            setSource(null, null);
            this.fromGallery = false;
            this.lastCorners = null;
            steadySince = 0L;
            lastFrameAt = 0L;
            clearPagePhoto();
            ScanLayout scanLayout = (ScanLayout) this.ui.target;
            ImageView imageView = scanLayout.photoView;
            scanLayout.clearBlurIfShowing(imageView);
            imageView.setImageDrawable(null);
            ((ScanLayout) this.ui.target).translationView.bind(null, null);
            setPage(null);
            active = true;
            startCamera();
            return;
        }
        // With a single issue no picker is needed, so index 0 is retaken directly.
        if (currentPage().source.issues.length() == 1) {
            startRegionRetake(0);
            return;
        }
        String[] items = new String[currentPage().source.issues.length()];
        for (int idx = 0; idx < items.length; idx++) {
            JSONObject best = currentPage().source.issues.optJSONObject(idx);
            JSONArray box = best.optJSONArray("box");
            // Each entry is labelled by the vertical centre of its box: below 0.33 is top, above
            // 0.67 is bottom, and anything else is middle. A box from y 0.1 to 0.3 has centre 0.2,
            // so it is labelled top.
            double centerY = (box.optDouble(3) + box.optDouble(1)) / 2.0;
            items[idx] = "第" + (idx + 1) + "处 · " + ((centerY < 0.33) ? "上方" : (centerY > 0.67) ? "下方" : "中部") + " · " + best.optString("reason");
        }
        LiveSessionAdapter audioTrackHolder = this.ui;
        IntCallback cb = new IntCallback(0, this);
        new AlertDialog.Builder(((ScanLayout) audioTrackHolder.target).activity).setTitle("选择补拍区域")
                .setItems(items, new DialogClickListener2(5, cb)).setNegativeButton("取消", null).show();
    }

    /**
     * Has two modes, chosen by the controls state's useResolverCacheForGetAllByName flag. In that
     * mode the edited JSON from the translation view is read first, so a read failure only sets
     * the status and leaves saving false. The other mode also refuses a page whose closed flag is
     * set.
     */
    public final void save() {
        ui.refreshLayout();
        if (ui.buildControlsState().useResolverCacheForGetAllByName) {
            LiveSessionAdapter audioTrackHolder = this.ui;
            if (currentPage() != null && currentPage().isReady() && !saving && !busy) {
                audioTrackHolder.refreshLayout();
                JSONObject edits;
                try {
                    edits = ((ScanLayout) audioTrackHolder.target).translationView.toEditedJson();
                } catch (Exception e) {
                    setStatus("无法读取修改内容，请重试");
                    return;
                }
                saving = true;
                ((ScanLayout) audioTrackHolder.target).translationView.resetFocus();
                audioTrackHolder.setTextViewsEnabled(false);
                refreshControls();
                // Both modes retain their own lease and raise saveSeq before the save task is
                // queued on saveExecutor.
                PageLease lease = pageLease.retain();
                RefCountedBitmap page = lease.get();
                int seq = ++saveSeq;
                saveExecutor.execute(new TaskRunnable2(this, edits, seq, page, lease, 0));
                return;
            }
        } else if (currentPage() != null && currentPage().isReady() && !currentPage().closed && !saving && !busy) {
            saving = true;
            refreshControls();
            PageLease lease = pageLease.retain();
            RefCountedBitmap page = lease.get();
            int seq = ++saveSeq;
            saveExecutor.execute(new WorkerTask(this, page, lease, seq));
        }
    }

    /**
     * Wraps the new page in a fresh lease, or clears the page when given null. ui.release runs
     * before the swap, and the old lease is closed only after the field points at the new one.
     */
    public final void setPage(RefCountedBitmap refCountedBitmap) {
        PageLease newLease = null;
        if (refCountedBitmap != null) {
            newLease = new PageLease(refCountedBitmap, new IdleStateFunction(0), new TaskConsumer(0));
        }
        ui.release();
        PageLease previous = pageLease;
        pageLease = newLease;
        if (previous != null) {
            previous.close();
        }
    }

    /**
     * Returns the screen to the idle intro state. The photo view shows a bundled example image at
     * full size with CENTER_CROP, and the camera preview, overlay and translation views are
     * hidden.
     */
    public final void showIntro() {
        clearRetake();
        final LiveSessionAdapter audioTrackHolder = this.ui;
        audioTrackHolder.refreshLayout();
        ((ScanLayout) audioTrackHolder.target).translationView.resetFocus();
        clearFrozen();
        this.idle = true;
        audioTrackHolder.resetPanel();
        mainHandler.removeCallbacks(frameCheckTask);
        ScanLayout scanLayout = ((ScanLayout) audioTrackHolder.target);
        scanLayout.suspended = false;
        scanLayout.panelVisible = false;
        scanLayout.updatePhotoLayout();

        ScrollView scanScrollView = scanLayout.photoScroll;
        scanScrollView.setVisibility(View.VISIBLE);
        scanScrollView.setFillViewport(true);
        scanScrollView.setPadding(0, 0, 0, 0);

        ImageView imageView = scanLayout.photoView;
        imageView.setAdjustViewBounds(false);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.vision_book_capture_example);
        imageView.setVisibility(View.VISIBLE);

        scanLayout.cameraView.previewView.setVisibility(View.GONE);
        scanLayout.overlayView.setVisibility(View.GONE);
        scanLayout.translationScroll.setVisibility(View.GONE);
        scanLayout.controlBar.setVisibility(View.VISIBLE);

        audioTrackHolder.setGraphData(null, Collections.emptyList());
        setStatus("");
        refreshControls();
    }

    /**
     * Shows frozenBitmap in the original-photo view and hides the preview, overlay, translation
     * and photo scroll.
     */
    public final void showFrozen() {
        Bitmap imgToShow = frozenBitmap;
        final ScanLayout scanLayout = ((ScanLayout) this.ui.target);
        final BookCameraController cameraView = scanLayout.cameraView;
        final ScrollView resultScroll = scanLayout.originalScroll;
        cameraView.previewView.setVisibility(View.GONE);
        scanLayout.overlayView.setVisibility(View.GONE);
        scanLayout.translationScroll.setVisibility(View.GONE);
        scanLayout.controlBar.setVisibility(View.VISIBLE);
        scanLayout.photoScroll.setVisibility(View.GONE);

        ImageView originalView = scanLayout.originalView;
        Drawable drawable = originalView.getDrawable();
        // The bitmap counts as new unless the view already shows this exact bitmap. Only a new
        // bitmap resets the suspended flag and scrolls to the top, so showing the same shot again
        // keeps the scroll position.
        boolean reloadBitmap = !(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() != imgToShow;
        scanLayout.panelVisible = false;

        if (reloadBitmap) {
            scanLayout.suspended = false;
        }
        scanLayout.setBlurBitmap(imgToShow);
        originalView.setImageBitmap(imgToShow);
        originalView.setVisibility(View.VISIBLE);
        resultScroll.setVisibility(View.VISIBLE);
        if (reloadBitmap) {
            resultScroll.scrollTo(0, 0);
        }
        scanLayout.updateVisibility();
        scanLayout.updateBackground();

        String status;
        // The status depends on retake mode first, then on whether the frozen shot is already
        // prepared.
        if (retakeMode) {
            status = "确认局部照片覆盖标记和周围文字";
        } else {
            status = frozenPrepared ? "照片已就绪，确认后翻译" : "已定格，请确认书页完整";
        }
        setStatus(status);
        refreshControls();
    }

    /**
     * Posts PageWorker mode 2 through the layout view's own post, so it runs after the view's
     * pending work.
     */
    public final void postLayoutRefresh() {
        ((ScanLayout) ui.target).post(new PageWorker(this, 2));
    }

    @Override
    public final void close() {
        // closed is set before stopWork, so the setStatus and refreshControls calls made during
        // shutdown do nothing.
        if (closed) return;
        closed = true;
        stopWork();
        setSource(null, null);
        files.close();
        visionClient.cancelAll();
        // Release tasks are queued before each shutdown, so they run after work already queued.
        // shutdown() accepts no new tasks and does not interrupt running ones.
        ocrExecutor.execute(new DispatchTask2(2, textRecognizer));
        ocrExecutor.shutdown();
        workExecutor.execute(new DispatchTask2(3, visionClient));
        workExecutor.shutdown();
        mainHandler.removeCallbacks(progressTask);
        mainHandler.removeCallbacks(frameCheckTask);
        // saveExecutor is shut down without a release task, so queued saves may still finish after
        // close returns.
        saveExecutor.shutdown();
        clearRetake();
        clearFrozen();
        clearPagePhoto();
        setPage(null);
        // The last translated page's lease is closed last, after the current page lease has been
        // closed by setPage(null).
        if (lastTranslatedLease != null) {
            lastTranslatedLease.close();
            lastTranslatedLease = null;
        }
    }

    /**
     * Shows a bitmap in the photo view and clears any frozen pair first. When the bitmap belongs
     * to the current page, the layout's callback is given its own retained lease. If the callback
     * already holds that page, the extra lease is closed again.
     */
    public final void showPhoto(Bitmap bitmap) {
        clearFrozen();
        LiveSessionAdapter audioTrackHolder = this.ui;
        audioTrackHolder.setOverlayVisible(false);
        ScanLayout scanLayout = ((ScanLayout) audioTrackHolder.target);
        if (pageLease != null && bitmap == currentPage().bitmap) {
            PageLease ownedLease = pageLease.retain();
            if (scanLayout.callback != null && scanLayout.callback.get() == ownedLease.get()) {
                ownedLease.close();
            } else {
                audioTrackHolder.release();
                scanLayout.callback = ownedLease;
            }
        }
        // The local name as it stands holds showingTranslation. When it is true, the photo scroll
        // is hidden behind the translation.
        boolean alreadyOnScreen = this.showingTranslation;
        ImageView photoView = scanLayout.photoView;
        scanLayout.cameraView.previewView.setVisibility(View.GONE);
        // The suspended flag is reset when the translation is showing or the view does not already
        // hold this bitmap.
        if (alreadyOnScreen || !(photoView.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) photoView.getDrawable()).getBitmap() != bitmap) {
            scanLayout.suspended = false;
        }
        scanLayout.setBlurBitmap(bitmap);
        scanLayout.updatePhotoLayout();
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(View.VISIBLE);
        scanLayout.photoScroll.setVisibility(alreadyOnScreen ? View.GONE : View.VISIBLE);
        scanLayout.updateBackground();
    }

    /**
     * Acts only on StorageFullException while the session is open and active. The task passed to
     * the cleanup prompt gets the generation read here.
     */
    public final void handleStorageError(Exception ex) {
        if (!(ex instanceof StorageFullException) || closed || !active) {
            return;
        }
        final int localGen = this.generation;
        this.files.promptCleanup(((ScanLayout) this.ui.target).activity, this.saveExecutor, new StorageErrorTask(this, localGen, 0));
    }

    /**
     * Saves automatically only when the book icon's toggle is checked and the current page is
     * ready.
     */
    public final void autoSaveIfEnabled() {
        if (((ScanLayout) ui.target).bookIcon.toggle.isChecked() && currentPage() != null && currentPage().isReady()) {
            save();
        }
    }

    /**
     * Copies six flags into a ScannerState value.
     */
    public final ScannerState snapshot() {
        return new ScannerState(active, closed, idle, showingTranslation, busy, failed);
    }

    /**
     * Starts the live preview only when active, open, not restoring, not failed, not idle and with
     * no frozen shot. A result of 0 from checkSelfPermission means the camera permission is
     * granted.
     */
    public final void startCamera() {
        if (!active || closed || restoring || failed || idle || frozenBitmap != null) {
            return;
        }
        if (((ScanLayout) ui.target).activity.checkSelfPermission("android.permission.CAMERA") != 0) {
            setStatus("需要相机权限，也可从相册导入");
            // The permission request is made at most once per scanner instance. Later calls only
            // update the status.
            if (!permissionRequested) {
                permissionRequested = true;
                ((ScanLayout) ui.target).activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 9041);
            }
            return;
        }
        ((ScanLayout) ui.target).suspended = false;
        ((ScanLayout) ui.target).panelVisible = false;
        ((ScanLayout) ui.target).updatePhotoLayout();
        ((ScanLayout) ui.target).photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ((ScanLayout) ui.target).photoScroll.setVisibility(View.GONE);
        ((ScanLayout) ui.target).photoView.setVisibility(View.GONE);
        ((ScanLayout) ui.target).translationScroll.setVisibility(View.GONE);
        ((ScanLayout) ui.target).controlBar.setVisibility(View.VISIBLE);
        ((ScanLayout) ui.target).cameraView.previewView.setVisibility(View.VISIBLE);
        ui.setGraphData(null, Collections.emptyList());
        ui.setGraphData(null, Collections.emptyList());
        ui.setLoadingVisible(true);
        ui.setOverlayVisible(true);
        ((ScanLayout) ui.target).cameraView.startCamera();
        if (!failed) {
            // A failed session keeps its existing status. Otherwise the text depends on retake
            // mode, shown with a 1-based index, then on whether there is a current page.
            setStatus(retakeMode ? "补拍第" + (retakeIndex + 1) + "处，带上周围几行文字" : (currentPage() == null ? "对准完整书页，点击定格" : currentPage().source.statusMessage()));
        }
        // Any pending frame check is removed before a new one is scheduled 150 ms later, so only
        // one is queued.
        mainHandler.removeCallbacks(frameCheckTask);
        mainHandler.postDelayed(frameCheckTask, 150L);
        refreshControls();
    }

    /**
     * Starts retaking issue number index of an unusable current page. Out-of-range indexes and
     * busy, saving or closed sessions are ignored. It builds a hint thumbnail of the region, then
     * opens the camera.
     */
    public final void startRegionRetake(int index) {
        if (closed || saving || busy || !active || currentPage() == null || currentPage().source.isUsable() || index < 0 || index >= currentPage().source.issues.length()) {
            return;
        }
        ui.refreshLayout();
        ((ScanLayout) ui.target).translationView.resetFocus();
        clearFrozen();
        clearPagePhoto();
        clearRetake();
        retakeIndex = index;
        retakeRegions = new JSONArray().put(currentPage().source.issues.optJSONObject(index));
        retakeMode = true;
        generation++;
        visionClient.cancelAll();
        files.abortPending();
        ui.resetPanel();
        mainHandler.removeCallbacks(frameCheckTask);
        busy = false;
        framePending = false;
        failed = false;
        interrupted = false;
        fromGallery = false;
        idle = false;
        showingTranslation = false;
        active = true;
        JSONArray box = retakeRegions.optJSONObject(0).optJSONArray("box");
        Bitmap page = currentPage().bitmap;
        // Crop the marked region with a margin around it and outline the region itself.
        int left = Math.max(0, (int) ((box.optDouble(0) - 0.08) * page.getWidth()));
        int top = Math.max(0, (int) ((box.optDouble(1) - 0.05) * page.getHeight()));
        int right = Math.min(page.getWidth(), (int) Math.ceil((box.optDouble(2) + 0.08) * page.getWidth()));
        int bottom = Math.min(page.getHeight(), (int) Math.ceil((box.optDouble(3) + 0.05) * page.getHeight()));
        // Math.max(1, ...) keeps createBitmap from getting a zero width or height when the clamped
        // edges meet.
        Bitmap crop = Bitmap.createBitmap(page, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
        Bitmap exampleBitmap = MatrixUtils.scaleToMaxSide(crop, 480);
        // The copy is mutable because a Canvas can only draw on a mutable bitmap.
        retakeHintBitmap = exampleBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(retakeHintBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(-2925516);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0F);
        // The outline is drawn in the scaled thumbnail's coordinates. Each box edge in page pixels
        // is shifted by the crop origin, then multiplied by the scale, so in the example the left
        // edge is (200-120)·scaleX.
        float scaleX = exampleBitmap.getWidth() / (float) crop.getWidth();
        float scaleY = exampleBitmap.getHeight() / (float) crop.getHeight();
        canvas.drawRect((float) (box.optDouble(0) * page.getWidth() - left) * scaleX,
                (float) (box.optDouble(1) * page.getHeight() - top) * scaleY,
                (float) (box.optDouble(2) * page.getWidth() - left) * scaleX,
                (float) (box.optDouble(3) * page.getHeight() - top) * scaleY, paint);
        // Intermediates are recycled only when they are distinct objects. createBitmap or
        // scaleToMaxSide can return their input, and recycling then would destroy the page bitmap
        // or the thumbnail source.
        if (exampleBitmap != crop) {
            exampleBitmap.recycle();
        }
        if (crop != page) {
            crop.recycle();
        }
        ScanLayout scanLayout = (ScanLayout) ui.target;
        scanLayout.thumbnailView.setImageBitmap(retakeHintBitmap);
        scanLayout.thumbnailView.setVisibility(View.VISIBLE);
        scanLayout.thumbnailView.setContentDescription("需补拍的第" + (index + 1) + "处局部原图");
        startCamera();
    }

    /** The camera could not be started: the status says so, and import from the gallery stays open. */
    public final void publishCameraFailure() {
        setStatus("摄像头暂不可用，请关闭其他相机后重试");
        refreshControls();
    }

    /**
     * After close this does nothing, so late callbacks cannot write to the layout.
     */
    public final void setStatus(String message) {
        if (!closed) {
            ((ScanLayout) ui.target).setStatusText(message);
        }
    }

    /**
     * Rebuilds every button and tab from a snapshot of the flags. The view held in centerButton
     * shows the retake/back label and is enabled while nothing is running. rightButton gets the
     * main action's label, icon, progress and enabled state.
     */
    public final void refreshControls() {
        if (closed) {
            return;
        }
        final FlagSet flags = ui.buildControlsState();
        final RefCountedBitmap page = currentPage();
        final boolean idleState = idle;
        final boolean translateMode = showingTranslation;
        final boolean canCapture = flags.disableDot;
        final boolean accepting = active;
        final boolean closedState = closed;
        final boolean locking = busy;
        final boolean savingState = saving;
        final boolean restoringState = restoring;
        final boolean failedState = failed;
        final boolean interruptedState = interrupted;
        final boolean galleryState = fromGallery;
        final boolean retaking = retakeMode;
        final boolean hasFrozen = frozenBitmap != null;
        final boolean editMode = flags.useResolverCacheForGetAllByName;
        final boolean hasSaved = page != null && page.closed;
        final boolean hasJobs = page != null && page.source.isUsable();
        final boolean hasBlocks = page != null && page.source.issues.length() > 0;
        final boolean translated = page != null && page.isReady();
        final boolean hasTranslation = page != null && page.previewBitmap != null;
        final boolean canSave = !idleState && translated;
        // A page counts as already saved only outside the edit mode flag. In edit mode a ready
        // page can be saved again.
        final boolean alreadySaved = canSave && hasSaved && !editMode;
        final boolean dataOnly = !hasJobs && hasBlocks;
        final boolean showRight = retaking || dataOnly;
        String centerLabel = "补拍";
        String leftLabel;
        if (retaking) {
            leftLabel = "返回原页";
        } else if (dataOnly) {
            leftLabel = "补拍";
        } else {
            leftLabel = "重拍";
        }
        final boolean controlsFree = !locking && !savingState;
        BookAction centerAction;
        float centerAlpha;
        boolean centerEnabled;
        boolean centerProgress;
        boolean centerLabelVisible;
        if (!idleState && translateMode) {
            centerAction = BookAction.RETURN;
            centerLabel = "返回书籍翻译";
            centerProgress = false;
            centerLabelVisible = false;
            centerAlpha = 1.0F;
            centerEnabled = true;
        } else {
            // Outside the translation view the label is chosen in order: busy (by retake mode,
            // then frozen shot), saving, saved, save, idle, frozen (by retake mode), live capture,
            // and "recognize" for a failed page without issues. Otherwise the default label stays.
            centerEnabled = controlsFree && !alreadySaved;
            centerAlpha = centerEnabled ? 1.0F : 0.5F;
            if (locking) {
                centerLabel = retaking ? "合并中" : hasFrozen ? "校正中" : "翻译中";
            } else if (savingState) {
                centerLabel = "保存中…";
            } else if (alreadySaved) {
                centerLabel = "已保存";
            } else if (canSave) {
                centerLabel = "保存";
            } else if (idleState) {
                centerLabel = "开始取景";
            } else if (hasFrozen) {
                centerLabel = retaking ? "确认补拍" : "确认翻译";
            } else if (!failedState && !interruptedState) {
                centerLabel = retaking ? "定格补拍" : "定格";
            } else if (!hasBlocks) {
                centerLabel = "识别";
            }
            centerProgress = locking || savingState;
            // The icon is save for a saveable page, camera when idle of work with no frozen shot,
            // and translate otherwise.
            if (canSave) {
                centerAction = BookAction.SAVE;
            } else if (!locking && !hasFrozen) {
                centerAction = BookAction.CAMERA;
            } else {
                centerAction = BookAction.TRANSLATE;
            }
            centerLabelVisible = showRight;
        }
        boolean overlayInteractive = canCapture && !locking && !failedState && !interruptedState;
        // The overlay animates only during a live camera capture with no page work under way. It
        // stops for gallery sources, frozen shots, failures, restores and usable pages.
        boolean frameVisible = accepting && !closedState && !hasFrozen && !idleState && !restoringState && !failedState
                && !galleryState && !locking && !hasJobs;
        // Both side buttons fade to 0.45 while a round or a save runs. The translation tab fades
        // to 0.4 when there is no translation.
        float retakeAlpha = controlsFree ? 1.0F : 0.45F;
        float leftAlpha = controlsFree ? 1.0F : 0.45F;
        float tabAlpha = !hasTranslation ? 0.4F : 1.0F;
        ScanLayout scanLayout = (ScanLayout) ui.target;
        TextView tabView = scanLayout.translatedTab;
        ScanOverlayView overlayView = scanLayout.overlayView;
        FloatingActionView leftButton = scanLayout.leftButton;
        FloatingActionView centerButton = scanLayout.centerButton;
        FloatingActionView rightButton = scanLayout.rightButton;
        // The local name as it stands holds whether the translation scroll is visible. It selects
        // the tab and the system bar style below.
        boolean showPhoto = scanLayout.translationScroll.getVisibility() == View.VISIBLE;
        scanLayout.updateBackground();
        if (scanLayout.isShown()) {
            ui.setTabSelected(showPhoto);
        }
        overlayView.setClickable(overlayInteractive);
        overlayView.setAnimating(frameVisible);
        leftButton.icon.setColorFilter(-12767192);
        centerButton.icon.setColorFilter(-12767192);
        centerButton.label.setText(leftLabel);
        centerButton.setContentDescription(leftLabel);
        centerButton.label.setVisibility(showRight ? View.VISIBLE : View.GONE);
        centerButton.setEnabled(controlsFree);
        centerButton.setContentAlpha(retakeAlpha);
        rightButton.setEnabled(centerEnabled);
        rightButton.setContentAlpha(centerAlpha);
        rightButton.label.setText(centerLabel);
        rightButton.setContentDescription(centerLabel);
        // The spinner shows only on a large button, and only while busy or saving.
        rightButton.progress.setVisibility(rightButton.large && centerProgress ? View.VISIBLE : View.GONE);
        rightButton.label.setVisibility(centerLabelVisible ? View.VISIBLE : View.GONE);
        int actionRes;
        switch (centerAction) {
            case RETURN:
                actionRes = R.drawable.ic_book_return;
                break;
            case SAVE:
                actionRes = R.drawable.ic_book_save;
                break;
            case TRANSLATE:
                actionRes = R.drawable.ic_vision_translate;
                break;
            default:
                actionRes = R.drawable.ic_book_camera;
                break;
        }
        rightButton.icon.setImageResource(actionRes);
        leftButton.setEnabled(controlsFree);
        leftButton.setContentAlpha(leftAlpha);
        tabView.setEnabled(hasTranslation);
        tabView.setAlpha(tabAlpha);
        scanLayout.setLightSystemBars(showPhoto);
        scanLayout.updateSpinner();
    }

    /**
     * The start time is reset, and progressTask is removed before it is posted again, so only one
     * copy runs, starting now.
     */
    public final void showProgress(String str) {
        this.progressLabel = str;
        this.progressStartedAt = SystemClock.elapsedRealtime();
        this.mainHandler.removeCallbacks(this.progressTask);
        this.mainHandler.post(this.progressTask);
    }
}
