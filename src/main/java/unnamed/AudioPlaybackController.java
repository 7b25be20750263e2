/*
 * Serves several unrelated roles through one set of untyped fields, picked by the constructor. The
 * roles are file playback under transient audio focus, an HTTP exchange that reports body events
 * and failures to its call and connection, a camera preview stream-state observer, zoom-state
 * setup, and relaying connection events to a registered client. Each method casts the fields to
 * the types that one constructor stored, so it belongs to that role alone. In playback, tryStart
 * and stopPlayback share the player, session and focus fields. In the exchange role, the read and
 * complete methods pass IOExceptions through trackFailure before rethrowing or finishing.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.Future;

@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class AudioPlaybackController implements StateListener, EventListener, StateObserver, ValueSink {
    // The CameraSession in playback, the pending start future in the stream observer, the
    // ZoomCallback in zoom, the ApiManager in relay, or the connection found when an exchange is
    // built.
    public Object callbacks;
    // The AudioFocusRequest in playback, the ExchangeTracker in exchanges, the last published
    // StreamState in the observer, or the LiveDataOwner holding zoom state.
    public Object focusRequest;

    // In playback, whether focus was granted and must be abandoned; in the observer, whether a
    // start chain is in flight; trackFailure sets it in the exchange role.
    public boolean focusHeld;
    // The AudioManager, HttpCall, CameraInfoSnapshot, ControllerHolder or ApiClient, depending on
    // the constructor.
    public final Object owner;

    // The MediaPlayer, ConnectionFinder, PreviewImpl or ZoomProvider, depending on the
    // constructor.
    public Object player;
    // The AudioAttributes, CallListener, LiveDataOwner, ZoomState2 or LookupKey, depending on the
    // constructor.
    public final Object primaryHelper;

    public ClosableResource connectStream() throws SocketException {
        HttpCall call = (HttpCall) this.owner;
        // The connection can be claimed once per call; a second attempt logs the failure and
        // yields null instead of a stream.
        if (call.connectionClaimed) {
            AppLog.fail("Check failed.");
            return null;
        }
        call.connectionClaimed = true;
        call.timeout.exit();
        ConnectionFinder finder = (ConnectionFinder) this.player;
        PooledConnection connection = finder.findConnection();
        Socket socket = connection.socket;
        BufferedLineReader source = connection.source;
        BufferSink sink = connection.sink;
        // Throwing null raises a NullPointerException, so a connection missing its socket or
        // either stream aborts here.
        if (socket == null || source == null || sink == null) {
            throw null;
        }
        // Zero disables the read timeout, so blocking reads on the claimed socket wait without
        // limit.
        socket.setSoTimeout(0);
        connection.startReadLoop();
        return new ClosableResource(source, sink, this);
    }

    public IOException completeExchange(long bytesRead, boolean responseDone, boolean requestDone, IOException e) {
        CallListener listener = (CallListener) this.primaryHelper;
        HttpCall call = (HttpCall) this.owner;
        // The failure is charged to the connection before the listener and the call see the
        // outcome.
        if (e != null) {
            trackFailure(e);
        }
        // Body-end events reach the listener only when the exchange finished without an error.
        if (requestDone) {
            if (e != null) {
                listener.getClass();
            } else {
                listener.requestBodyEnd(call, bytesRead);
            }
        }
        if (responseDone) {
            if (e != null) {
                listener.getClass();
            } else {
                listener.responseBodyEnd(call, bytesRead);
            }
        }
        // The call decides which exception, if any, the caller must propagate.
        return call.finishExchange(this, requestDone, responseDone, e);
    }

    public ResponseBody readResponseBody(HttpResponse httpResponse) throws IOException {
        CallListener listener = (CallListener) this.primaryHelper;
        try {
            ConnectionFinder finder = (ConnectionFinder) this.player;
            String mediaType = HttpResponse.header(httpResponse, "Content-Type");
            long contentLength = finder.contentLength(httpResponse);
            StreamSource source = finder.bodySource(httpResponse);
            // The raw body source is wrapped with this exchange and the declared length, and then
            // buffered.
            ResponseBodySource bodySource = new ResponseBodySource(this, source, contentLength);
            BufferedLineReader bufferedSource = new BufferedLineReader(bodySource);
            return new ResponseBody(mediaType, contentLength, bufferedSource, 0);
        } catch (IOException e) {
            listener.getClass();
            trackFailure(e);
            throw e;
        }
    }

    public ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException {
        CallListener listener = (CallListener) this.primaryHelper;
        try {
            ConnectionFinder finder = (ConnectionFinder) this.player;
            ResponseBuilder builder = finder.readHeaders(expectContinue);
            // A null builder is passed back unchanged, without an exchange attached.
            if (builder != null) {
                builder.exchange = this;
            }
            return builder;
        } catch (IOException e) {
            listener.getClass();
            trackFailure(e);
            throw e;
        }
    }

    public void tryStart(File file, Runnable onPrepared, Runnable onComplete, Runnable onFailure) {
        // Any earlier playback is torn down first, and its session is closed with false.
        stopPlayback(false);
        this.callbacks = new CameraSession(onFailure, onComplete);
        try {
            AudioManager manager = (AudioManager) this.owner;
            // A result of 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED; a missing manager or a
            // denied request falls through to the cleanup below.
            if (manager != null && manager.requestAudioFocus((AudioFocusRequest) this.focusRequest) == 1) {
                this.focusHeld = true;
                MediaPlayer mp = new MediaPlayer();
                this.player = mp;
                mp.setAudioAttributes((AudioAttributes) this.primaryHelper);
                mp.setOnPreparedListener(new PreparedListener(this, mp, onPrepared));
                mp.setOnCompletionListener(new CompletionListener(this, mp));
                mp.setOnErrorListener(new ErrorListener(this, mp));
                mp.setDataSource(file.getAbsolutePath());
                // Preparation runs in the background; the PreparedListener is called when it
                // completes, and the error listener is called if it fails.
                mp.prepareAsync();
                return;
            }
            // Focus was not granted, so the new session is closed with true and no player is
            // created.
            stopPlayback(true);
        } catch (IOException | RuntimeException e) {
            // A failure in setting the data source or in player setup releases whatever was
            // created and closes the session with true.
            stopPlayback(true);
        }
    }

    public void stopPlayback(boolean startPlayback) {
        // Each field is read and cleared before any release, so a nested or repeated call finds
        // nothing left to release.
        MediaPlayer mp = (MediaPlayer) this.player;
        this.player = null;
        CameraSession session = (CameraSession) this.callbacks;
        this.callbacks = null;
        boolean holdingFocus = this.focusHeld;
        this.focusHeld = false;

        // Release errors are swallowed, so focus is still abandoned and the session is still
        // closed.
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException e) {
            }
        }
        // Focus is abandoned only if tryStart recorded a grant.
        if (holdingFocus) {
            try {
                if (this.owner != null) {
                    ((AudioManager) this.owner).abandonAudioFocusRequest((AudioFocusRequest) this.focusRequest);
                }
            } catch (RuntimeException e) {
            }
        }
        if (session != null) {
            if (startPlayback) {
                session.close(true);
            } else {
                session.close(false);
            }
        }
    }


    public void trackFailure(IOException e) {
        // Exchange role: records that a failure occurred, then tells the tracker and adjusts the
        // connection's health counters.
        this.focusHeld = true;
        ((ExchangeTracker) this.focusRequest).recordFailure(e);
        PooledConnection connection = ((ConnectionFinder) this.player).findConnection();
        HttpCall call = (HttpCall) this.owner;
        // Counters are changed under the connection's monitor, because other exchanges may share
        // the same connection.
        synchronized (connection) {
            if (e instanceof ErrorCodeException) {
                ErrorCodeException errorEx = (ErrorCodeException) e;
                // A code other than 8 bars new exchanges and counts a route failure. The exception
                // is code 9 on a canceled call, which leaves the connection untouched.
                if (errorEx.errorCode != 8) {
                    if (errorEx.errorCode != 9 || !call.isCanceled()) {
                        connection.noNewExchanges = true;
                        connection.routeFailureCount++;
                    }
                } else {
                    // The first code-8 refusal is tolerated. At the second, refusedStreamCount
                    // becomes 2, which is greater than 1, so new exchanges are barred and
                    // routeFailureCount rises by one.
                    connection.refusedStreamCount++;
                    if (connection.refusedStreamCount > 1) {
                        connection.noNewExchanges = true;
                        connection.routeFailureCount++;
                    }
                }
            } else {
                boolean connectionBusy = connection.allocations != null;
                // Other IOExceptions bar new exchanges when the connection has no allocations or
                // the error is a RouteException.
                if (!connectionBusy || (e instanceof RouteException)) {
                    connection.noNewExchanges = true;
                    // A connection that never succeeded reports the connect failure to the client
                    // and counts a route failure.
                    if (connection.successCount == 0) {
                        PooledConnection.connectFailed(call.client, connection.route, e);
                        connection.routeFailureCount++;
                    }
                }
            }
        }
    }

    // Relay role: events are handed to the manager and delivered to the client registered under
    // the key.
    public AudioPlaybackController(ApiManager manager, ApiClient client, LookupKey key) {
        this.callbacks = manager;
        this.focusRequest = null;
        this.player = null;
        this.focusHeld = false;
        this.owner = client;
        this.primaryHelper = key;
    }

    public AudioPlaybackController(MainActivity activity) {
        // Playback role: media usage with speech content, and a transient-gain focus request whose
        // change events are handled on the main looper.
        this.primaryHelper = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();
        // May be null; tryStart then skips the focus request and fails cleanly.
        this.owner = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        this.focusRequest = builder.setAudioAttributes((AudioAttributes) this.primaryHelper)
            .setOnAudioFocusChangeListener(new FocusChangeListener(2, this), new Handler(Looper.getMainLooper()))
            .build();
    }

    public AudioPlaybackController(HttpCall call, CallListener listener, ExchangeTracker tracker, ConnectionFinder finder) {
        // Calling getClass on a null listener or tracker throws NullPointerException, which
        // rejects them at construction.
        listener.getClass();
        tracker.getClass();
        this.owner = call;
        this.primaryHelper = listener;
        this.focusRequest = tracker;
        this.player = finder;
        this.callbacks = finder.findConnection();
    }

    // Observer role: the stream state published by liveState is copied under this instance's lock,
    // the same lock updatePreviewState uses.
    public AudioPlaybackController(CameraInfoSnapshot cameraInfo, LiveDataOwner liveState, PreviewImpl preview) {
        this.focusHeld = false;
        this.owner = cameraInfo;
        this.primaryHelper = liveState;
        this.player = preview;
        synchronized (this) {
            StreamState current = (StreamState) liveState.getValue();
            this.focusRequest = current;
        }
    }

    public AudioPlaybackController(ControllerHolder manager, CameraInfo cameraInfo) {
        this.focusHeld = false;
        this.callbacks = new ZoomCallback(this);
        this.owner = manager;
        ZoomProvider provider;
        Range<Float> range = null;
        // The zoom-ratio range is queried only on API 30 or later. Missing or failing lookups fall
        // back to the ServiceHolder provider.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                range = (Range) cameraInfo.getCharacteristic(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
            } catch (AssertionError ae) {
                // A characteristic lookup that throws AssertionError is logged and treated as no
                // range.
                AppLog2.warn("ZoomControl", "AssertionError, fail to get camera characteristic.", ae);
            }
            if (range != null) {
                provider = new ZoomRatioProvider(cameraInfo);
            } else {
                provider = new ServiceHolder(14, cameraInfo);
            }
        } else {
            provider = new ServiceHolder(14, cameraInfo);
        }
        this.player = provider;
        // The zoom state starts from the provider's bounds, and its initial snapshot seeds the
        // LiveDataOwner.
        this.primaryHelper = new ZoomState2(
                provider.getMaxZoom(),
                provider.getMinZoom());
        ((ZoomState2) this.primaryHelper).initZoom();
        this.focusRequest = new LiveDataOwner(new ZoomState(
                ((ZoomState2) this.primaryHelper).getZoomRatio(),
                ((ZoomState2) this.primaryHelper).getMaxZoomRatio(),
                ((ZoomState2) this.primaryHelper).getMinZoomRatio(),
                ((ZoomState2) this.primaryHelper).getLinearZoom()));
        
        // The callback is registered only after every field it can reach through this instance has
        // been set.
        manager.registerCallback((ZoomCallback) this.callbacks);
    }

    @Override
    public void onNewData(Object value) {
        // Data updates take the same path as state changes.
        onStateChanged(value);
    }

    @Override
    public void onStateChanged(Object value) {
        CameraInternalState state = (CameraInternalState) value;
        // Closing, closed, releasing and released states skip to the reset below. Opening, open
        // and pending-open may start a chain. Any other state is ignored.
        if (state != CameraInternalState.CLOSING && state != CameraInternalState.CLOSED && state != CameraInternalState.RELEASING && state != CameraInternalState.RELEASED) {
            if (state == CameraInternalState.OPENING || state == CameraInternalState.OPEN || state == CameraInternalState.PENDING_OPEN) {
                // A chain is already running for this open, so repeated open events do not start a
                // second one.
                if (this.focusHeld) {
                    return;
                }
                CameraInfoSnapshot cameraInfo = (CameraInfoSnapshot) this.owner;
                updatePreviewState(StreamState.IDLE);
                
                ArrayList captureListeners = new ArrayList<>();
                // A future is completed by the first capture result that FirstResultCallback
                // receives from the camera.
                CompletionCallback completer = new CompletionCallback();
                SettableFuture settable = new SettableFuture();
                completer.cancellationFuture = settable;
                CompleterFuture captureResult = new CompleterFuture(completer);
                completer.future = captureResult;
                completer.tag = CameraStateUtils.class;
                
                try {
                    FirstResultCallback listener = new FirstResultCallback(completer, cameraInfo);
                    captureListeners.add(listener);
                    cameraInfo.addCaptureListener(DirectExecutor.getInstance(), listener);
                    completer.tag = "waitForCaptureResult";
                } catch (Exception e) {
                    // If the listener cannot be registered, the future fails, so the chain and its
                    // completion action still run.
                    captureResult.setException(e);
                }
                
                FutureWrapper snapshotFuture = FutureWrapper.wrap(captureResult);
                StreamingStartAction mergeAction = new StreamingStartAction(this);
                DirectExecutor executor = DirectExecutor.getInstance();
                FutureWrapper transformed = FutureUtils.transformAsync(snapshotFuture, mergeAction, executor);
                
                StreamingStartAction mergeAction2 = new StreamingStartAction(this);
                DirectExecutor executor2 = DirectExecutor.getInstance();
                // The two async transforms run on the direct executor in sequence. The final
                // future is kept so a later close or error can cancel it.
                FutureWrapper transformed2 = FutureUtils.transformAsync(transformed, new LiveSessionAdapter(20, mergeAction2), executor2);
                
                this.callbacks = transformed2;
                MetricsBuilder closeAction1 = new MetricsBuilder(this, captureListeners, cameraInfo, 11, false);
                DirectExecutor executor3 = DirectExecutor.getInstance();
                // On completion, the action receives the registered capture listeners and the
                // camera info.
                transformed2.addListener(new DeliveryTask(transformed2, closeAction1, 0), executor3);
                // Marks the chain in flight until a close or an error clears it.
                this.focusHeld = true;
                return;
            }
            return;
        }
        // Leaving the open states forces the preview state back to IDLE before any pending chain
        // is cancelled.
        updatePreviewState(StreamState.IDLE);
        
        if (this.focusHeld) {
            this.focusHeld = false;
            Future future = (FutureWrapper) this.callbacks;
            if (future != null) {
                // cancel(false) does not interrupt work already running.
                future.cancel(false);
                this.callbacks = null;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error abandons any pending chain and resets the published state to IDLE.
        Future future = (FutureWrapper) this.callbacks;
        if (future != null) {
            future.cancel(false);
            this.callbacks = null;
        }
        updatePreviewState(StreamState.IDLE);
    }

    // Delivery happens on the manager's handler thread rather than on the caller's thread.
    @Override
    public void onEvent(ConnectionResult event) {
        ((ApiManager) this.callbacks).handler.post(new DeliveryTask(this, event, 8, false));
    }

    public void dispatchFrame(ConnectionResult event) {
        ClientRecord record = (ClientRecord) ((ApiManager) this.callbacks).clients.get((LookupKey) this.primaryHelper);
        // Events for a key with no registered record are dropped.
        if (record != null) {
            record.dispatch(event);
        }
    }

    public void updatePreviewState(StreamState newState) {
        synchronized (this) {
            // An unchanged state publishes nothing; for example, two IDLE updates in a row log and
            // publish once.
            if (((StreamState) this.focusRequest).equals(newState)) {
                return;
            }
            this.focusRequest = newState;
        }
        // Logging and the LiveData update happen outside the lock, after the new state has been
        // recorded.
        AppLog2.debug("StreamStateObserver", "Update Preview stream state to " + newState);
        ((LiveDataOwner) this.primaryHelper).setValue(newState);
    }

}
