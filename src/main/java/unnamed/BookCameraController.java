/*
 * Runs a CameraX camera for an activity and acts as its own lifecycle owner, so the bound use
 * cases follow the states this class sets. startCamera opens a diagnostic session and
 * asynchronously obtains a provider future that all controllers share. Once cameraProvider is set,
 * rebindCamera builds preview and analysis use cases sized to the preview view, plus a
 * high-resolution capture use case in book mode, and binds them. Readers copy latestBitmap while
 * holding the object's monitor, and stopCamera recycles it under that same monitor. A generation
 * counter goes up on every stop and every rebind, so an analyzer task made earlier holds an
 * outdated number.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.camera.lifecycle.LifecycleCamera;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class BookCameraController implements LifecycleOwner, AutoCloseable {
    /**
     * Returned by getLifecycle; every state change in this class calls c with the same label and
     * then e with the new state.
     */
    public final androidx.lifecycle.a lifecycleRegistry = new androidx.lifecycle.a(this);
    public final CameraPreviewView previewView;
    public final ProgressBar progressView;
    public final MainActivity activity;
    /**
     * Receives a fixed message string when binding fails in rebindCamera.
     */
    public final Consumer errorHandler;
    /**
     * rebindCamera returns early while this is null.
     */
    public CameraProviderHolder cameraProvider;

    public PreviewUseCase preview;

    public ImageAnalysisUseCase imageAnalysis;

    public ImageCaptureUseCase imageCapture;

    /**
     * A single thread, so analysis tasks run one at a time in submission order; close shuts it
     * down.
     */
    public final ExecutorService analysisExecutor;

    /**
     * Starts at 70; volatile so a write on one thread is visible to the others.
     */
    public volatile int quality;

    /**
     * Chooses the diagnostic label, "book" or "street", and decides whether rebindCamera adds a
     * capture use case and stabilization.
     */
    public boolean bookMode;

    /**
     * Guarded by this object's monitor; stopCamera recycles it under that lock, so readers return
     * copies made while holding the lock, never the bitmap itself.
     */
    public Bitmap latestBitmap;

    public long frameTimestamp;

    /**
     * Compared with the caller's cutoff in frameSince.
     */
    public long frameUpdatedMs;

    /**
     * Open while the camera runs; stopCamera finishes it and then sets the field to null.
     */
    public volatile DiagnosticSession diagnosticSession;
    /**
     * startCamera sets this to true before the provider arrives, so a second start in the meantime
     * returns at once.
     */
    public volatile boolean running;
    /**
     * Once true, startCamera and rebindCamera do nothing and stopCamera leaves the lifecycle state
     * alone.
     */
    public volatile boolean closed;
    /**
     * Incremented by stopCamera and by each rebind; rebindCamera passes the new value to the
     * analyzer task it creates.
     */
    public volatile int generation;
    public volatile boolean fastMode;
    public long frameCount;
    public boolean restartPending;
    public volatile int captureGeneration;
    public volatile boolean capturing;
    /**
     * Display rotation used for the latest rebind, or 0 when the view had no display.
     */
    public volatile int currentRotation;

    public BookCameraController(MainActivity activity, Consumer errorHandler) {
        this.analysisExecutor = Executors.newSingleThreadExecutor();
        this.quality = 70;
        this.activity = activity;
        this.errorHandler = errorHandler;
        CameraPreviewView view = new CameraPreviewView(activity);
        this.previewView = view;
        view.setImplementationMode(PreviewImplementationMode.COMPATIBLE);
        view.setScaleType(PreviewScaleType.FILL_CENTER);
        // A spinner over the preview, hidden until something is loading.
        this.progressView = new ProgressBar(activity);
        this.progressView.setVisibility(View.GONE);
        view.addView(this.progressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts in CREATED; rebindCamera moves it to RESUMED just before binding.
        LifecycleState initialState = LifecycleState.CREATED;
        this.lifecycleRegistry.c("setCurrentState");
        this.lifecycleRegistry.e(initialState);
        // Registers a layout-change listener that holds this controller.
        view.addOnLayoutChangeListener(new LayoutChangeListener(5, this));
    }

    /** Prefers optical stabilization; falls back to preview stabilization on API 33+. */
    public final void configureStabilization(LifecycleCamera camera) {
        String desc;
        // Any RuntimeException from here on, including from the Camera2 checks, is logged and
        // ignored, so stabilization is best-effort and never aborts binding.
        BoundCameraAdapter bindModifier = camera.I;
        try {
            CameraInfoSnapshot cameraInfo = bindModifier.cameraInternal.getCameraInfo();
            Preconditions2.check("CameraInfo doesn't contain Camera2 implementation.", cameraInfo instanceof Camera2InfoAdapter);
            CaptureRequest.Key key = CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE;
            LiveSessionAdapter specToParams = ((Camera2InfoAdapter)cameraInfo).infoAdapter;
            // Optical modes the lens reports; this may be null, and then the loop is skipped.
            int[] iArr = (int[])((Camera2InfoAdapter)specToParams.target).characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            MutableAttributeSet optionCollector = MutableAttributeSet.create();
            // The labeled block leaves desc as "optical" only when the list contains 1, the same
            // value it writes as the lens mode. For example, {0, 1} misses at index 0 and matches
            // at index 1; otherwise control falls through and desc becomes null.
            label168:
            {
                if (iArr != null) {
                    int length = iArr.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (iArr[i] == 1) {
                            optionCollector.insert(CameraImplOptions.requestKey(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE), 1);
                            desc = "optical";
                            break label168;
                        } else {
                            ++i;
                        }
                    }
                }
                desc = null;
            }
            // The preview fallback is tried only when no optical mode was found and the device
            // runs API 33 or later; value 2 must appear in the available list.
            if (desc == null && Build.VERSION.SDK_INT >= 33) {
                iArr = (int[])((Camera2InfoAdapter)specToParams.target).characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
                if (iArr != null) {
                    int length = iArr.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (iArr[i] == 2) {
                            optionCollector.insert(CameraImplOptions.requestKey(key), 2);
                            desc = "preview";
                            break;
                        } else {
                            ++i;
                        }
                    }
                }
            }
            // With neither mode available, the camera control is never touched.
            if (desc == null) {
                return;
            }
            Surface2 sessionController = (Surface2)bindModifier.controlHolder.control;
            Preconditions2.check("CameraControl doesn't contain Camera2 implementation.", sessionController instanceof ControllerHolder);
            AttributeBundle optionsBundle = AttributeBundle.copyOf(optionCollector);
            // The collected options are wrapped in a bundle and submitted through the camera
            // control's updater.
            AcquireOperation acquireOperation = ((ControllerHolder)sessionController).optionsUpdater;
            ServiceHolder serviceHolder = new ServiceHolder(11, optionsBundle);
            CaptureSequence future = acquireOperation.submit(serviceHolder);
            // The listener runs on the main executor and receives the future together with desc,
            // the label of the chosen mode.
            future.addListener(new RemoveRunnable(future, desc, 21), this.activity.getMainExecutor());
        } catch (RuntimeException exception) {
            Log.w("BookScanner", "optical_stabilization_unavailable");
        }
    }

    /**
     * Returns an immutable ARGB_8888 copy, or null when there is no frame or the camera is
     * stopped; synchronized so stopCamera cannot recycle the bitmap mid-copy.
     */
    public final synchronized Bitmap copyLatestBitmap() {
        if (this.latestBitmap == null) return null;
        if (!this.running) return null;
        return this.latestBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Returns a frame only when it is newer than afterMs. With frameUpdatedMs 1500, an afterMs of
     * 1499 yields a frame and an afterMs of 1500 yields null; the bitmap and both timestamps are
     * read under one lock, so they describe the same frame.
     */
    public final BitmapFrame frameSince(long afterMs) {
        synchronized (this) {
            if (this.latestBitmap == null) return null;
            if (!this.running) return null;
            if (this.frameUpdatedMs <= afterMs)
                return null;
            return new BitmapFrame(
                    this.latestBitmap.copy(Bitmap.Config.ARGB_8888, false),
                    this.frameTimestamp,
                    this.frameUpdatedMs
            );
        }
    }


    public final void startCamera() {
        // Ignored when the controller is closed or already running.
        if (this.closed || this.running) return;
        this.running = true;
        // Each start opens a new diagnostic session tagged with the mode and a random id.
        DiagnosticSession session = DiagnosticSessionFactory.open(this.activity, this.bookMode ? "book" : "street", UUID.randomUUID().toString());
        this.diagnosticSession = session;
        session.logStageEvent("camera", "start", 0, 0, 0, 0, "none", 0);

        // The provider future is created once and shared.
        CameraProviderHolder provider = CameraProviderHolder.INSTANCE;
        CompleterFuture factoryFuture;
        // The lock keeps two controllers from each creating a provider future; later starts reuse
        // the stored one.
        synchronized (provider.lock) {
            factoryFuture = provider.providerFuture;
            if (factoryFuture == null) {
                CameraSetup initializer = new CameraSetup(this.activity);
                factoryFuture = Invocation.invoke(new DispatchAdapter(provider, initializer, 10));
                provider.providerFuture = factoryFuture;
            }
        }
        CaptureCallback captureCallback = new CaptureCallback(10, new ResultWrapper(2, this.activity));
        LiveSessionAdapter adapter = new LiveSessionAdapter(20, captureCallback);
        // The transform runs on whichever thread completes the provider future; the result is then
        // handled on the activity's main executor.
        FutureWrapper chain = FutureUtils.transformAsync(factoryFuture, adapter, DirectExecutor.getInstance());
        chain.addListener(new RemoveRunnable(this, chain, 20), this.activity.getMainExecutor());
    }

    /**
     * Works even when already stopped: the null check skips the session step and the rest only
     * resets state.
     */
    public final void stopCamera() {
        if (this.diagnosticSession != null) {
            this.diagnosticSession.finish("paused");
        }
        this.diagnosticSession = null;
        this.running = false;
        // Makes the generation held by any existing analyzer task outdated.
        this.generation++;
        releaseUseCases();
        // Once closed, the lifecycle stays at DESTROYED instead of dropping back to CREATED.
        if (!this.closed) {
            this.lifecycleRegistry.c("setCurrentState");
            this.lifecycleRegistry.e(LifecycleState.CREATED);
        }
        // Recycling under the monitor waits for any copy already in progress to finish.
        synchronized (this) {
            if (this.latestBitmap != null) {
                this.latestBitmap.recycle();
            }
            this.latestBitmap = null;
            this.frameTimestamp = 0L;
        }
    }

    /**
     * Detaches the analyzer, unbinds the use cases from the provider and clears the fields, so a
     * rebind starts from nothing.
     */
    public final void releaseUseCases() {
        ImageAnalysisUseCase ia = this.imageAnalysis;
        if (ia != null) {
            // Detach the analyzer before the use cases are unbound.
            synchronized (ia.analyzerLock) {
                // The analyzer and its executor are both cleared while the state lock is held.
                AnalysisAnalyzerState state = ia.analyzerState;
                state.stop();
                synchronized (state.lock) {
                    state.analyzer = null;
                    state.executor = null;
                }
                CameraTask pending = ia.pendingTask;
                // The use case is set to state 2 and detached only when a task was pending.
                if (pending != null) {
                    ia.state = 2;
                    ia.detach();
                }
                ia.pendingTask = null;
            }
        }
        CameraProviderHolder provider = this.cameraProvider;
        PreviewUseCase preview = this.preview;
        ImageAnalysisUseCase imageAnalysis = this.imageAnalysis;
        // Preview and analysis are unbound together, and only when both exist along with the
        // provider; capture is unbound on its own because it exists only in book mode.
        if (provider != null && preview != null && imageAnalysis != null) {
            provider.unbind(preview, imageAnalysis);
        }
        CameraProviderHolder provider2 = this.cameraProvider;
        ImageCaptureUseCase capture = this.imageCapture;
        if (provider2 != null && capture != null) {
            provider2.unbind(capture);
        }
        this.preview = null;
        this.imageAnalysis = null;
        this.imageCapture = null;
    }

    @Override
    public final void close() {
        // stopCamera runs before closed is set, so its CREATED step still applies; then the
        // lifecycle goes to DESTROYED and the executor stops accepting tasks.
        stopCamera();
        this.closed = true;
        this.lifecycleRegistry.c("setCurrentState");
        this.lifecycleRegistry.e(LifecycleState.DESTROYED);
        this.analysisExecutor.shutdown();
    }

    @Override
    public final androidx.lifecycle.a getLifecycle() {
        return this.lifecycleRegistry;
    }

    /**
     * Rebuilds and binds all use cases. It returns without change unless the camera is running and
     * not closed, has a provider, and the preview view has non-zero width and height, because the
     * viewport aspect ratio comes from that size.
     */
    public final void rebindCamera() {
        if (this.running && !this.closed) {
            if (this.cameraProvider != null) {
                if (this.previewView.getWidth() != 0) {
                    if (this.previewView.getHeight() == 0) return;

                    // The old use cases are released first, so the new group is not bound
                    // alongside them.
                    releaseUseCases();
                    int taskGeneration = ++this.generation;
                    // A view with no display gives rotation 0.
                    int rotation = (this.previewView.getDisplay() == null) ? 0 : this.previewView.getDisplay().getRotation();
                    this.currentRotation = rotation;
                    UseCaseBuilder optionsBuilder = new UseCaseBuilder(1);
                    optionsBuilder.options.insert(CaptureRequestOptions.TARGET_ROTATION, rotation);
                    optionsBuilder.options.insert(CaptureRequestOptions.APP_TARGET_ROTATION, rotation);
                    PreviewOptions previewConfig = new PreviewOptions(AttributeBundle.copyOf(optionsBuilder.options));
                    CaptureRequestOptions.validate(previewConfig);
                    PreviewUseCase preview = new PreviewUseCase(previewConfig);
                    preview.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR;
                    this.preview = preview;
                    preview.setSurfaceProvider(this.previewView.getSurfaceProvider());
                    UseCaseBuilder imageAnalysisBuilder = new UseCaseBuilder(2);
                    imageAnalysisBuilder.options.insert(CaptureRequestOptions.TARGET_ROTATION, rotation);
                    imageAnalysisBuilder.options.insert(CaptureRequestOptions.TARGET_RESOLUTION, new Size(1920, 1080));
                    imageAnalysisBuilder.options.insert(AnalysisOptions.STRATEGY_KEY, 0);
                    AnalysisOptions imageAnalysisConfig = new AnalysisOptions(AttributeBundle.copyOf(imageAnalysisBuilder.options));
                    CaptureRequestOptions.validate(imageAnalysisConfig);
                    ImageAnalysisUseCase analysis = new ImageAnalysisUseCase(imageAnalysisConfig);
                    this.imageAnalysis = analysis;
                    ExecutorService executor = this.analysisExecutor;
                    CameraTask task = new CameraTask(taskGeneration, this);
                    synchronized (analysis.analyzerLock) {
                        AnalysisAnalyzerState analyzerState = analysis.analyzerState;
                        CaptureCallback analyzerWrapper = new CaptureCallback(6, task);
                        synchronized (analyzerState.lock) {
                            analyzerState.analyzer = analyzerWrapper;
                            analyzerState.executor = executor;
                        }
                        CameraTask latest = analysis.pendingTask;
                        // initialize runs only when no task was set before; either way the new
                        // task becomes pendingTask.
                        if (latest == null) {
                            analysis.initialize();
                        }
                        analysis.pendingTask = task;
                    }
                    // For example, a 1080 by 1920 view yields a 1080:1920 viewport that matches
                    // the on-screen preview.
                    Rational aspectRatio = new Rational(this.previewView.getWidth(), this.previewView.getHeight());
                    ViewportBuilder viewPortBuilder = new ViewportBuilder();
                    viewPortBuilder.scaleType = 1;
                    viewPortBuilder.aspectRatio = aspectRatio;
                    viewPortBuilder.rotation = rotation;
                    viewPortBuilder.layoutDirection = 0;
                    try {
                        // The lifecycle moves to RESUMED inside the try, so a failure here also
                        // takes the error path.
                        this.lifecycleRegistry.c("setCurrentState");
                        this.lifecycleRegistry.e(LifecycleState.RESUMED);
                        UseCaseBundleBuilder useCaseGroupBuilder = new UseCaseBundleBuilder();
                        useCaseGroupBuilder.viewport = viewPortBuilder;
                        useCaseGroupBuilder.useCases.add(this.preview);

                        // Book mode adds a 3264×2448 capture use case ahead of analysis; other
                        // modes bind only preview and analysis.
                        if (this.bookMode) {
                            UseCaseBuilder captureBuilder = new UseCaseBuilder(3);
                            captureBuilder.options.insert(CaptureRequestOptions.TARGET_ROTATION, rotation);
                            captureBuilder.options.insert(CaptureRequestOptions.TARGET_RESOLUTION, new Size(3264, 2448));
                            captureBuilder.options.insert(CaptureOptions.MODE_KEY, 0);
                            ImageCaptureUseCase capture = captureBuilder.build();
                            this.imageCapture = capture;
                            useCaseGroupBuilder.useCases.add(capture);
                            useCaseGroupBuilder.useCases.add(this.imageAnalysis);
                        } else {
                            useCaseGroupBuilder.useCases.add(this.imageAnalysis);
                        }

                        LifecycleCamera lifecycleCamera = this.cameraProvider.bindToLifecycle(this, CameraLensSelector.DEFAULT_CAMERA, useCaseGroupBuilder.build());
                        // Stabilization is applied only to the book-mode binding, after the camera
                        // is obtained.
                        if (this.bookMode) configureStabilization(lifecycleCamera);
                    } catch (Exception e) {
                        if (this.diagnosticSession != null) {
                            this.diagnosticSession.logStageEvent("camera", "failed", 0, 0, 0, 0, DiagnosticSession.classifyError(e), 0);
                            this.diagnosticSession.finish("failed");
                        }
                        stopCamera();
                        this.errorHandler.accept("摄像头暂不可用，请关闭其他相机后重试");
                    }
                }
            }
        }
    }
}
