/*
 * Wraps one target object, chosen by the constructor, and a kind code, and exposes many unrelated
 * operations, each of which casts that target to the one type it expects. One group of methods
 * parses live-session server JSON and validates base64 audio chunks before passing them to the
 * session's reporter. Another wires a camera preview's surface requests, transformation updates
 * and capture-session failures into the preview view. Others drive a scan screen's widgets, write
 * a zip archive through an AtomicFile, and control an AudioTrack or a filter's delay line. A
 * method works only on an instance whose constructor stored the matching target type; any other
 * target fails with a ClassCastException, and a few callbacks also branch on kind.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AtomicFile;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveSessionAdapter
        implements ResultCallback5,
                Serializer,
                Provider2,
                MessageHandler,
                ResultFunction,
                DataSink,
                ResultCallback7,
                ValueMapper,
                ValueObserver,
                Iterable {

    /**
     * Shared constant options passed into RootTelemetryConfiguration with zero and false
     * arguments; no method of this class reads it.
     */
    public static final RootTelemetryConfiguration DEFAULT_OPTIONS = new RootTelemetryConfiguration(0, false, false, 0, 0);

    /**
     * Set by every constructor and never changed; onSuccess and onFailure branch on it, and the
     * constructors use it to pick what to store in target.
     */
    public final int kind;

    /**
     * The single object that every instance method casts and works on; its runtime type must match
     * the method called.
     */
    public Object target;

    /**
     * Kind 17 wraps the view in a TaggedHolder; any other kind stores a nested kind-17 adapter,
     * which is the shape setRegistrationEnabled expects when it unwraps two levels.
     */
    public LiveSessionAdapter(EditorView holder, int type) {
        kind = type;
        switch (type) {
            case 17:
                target = new TaggedHolder(holder);
                break;
            default:
                target = new LiveSessionAdapter(holder, 17);
                break;
        }
    }

    /**
     * Looks up one camera quirk from the list by kind: 19 and 25 store the quirk object itself, or
     * whatever getQuirk returns when it is absent.
     */
    public LiveSessionAdapter(ComponentList quirks, int type) {
        kind = type;
        switch (type) {
            case 19:
                target = quirks.getQuirk(CaptureSessionOnClosedNotCalledQuirk.class);
                break;
            case 25:
                target = quirks.getQuirk(IncorrectJpegMetadataQuirk.class);
                break;
            default:
                // For any other kind the quirk is unwrapped, and target is null when the list
                // holds no such quirk.
                AeFpsRangeLegacyQuirk quirk = (AeFpsRangeLegacyQuirk) quirks.getQuirk(AeFpsRangeLegacyQuirk.class);
                target = (quirk == null) ? null : quirk.a;
                break;
        }
    }

    /**
     * Leaves target null; getInstance uses this with kind 0, so only methods that do not read
     * target are usable on such an instance.
     */
    public LiveSessionAdapter(int type, boolean unused) {
        kind = type;
    }

    /**
     * The AtomicFile points at a fixed zip in the app's files directory; writeAssessmentArchive
     * writes through it, so repeated writes replace the same file.
     */
    public LiveSessionAdapter(Context ctx) {
        kind = 5;
        target = new AtomicFile(new File(ctx.getFilesDir(), "book-last-translation.zip"));
    }

    public LiveSessionAdapter(int type, Object obj) {
        kind = type;
        target = obj;
    }

    /**
     * Kind 18 stores a plain Object; any other kind builds an AudioEncoder over the shared
     * firKernel, which resetBuffer later clears.
     */
    public LiveSessionAdapter(int type) {
        kind = type;
        switch (type) {
            case 18:
                target = new Object();
                break;
            default:
                target = new AudioEncoder(firKernel, 1);
                break;
        }
    }

    public LiveSessionAdapter(CameraCaptureSession session) {
        kind = 9;
        target = new ServiceHolder(session);
    }

    public LiveSessionAdapter(CameraDevice device) {
        kind = 11;
        // getClass() throws NullPointerException for a null device, so a null argument fails here,
        // not later.
        device.getClass();
        target = device;
    }

    public LiveSessionAdapter(DialogFragment frag) {
        kind = 28;
        target = frag;
    }

    // Symmetric FIR filter coefficients.
    public static final float[] firKernel = {
        0.0019359678f, 0.0005839048f, -0.0022402974f, -0.0037410003f, -0.001477911f,
        0.003454732f, 0.0063399076f, 0.003076983f, -0.004801289f, -0.009965023f,
        -0.0057303105f, 0.0061933724f, 0.015004034f, 0.0100169f, -0.0075304364f,
        -0.022255883f, -0.017106341f, 0.00870819f, 0.03376839f, 0.030073205f,
        -0.009629854f, -0.0566839f, -0.061159555f, 0.010217014f, 0.14163682f,
        0.26982352f, 0.32297772f, 0.26982352f, 0.14163682f, 0.010217014f,
        -0.061159555f, -0.0566839f, -0.009629854f, 0.030073205f, 0.03376839f,
        0.00870819f, -0.017106341f, -0.022255883f, -0.0075304364f, 0.0100169f,
        0.015004034f, 0.0061933724f, -0.0057303105f, -0.009965023f, -0.004801289f,
        0.003076983f, 0.0063399076f, 0.003454732f, -0.001477911f, -0.0037410003f,
        -0.0022402974f, 0.0005839048f, 0.0019359678f,
    };

    /**
     * Shared static EventData built with argument 3; no method of this class reads it.
     */
    public static final EventData sharedHolder = new EventData(3);

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    public static LiveSessionAdapter instance;

    /**
     * Writes one PNG-compressed bitmap at quality 100 as a new zip entry.
     */
    public static void writePngEntry(ZipOutputStream zipStream, String name, Bitmap bitmap)
            throws IOException {
        ZipEntry entry = new ZipEntry(name);
        zipStream.putNextEntry(entry);
        // The entry is closed only on success; on a failed compress the error is logged and the
        // entry stays open, and ZipOutputStream closes it at the next putNextEntry or finish.
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, zipStream)) {
            zipStream.closeEntry();
        } else {
            AppLog.error("Image encoding failed");
        }
    }

    /**
     * On API 33 or higher with a non-null profiles characteristic, returns a kind-16 adapter
     * wrapping them; otherwise, including on older APIs, returns the shared standard instance.
     */
    public static LiveSessionAdapter fromCameraCharacteristics(CameraInfo characteristics) {
        LiveSessionAdapter result = null;
        if (Build.VERSION.SDK_INT >= 33) {
            DynamicRangeProfiles profiles =
                    (DynamicRangeProfiles)
                            characteristics.getCharacteristic(
                                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                Preconditions2.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= 33);
                result = new LiveSessionAdapter(16, new DynamicRangeProfilesWrapper(profiles));
            }
        }
        if (result == null) {
            result = StandardRangeSupport.STANDARD_INSTANCE;
        }
        return result;
    }

    /**
     * Lazily creates a kind-0 instance on first call; being synchronized, concurrent first calls
     * still produce a single instance.
     */
    public static synchronized LiveSessionAdapter getInstance() {
        LiveSessionAdapter current = instance;
        if (current == null) {
            current = new LiveSessionAdapter(0, false);
            instance = current;
        }
        return current;
    }

    /** The preview's transformation info changed: the view takes it and redraws. */
    public void onTransformationInfo(Object camera, Object request, Object info) {
        AppLog2.debug("PreviewView", "Preview transformation info updated. " + info);
        CameraPreviewView view = (CameraPreviewView) target;
        // The view gets a flag that is true only when the frame source reports lens facing 0,
        // alongside the request's resolution.
        boolean frontCamera = ((CameraControl) camera).getFrameSource().getLensFacing() == 0;
        view.transform.setTransformationInfo(info, ((SurfaceRequest) request).resolution, frontCamera);
        view.redrawPreview();
    }

    /**
     * The preview's surface is no longer in use: a stream observer that is still the active one
     * goes idle, and the observer stops watching the camera.
     */
    public void onSurfaceNotInUse(Object observer, Object camera) {
        // compareAndSet clears the active observer only if it is still this one, so a newer
        // observer installed by a later surface request is not reset to idle.
        AudioPlaybackController streamObserver = (AudioPlaybackController) observer;
        if (((CameraPreviewView) target).activeStreamObserver.compareAndSet(streamObserver, null)) {
            streamObserver.updatePreviewState(StreamState.IDLE);
        }
        // A pending future stored on the observer is cancelled without interrupting and then
        // cleared, so a second call finds it null and skips the cancel.
        Future pending = (Future) streamObserver.callbacks;
        if (pending != null) {
            pending.cancel(false);
            streamObserver.callbacks = null;
        }
        ((CameraControl) camera).getCameraState().removeListener(streamObserver);
    }

    /**
     * Surface request from the preview; off the main thread it reposts itself to the main executor
     * and returns, so the body below always runs on the main thread.
     */
    @Override
    public void onResult(SurfaceRequest request) {
        if (!MainThreadCheck.isMainThread()) {
            Executor executor = MainExecutors.mainThread();
            executor.execute(new RemoveRunnable(this, request, 1));
            return;
        }

        AppLog2.debug("PreviewView", "Surface requested by Preview.");
        CameraControl camera = (CameraControl) request.d;
        ((CameraPreviewView) target).cameraInfo = camera.getFrameSource();

        // The point overlay's bounds are replaced under the overlay's own lock, as other threads
        // may read them.
        PointOverlay pointOverlay = ((CameraPreviewView) target).pointOverlay;
        Rect sensorRect = camera.getSessionState().getBounds();
        pointOverlay.getClass();
        new Rational(sensorRect.width(), sensorRect.height());
        synchronized (pointOverlay) {
            pointOverlay.bounds = sensorRect;
        }
        Executor mainExecutor = MainExecutors.mainThread();
        request.b(mainExecutor, new SpeechOptions(this, camera, request, 5));

        CameraPreviewView view = (CameraPreviewView) target;
        PreviewImpl currentHelper = view.implementation;
        PreviewImplementationMode implMode = view.implementationMode;
        // The existing preview implementation is kept only when it is a SurfaceViewImplementation
        // and the request does not call for a texture view; in every other case, including an
        // existing texture implementation, a fresh one is built.
        boolean needNewHelper = false;
        if (!(currentHelper instanceof SurfaceViewImplementation)) {
            needNewHelper = true;
        } else if (CameraPreviewView.shouldUseTextureView(request, implMode)) {
            needNewHelper = true;
        }

        if (needNewHelper) {
            PreviewImpl newHelper;
            boolean usePEOnly = CameraPreviewView.shouldUseTextureView(request, view.implementationMode);
            view = (CameraPreviewView) target;
            ViewTransform strategy = view.transform;
            if (usePEOnly) {
                TextureViewImpl textureHelper = new TextureViewImpl(view, strategy);
                newHelper = textureHelper;
                // A new texture implementation starts not released and with an empty completer
                // reference.
                textureHelper.released = false;
                textureHelper.completerRef = new AtomicReference<>();
            } else {
                newHelper = new SurfaceViewImplementation(view, strategy);
            }
            view.implementation = newHelper;
        }

        // A new observer ties the frame source, the view's stream state and the current
        // implementation; it becomes the active observer that onSurfaceNotInUse later compares
        // against.
        AudioPlaybackController previewData =
                new AudioPlaybackController(
                        camera.getFrameSource(), ((CameraPreviewView) target).streamState, ((CameraPreviewView) target).implementation);

        ((CameraPreviewView) target).activeStreamObserver.set(previewData);
        // The observer is registered for camera state on the main executor; onSurfaceNotInUse
        // removes this same listener.
        camera.getCameraState().addListener(MainExecutors.mainThread(), previewData);
        ((CameraPreviewView) target).implementation.initialize(request, new SpeechOptions(this, previewData, camera, 6));
        // The screen-flash view is added only if it is not already a child, so repeated surface
        // requests do not add it twice.
        if (((CameraPreviewView) target).indexOfChild(((CameraPreviewView) target).screenFlashView) == -1) {
            ((CameraPreviewView) target).addView(((CameraPreviewView) target).screenFlashView);
        }
    }

    /**
     * Groups cursor rows into the map held in target: column 0 is the key, columns 1 and 2 form a
     * pair added to that key's set. Rows (5,"a","b") then (5,"c","d") leave key 5 with a
     * two-element set. The result is the filled map; the return value is null.
     */
    @Override
    public Object transform(Object input) {
        HashMap map = (HashMap) target;
        Cursor cursor = (Cursor) input;
        Encoding encoding = SqlSchema.DEFAULT_ENCODING;
        // Reads from the cursor's current position onward and leaves it past the last row; the
        // cursor is not closed here.
        while (cursor.moveToNext()) {
            long refId = cursor.getLong(0);
            Set set = (Set) map.get(refId);
            if (set == null) {
                set = new HashSet();
                map.put(refId, set);
            }
            set.add(new StringPair(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    /**
     * Shows or hides the camera view's progress indicator; GONE also removes it from layout.
     */
    public void setLoadingVisible(boolean visible) {
        ((ScanLayout) target).cameraView.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes any blur over the original image before hiding its scroll container and dropping the
     * drawable, so no stale bitmap stays referenced.
     */
    public void clearImage() {
        ScanLayout layout = (ScanLayout) target;
        ImageView imageView = layout.originalView;
        layout.clearBlurIfShowing(imageView);
        layout.originalScroll.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
    }

    /**
     * Clears only when the shown drawable wraps this exact Bitmap instance, compared by identity;
     * a null bitmap or any other drawable leaves the view unchanged.
     */
    public void clearIfSameBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        Drawable current = ((ScanLayout) target).originalView.getDrawable();
        if (current instanceof BitmapDrawable && ((BitmapDrawable) current).getBitmap() == bitmap) {
            clearImage();
        }
    }

    /**
     * Resets the scan layout to an idle state: unsuspends, updates visibility, clears blur, photo
     * and translation bindings, then closes the page lease.
     */
    public void release() {
        ScanLayout layout = (ScanLayout) target;
        layout.suspended = false;
        layout.updateVisibility();
        layout.clearBlur();
        layout.photoView.setImageDrawable(null);
        layout.translationView.bind(null, null);
        // The field is cleared before close is called, so a release re-entered from close finds
        // null and does not close the lease twice.
        PageLease callback = layout.callback;
        layout.callback = null;
        if (callback != null) {
            callback.close();
        }
    }

    @Override
    public void onChanged(Object liveData) {
        LifecycleOwner owner = (LifecycleOwner) liveData;
        DialogFragment fragment = (DialogFragment) target;
        // A null value is ignored; otherwise the fragment's state decides whether an
        // IllegalStateException is thrown.
        if (owner == null) return;
        if (fragment.L) {
            throw new IllegalStateException(
                    "Fragment "
                            + fragment
                            + " did not return a View from onCreateView()"
                            + " or this was called before onCreateView().");
        }
    }

    /**
     * Parses one server JSON message held in target and dispatches its parts to the holder's
     * callbacks. It returns true when handled, including an error message, and false when any
     * exception is thrown while parsing or dispatching.
     */
    @Override
    public boolean parseServerMessage(TaggedHolder tagged) {
        JSONObject root = (JSONObject) target;
        long timeoutMs;
        try {
            // An error object is reported with its code, 0 when absent, and ends processing;
            // nothing else in the message is dispatched.
            JSONObject err = root.optJSONObject("error");
            if (err != null) {
                int code = err.optInt("code", 0);
                tagged.onError(code, ModelNames.fromError(code, root.toString(), null, "gemini-3.5-live-translate-preview"));
                return true;
            }
            if (root.has("setupComplete")) {
                tagged.onSetupComplete();
            }
            // timeLeft must be a number followed by "s" and is converted to milliseconds: "1.5s"
            // gives 1500, "0.0004s" truncates to 0, "-2s" is clamped to 0. A bare "s", a missing
            // or JSON null value, or text that is not a number all give 0.
            JSONObject goAway = root.optJSONObject("goAway");
            if (goAway != null) {
                Object timeLeft = goAway.opt("timeLeft");
                timeoutMs = 0;
                if (timeLeft != null) {
                    if (timeLeft == JSONObject.NULL) {
                        // timeoutMs stays 0
                    } else {
                        String str = String.valueOf(timeLeft).trim();
                        String suffix = "s";
                        if (str.endsWith(suffix) && str.length() != 1) {
                            String numberPart = str.substring(0, str.length() - suffix.length());
                            try {
                                BigDecimal val = new BigDecimal(numberPart);
                                long parsed = val.multiply(BigDecimal.valueOf(1000)).longValue();
                                timeoutMs = Math.max(0, parsed);
                            } catch (NumberFormatException e) {
                                timeoutMs = 0;
                            }
                        }
                    }
                }
                tagged.onGoAway(timeoutMs);
            }
            // The resumption handle is read with a 4096-character limit and passed with the
            // resumable flag, false when absent.
            JSONObject resumption = root.optJSONObject("sessionResumptionUpdate");
            if (resumption != null) {
                String newHandle = JsonFieldParser.optLimitedString(4096, "newHandle", resumption);
                boolean resumable = resumption.optBoolean("resumable", false);
                tagged.onResumptionUpdate(newHandle, resumable);
            }
            JSONObject content = root.optJSONObject("serverContent");
            if (content != null) {
                boolean turnComplete = content.optBoolean("turnComplete", false);
                JSONObject inputTx1 = content.optJSONObject("inputTranscription");
                if (inputTx1 != null) {
                    String text = JsonFieldParser.optLimitedString(16384, "text", inputTx1);
                    String lang = JsonFieldParser.optLimitedString(64, "languageCode", inputTx1);
                    // Input transcription and interruption reach the session's reporter only when
                    // the holder's condition holds and the thread's current envelope is still the
                    // session's current one; stale turns are dropped.
                    if (((ConditionSupplier) tagged.primary).getAsBoolean()) {
                        LiveSession session = (LiveSession) ((LiveSessionAdapter) tagged.secondary).target;
                        ThreadLocal ctxRef = session.currentEnvelope;
                        if (session.isCurrent((Envelope) ctxRef.get())) {
                            session.errorReporter.onInputTranscription(text, lang);
                        }
                    }
                }
                // An interrupted message skips output transcription, audio and generation-complete
                // handling, but turnComplete is still delivered.
                if (content.optBoolean("interrupted", false)) {
                    if (((ConditionSupplier) tagged.primary).getAsBoolean()) {
                        LiveSession session = (LiveSession) ((LiveSessionAdapter) tagged.secondary).target;
                        ThreadLocal ctxRef = session.currentEnvelope;
                        if (session.isCurrent((Envelope) ctxRef.get())) {
                            session.errorReporter.onInterrupted();
                        }
                    }
                    if (turnComplete) {
                        tagged.onTurnComplete();
                    }
                } else {
                    JSONObject outputTx1 = content.optJSONObject("outputTranscription");
                    if (outputTx1 != null) {
                        String text = JsonFieldParser.optLimitedString(16384, "text", outputTx1);
                        String lang = JsonFieldParser.optLimitedString(64, "languageCode", outputTx1);
                        tagged.onOutputTranscription(text, lang);
                    }
                    // Set when any inline part in the model turn is accepted by applyDataField;
                    // the top-level audio field is used only as a fallback when none was.
                    boolean hasInlineAudio = false;
                    JSONObject turn = content.optJSONObject("modelTurn");
                    if (turn != null) {
                        JSONArray parts = turn.optJSONArray("parts");
                        if (parts != null) {
                            for (int j = 0; j < parts.length(); j++) {
                                JSONObject part = parts.optJSONObject(j);
                                if (part == null) continue;
                                JSONObject inlineData = part.optJSONObject("inlineData");
                                if (inlineData != null) {
                                    hasInlineAudio |= JsonFieldParser.applyDataField(inlineData, tagged);
                                }
                            }
                        }
                    }
                    if (!hasInlineAudio) {
                        JSONObject audio = content.optJSONObject("audio");
                        if (audio != null) {
                            JsonFieldParser.applyDataField(audio, tagged);
                        }
                    }
                    if (content.optBoolean("generationComplete", false)) {
                        tagged.onGenerationComplete();
                    }
                    if (turnComplete) {
                        tagged.onTurnComplete();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception inside parsing or a callback is swallowed and reported to the caller
            // as false.
            return false;
        }
    }

    /**
     * Builds a MetricsBuilder from the Context stored in the ValueHolder target, with fresh
     * converter and factory helpers on each call.
     */
    @Override
    public Object get() {
        ValueHolder holder = (ValueHolder) target;
        Context ctx = (Context) holder.value;
        ImageConverterFactory converterFactory = new ImageConverterFactory(8);
        TypedFactory nodeHelper = new TypedFactory(7);
        return new MetricsBuilder(ctx, converterFactory, nodeHelper, 6);
    }

    /**
     * Applies the enabled flag to every edit text in the translation view.
     */
    public void setTextViewsEnabled(boolean enabled) {
        ArrayList labels = ((ScanLayout) target).translationView.editTexts;
        for (Object label : labels) {
            ((TextView) label).setEnabled(enabled);
        }
    }

    public void refreshLayout() {
        ImeHelper.hideKeyboard((ScanLayout) target);
    }

    /** Passes a session event line, message then marker, to the session's reporter. */
    public void logEvent(String message, String marker) {
        ((LiveSession) target).errorReporter.logMessage(message + " " + marker);
    }

    /**
     * Iterates the List stored in target; the iterator is that list's own.
     */
    @Override
    public Iterator iterator() {
        return ((List) target).iterator();
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 12:
                Void unused = (Void) result;
                break;
            default:
                Void unused2 = (Void) result;
                break;
        }
    }

    /**
     * Returns NumberKeyListener and KeyListenerWrapper instances unchanged, null for null, and
     * wraps any other listener once in a KeyListenerWrapper.
     */
    public KeyListener wrapKeyListener(KeyListener listener) {
        if (!(listener instanceof NumberKeyListener)) {
            if (listener instanceof KeyListenerWrapper) {
                return listener;
            }
            if (listener != null) {
                if (listener instanceof NumberKeyListener) {
                    return listener;
                }
                return new KeyListenerWrapper(listener);
            }
            return null;
        }
        return listener;
    }

    /**
     * Converts each Rejection into a LabelEntry from its anchor and label, stores these with the
     * corner fractions on the overlay, and invalidates it so the next draw uses them.
     */
    public void setGraphData(float[] values, List points) {
        ArrayList converted = new ArrayList();
        for (Object pt : points) {
            Rejection rejection = (Rejection) pt;
            converted.add(new LabelEntry(rejection.anchor, rejection.label));
        }
        ScanOverlayView overlay = ((ScanLayout) target).overlayView;
        overlay.cornerFractions = values;
        overlay.labels = converted;
        overlay.invalidate();
    }

    public void setOverlayVisible(boolean visible) {
        ((ScanLayout) target).overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles one base64 audio chunk only when the thread's current envelope is still the
     * session's current one; otherwise the chunk is silently ignored.
     */
    @Override
    public void handleCloudAudio(String encoded, String mime) {
        LiveSession session = (LiveSession) target;
        ErrorReporter reporter = session.errorReporter;
        ThreadLocal ctxRef = session.currentEnvelope;
        if (session.isCurrent((Envelope) ctxRef.get())) {
            int i = 0;
            int len = encoded.length();
            // Leading whitespace is skipped; the length limit counts the whole string, whitespace
            // included. An empty or all-whitespace string, or one longer than 65536 characters,
            // leaves the loop and is dropped as a payload-limit case.
            while (i < len) {
                int cp = encoded.codePointAt(i);
                if (Character.isWhitespace(cp)) {
                    i += Character.charCount(cp);
                    continue;
                }

                // First non-whitespace character found: validate and decode the payload
                if (encoded.length() > 65536) {
                    break;
                }

                try {
                    byte[] bytes = Base64.decode(encoded, 0);

                    // Decoded audio must be 1 to 49152 bytes and even in length; for example 3
                    // decoded bytes are dropped with reason audio_shape.
                    if (bytes.length <= 0 || bytes.length > 49152 || (bytes.length & 1) != 0) {
                        Log.w("GEMINI_LIVE", "DROP_CLOUD_AUDIO reason=decoded_shape");
                        reporter.onAudioDropped("audio_shape");
                        return;
                    }

                    Envelope envelope = (Envelope) ctxRef.get();
                    boolean hasAudio = false;
                    // The chunk counts as carrying audio if any byte is nonzero; an all-zero chunk
                    // of 4 bytes is recorded with hasAudio false but still forwarded to the
                    // reporter.
                    for (byte b : bytes) {
                        if (b != 0) {
                            hasAudio = true;
                            break;
                        }
                    }
                    session.recordAudio(envelope, hasAudio);
                    reporter.onAudioChunk(bytes, mime);
                    // The validator is notified only when the MIME type yields a positive PCM rate
                    // and a validator is currently set.
                    if (PcmMimeParser.parsePcmRate(mime) > 0) {
                        TextValidator validator =
                                (TextValidator)
                                        session.validatorRef.get();
                        if (validator != null) {
                            validator.onAudioReceived();
                        }
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    Log.e("GEMINI_LIVE", "CLOUD_AUDIO_DECODE_FAILED", e);
                    reporter.onAudioDropped("audio_decode");
                    return;
                }
            }
            // Reached only when the loop exits without decoding, as described above the loop.
            Log.w("GEMINI_LIVE", "DROP_CLOUD_AUDIO reason=payload_limit");
            reporter.onAudioDropped("audio_payload_limit");
        }
    }

    /**
     * Pauses the AudioTrack held in target.
     */
    public void pauseAudio() {
        ((AudioTrack) target).pause();
    }

    /**
     * Zeroes the filter's delay line and resets its position and count, so the next input is
     * filtered as if preceded by silence.
     */
    public void resetBuffer() {
        AudioEncoder encoder = (AudioEncoder) target;
        Arrays.fill(encoder.delayLine, 0.0f);
        encoder.position = 0;
        encoder.count = 0;
    }

    /**
     * Shows the status label unless the keyboard is raised; when raised it hides the label and
     * records VISIBLE as the visibility to restore.
     */
    public void styleLabel() {
        ScanLayout layout = (ScanLayout) target;
        TextView label = layout.statusText;
        boolean keyboardOpen = layout.keyboardRaised;
        if (keyboardOpen) {
            layout.statusSavedVisibility = View.VISIBLE;
        }
        label.setVisibility(keyboardOpen ? View.GONE : View.VISIBLE);
        label.setTextColor(-1);

        UiFactory factory = layout.viewFactory;
        int color = -1154933225;
        float radius = layout.dp(24.0f);
        factory.getClass();
        label.setBackground(UiFactory.roundedBackground(color, radius));

        // Anchors the label to the top end corner with an 18 dp top margin; the existing params
        // must be FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) label.getLayoutParams();
        lp.gravity = Gravity.END | Gravity.TOP;
        lp.topMargin = layout.dp(18.0f);
        label.setLayoutParams(lp);
    }

    /**
     * Writes nothing when the bitmap holder is not ready. Otherwise it writes the assessment JSON,
     * optional page metadata, a one-byte album flag and the PNG images, in that order, into a zip
     * through the AtomicFile.
     */
    public void writeAssessmentArchive(RefCountedBitmap refCounted) throws IOException {
        if (!refCounted.isReady()) {
            return;
        }
        AtomicFile atomicFile = (AtomicFile) target;
        FileOutputStream raw = atomicFile.startWrite();
        try {
            ZipOutputStream zipOut = new ZipOutputStream(raw);

            zipOut.putNextEntry(new ZipEntry("assessment.json"));
            byte[] assessmentBytes = refCounted.source.json.toString().getBytes(StandardCharsets.UTF_8);
            zipOut.write(assessmentBytes);
            zipOut.closeEntry();

            if (refCounted.metadata != null) {
                zipOut.putNextEntry(new ZipEntry("page.json"));
                byte[] metaBytes = refCounted.metadata.toString().getBytes(StandardCharsets.UTF_8);
                zipOut.write(metaBytes);
                zipOut.closeEntry();
            }

            ZipEntry albumEntry = new ZipEntry("album-saved");
            zipOut.putNextEntry(albumEntry);
            // The album-saved entry holds a single byte, 1 when the holder is closed and 0
            // otherwise.
            zipOut.write(refCounted.closed ? 1 : 0);
            zipOut.closeEntry();

            writePngEntry(zipOut, "original.png", refCounted.bitmap);

            // The captured image is written only when a scaled bitmap exists; original and
            // translated images are written in every case.
            if (refCounted.scaledBitmap != null) {
                writePngEntry(zipOut, "captured.png", refCounted.scaledBitmap);
            }

            writePngEntry(zipOut, "translated.png", refCounted.previewBitmap);

            // finish writes the zip's central directory without closing the stream, so finishWrite
            // can then sync and commit the file.
            zipOut.finish();
            zipOut.flush();
            // Any failure rolls back through failWrite, keeping the previous file, and surfaces as
            // an IOException wrapping the cause.
            atomicFile.finishWrite(raw);
        } catch (Exception e) {
            ((AtomicFile) target).failWrite(raw);
            throw new IOException("Unable to retain book translation", e);
        }
    }

    public void setTabSelected(boolean selected) {
        ScanLayout layout = (ScanLayout) target;
        TextView left = layout.translatedTab;
        TextView right = layout.originalTab;
        UiFactory factory = layout.viewFactory;
        int leftColor = selected ? 0x00000000 : -2330;
        float leftRadius = layout.dp(24.0f);
        factory.getClass();
        right.setBackground(UiFactory.roundedBackground(leftColor, leftRadius));
        left.setBackground(UiFactory.roundedBackground(selected ? -2330 : 0x00000000, layout.dp(24.0f)));
        right.setTextColor(selected ? -1 : -12769253);
        left.setTextColor(selected ? -12769253 : -1);
        right.setSelected(!selected);
        left.setSelected(selected);
    }

    /**
     * Kind 12 handles a failed capture-session open; any other kind just closes the
     * GuardedCloseable target.
     */
    @Override
    public void onFailure(Throwable cause) {
        switch (kind) {
            default:
                ((GuardedCloseable) target).close();
                break;
            case 12:
                EventBuffer captureSession = (EventBuffer) target;
                Object lock = ((EventBuffer) captureSession).lock;
                synchronized (lock) {
                    ((EventBuffer) captureSession).sessionOpener.stop();
                    // Under the session lock the opener is stopped and the state is stepped back;
                    // only states 3, 5 or 6 after that step lead to closing, and a cancellation is
                    // not treated as a failure.
                    int newState = CameraStateUtils.decrement(((EventBuffer) captureSession).state);
                    if (newState == 3 || newState == 5 || newState == 6) {
                        if (!(cause instanceof CancellationException)) {
                            AppLog2.warn("CaptureSession", "Opening session with fail " + CameraStateUtils.stateName(((EventBuffer) captureSession).state), cause);
                            ((EventBuffer) captureSession).finishClose();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Acts only when the flag changes. A cached watcher is first removed from the load
     * coordinator's pending callbacks under its write lock, then the flag is stored.
     */
    public void setRegistrationEnabled(boolean enabled) {
        SelectionPreservingWatcher swatcher =
                (SelectionPreservingWatcher)
                        ((TaggedHolder) ((LiveSessionAdapter) target).target).secondary;
        if (swatcher.enabled != enabled) {
            if (swatcher.cachedWatcher != null) {
                LoadCoordinator registry = LoadCoordinator.getInstance();
                WeakDelegate callback = swatcher.cachedWatcher;
                registry.getClass();
                Preconditions2.checkNotNull(callback, "initCallback cannot be null");
                ReentrantReadWriteLock lock = registry.lock;
                lock.writeLock().lock();
                try {
                    registry.pendingCallbacks.remove(callback);
                } finally {
                    lock.writeLock().unlock();
                }
            }

            // On enabling, the selection is restored using the coordinator's current mode;
            // disabling leaves the view as it is.
            swatcher.enabled = enabled;
            if (enabled) {
                SelectionPreservingWatcher.restoreSelection(
                        swatcher.view, LoadCoordinator.getInstance().getMode());
            }
        }
    }

    /**
     * Sets the AudioTrack playback speed with pitch held at 1.0, so speed changes do not shift
     * pitch; the fallback mode is set only when requested.
     */
    public void setPlaybackSpeed(float speed, boolean useFallback) {
        PlaybackParams params = new PlaybackParams();
        params.allowDefaults();
        if (useFallback) {
            params.setAudioFallbackMode(2);
        }
        params.setSpeed(speed);
        params.setPitch(1.0f);
        ((AudioTrack) target).setPlaybackParams(params);
    }

    /**
     * Stops the camera preview in the scan layout's camera view.
     */
    public void resetPanel() {
        ((ScanLayout) target).cameraView.stopCamera();
    }

    /**
     * Recomputes which buttons the translation view shows.
     */
    public void updateSliderState() {
        ((ScanLayout) target).translationView.updateButtonVisibility();
    }

    /**
     * Applies the wrapped function at once on the calling thread and returns its result as an
     * already completed future.
     */
    @Override
    public CaptureSequence apply(Object input) {
        ValueFunction op = (ValueFunction) target;
        Object result = op.applyValue(input);
        return FutureUtils.immediateFuture(result);
    }

    /**
     * Captures four flags: translation scroll visible, progress visible, photo scroll visible, and
     * whether the translation text was edited.
     */
    public FlagSet buildControlsState() {
        ScanLayout layout = (ScanLayout) target;
        return new FlagSet(
                layout.translationScroll.getVisibility() == View.VISIBLE,
                layout.cameraView.progressView.getVisibility() == View.VISIBLE,
                layout.photoScroll.getVisibility() == View.VISIBLE,
                layout.translationView.textEdited);
    }

    /**
     * Returns UNSET when the message has no usageMetadata; otherwise it passes the four token
     * counts as raw values, where opt yields null for any missing key.
     */
    public LongQuad parseUsageMetadata() {
        JSONObject root = (JSONObject) target;
        JSONObject usage = root.optJSONObject("usageMetadata");
        if (usage == null) {
            return LongQuad.UNSET;
        }
        return LongQuad.of(
                usage.opt("promptTokenCount"),
                usage.opt("responseTokenCount"),
                usage.opt("totalTokenCount"),
                usage.opt("thoughtsTokenCount"));
    }
}
