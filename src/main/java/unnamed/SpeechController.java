/*
 * Coordinates one read-aloud request at a time. It fetches cloud speech by trying up to three
 * stored API keys, keeps finished WAV clips in a disk cache, starts PCM playback and tears down
 * whatever a request owns. Only the request held in current takes effect: isCurrent gates
 * finishPlayback and startSpeaking, and releaseSession frees a slot only when that slot holds the
 * same request. Clips should come from createClipFile so that cacheClip accepts them from the
 * cache's pending directory. close sets closed first, so no request counts as current, and then
 * shuts down the collaborators.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Plays local or cloud TTS through one book-read audio session. */
public final class SpeechController implements AutoCloseable {

    public final Context appContext;
    public final ErrorSink statusListener;
    public final TaskRunner requestQueue;
    public final ExecutorService executor;
    public final OfflineSpeechSynthesizer ttsEngine;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SpeechCache audioCache;
    public final AudioPlaybackController focusManager;
    public final SpeechConcurrencyGate lock;
    public final ClientWrapper httpClient;
    public final BookPcmPlayer resourceManager;
    /**
     * This set is identity-based, so requests are matched by reference and not by equals.
     */
    public final Set pendingSessions =
            Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Each session slot is paired with a resource. focusSession goes with focusHandle,
     * localSession with focusRequest, pendingSession with cloudPlayer and cacheSession with
     * tempFile. releaseSession frees a resource only when its slot holds the request being
     * released.
     */
    public AudioChunk2 focusHandle;
    public ProgressState focusRequest;
    public PendingRequest focusSession;
    public PendingRequest localSession;
    public PendingRequest cacheSession;
    public HttpCall cloudPlayer;
    public PendingRequest pendingSession;
    /**
     * Volatile so that reads outside the monitor see the latest request. isCurrent compares
     * requests against this by identity.
     */
    public volatile PendingRequest current;
    public DiagnosticSession callback;
    public File tempFile;
    /**
     * Once this is true, isCurrent returns false for every request, so late callbacks stop taking
     * effect.
     */
    public volatile boolean closed;

    public SpeechController(MainActivity owner, ErrorSink callback) {
        lock = SpeechConcurrencyGate.INSTANCE;
        ClientBuilder clientBuilder = new ClientBuilder();
        // Connection failures are not retried inside the client, and the connect timeout is set
        // lower than the read and write timeouts.
        clientBuilder.retryOnConnectionFailure = false;
        clientBuilder.connectTimeoutMillis = AudioConstants.checkDuration(10L, "timeout");
        clientBuilder.readTimeoutMillis = AudioConstants.checkDuration(35L, "timeout");
        clientBuilder.writeTimeoutMillis = AudioConstants.checkDuration(35L, "timeout");
        httpClient = new ClientWrapper(clientBuilder);
        this.appContext = owner.getApplicationContext();
        statusListener = callback;
        focusManager = new AudioPlaybackController(owner);
        resourceManager = new BookPcmPlayer(appContext);
        // A single-thread executor runs the tasks queued through requestQueue one after another.
        executor = Executors.newSingleThreadExecutor();
        ttsEngine = new OfflineSpeechSynthesizer(appContext);
        requestQueue = new TaskRunner(executor, new CallbackDispatcher(1, this));
        // If the disk cache can't be created, audioCache stays null. cacheClip, createClipFile and
        // close each check for null and then skip the cache.
        SpeechCache cache = null;
        try {
            cache = new SpeechCache(appContext.getCacheDir());
        } catch (IOException ignored) {
        }
        audioCache = cache;
    }

    /**
     * Hashes the key's UTF-8 bytes with SHA-256 and encodes them as URL-safe Base64 without
     * padding. The 32-byte digest becomes 43 characters, and the trailing colon brings the
     * identifier to 44, without carrying the key text itself.
     */
    public static String sha256Key(String apiKey) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(apiKey.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest) + ":";
    }

    /**
     * entry.file must be a File, because its length is logged as the clip size.
     */
    public static void logCacheHit(CacheEntry entry) {
        Log.i("BookReadAloud", "speech_cache state=cached source=" + (entry.isLocal ? "local" : "cloud")
                + " bytes=" + ((File) entry.file).length());
    }

    /**
     * The slot checks run under the monitor, so the resources of a newer request are left alone.
     * The TTS engine and playback are stopped whatever the request owned.
     */
    public final void releaseSession(PendingRequest request) {
        synchronized (this) {
            if (localSession == request) {
                focusRequest.setState(5);
                focusRequest = null;
                localSession = null;
            }
            if (pendingSession == request) {
                cloudPlayer.cancel();
                cloudPlayer = null;
                pendingSession = null;
            }
            if (focusSession == request) {
                focusHandle.cancel();
                focusHandle = null;
                focusSession = null;
            }
        }
        // Wakes any thread waiting on the shared gate so that it can see the release.
        synchronized (lock) { lock.notifyAll(); }
        TextToSpeech engine = ttsEngine.engine;
        if (engine != null) {
            engine.stop();
        }
        focusManager.stopPlayback(false);
        // The cache slot is checked outside the monitor, after playback has stopped, and the
        // temporary file it owned is deleted.
        if (cacheSession == request) {
            SpeechTempFiles.deleteTempFile(tempFile);
            tempFile = null;
            cacheSession = null;
        }
    }

    public final byte[] synthesizeWithFallback(
            PendingRequest request,
            CancellationSignal signal,
            DiagnosticSession callback,
            boolean allowRetry,
            DispatchAdapter telemetry) {
        try {
            String model = request.key;
            // loadKeys must return at least three entries, because slots 0 to 2 are read directly
            // and null slots are skipped.
            String[] keys = ApiKeyStore.loadKeys(appContext);
            ArrayList<String> keyIds = new ArrayList<>();
            // Collects one hashed identifier per slot that holds a non-blank key, trimming the key
            // first. For example, slots with "  ", "k" and null give exactly one identifier.
            for (int index = 0; index < 3; index++) {
                String key = keys[index];
                if (key != null) {
                    int length = key.length();
                    int codePoint;
                    for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                        codePoint = key.codePointAt(offset);
                        if (!Character.isWhitespace(codePoint)) {
                            keyIds.add(sha256Key(key.trim()));
                            break;
                        }
                    }
                }
            }
            ServiceHolder services = new ServiceHolder(lock, 5, 1);
            AtomicInteger retrySequence = new AtomicInteger();
            AtomicInteger attemptSequence = new AtomicInteger();
            SpeechRetryFetcher attemptFetcher = new SpeechRetryFetcher(
                    this, retrySequence, callback, keyIds, allowRetry, signal, model,
                    attemptSequence, services, request);
            // A single deadline taken from the request bounds all attempts together.
            long deadline = request.expiresAt;
            // Keys already tried are skipped, so a key stored in two slots is sent only once.
            HashSet<String> visited = new HashSet<>();
            // This flag is shared with the fetcher through SpeechOptions. If it is true after an
            // UnavailableException, that error ends the whole loop instead of moving on to the
            // next key.
            boolean[] invalidKey = {false};
            UnavailableException lastError = null;
            // Each non-blank key is tried at most once. The inner loop only skips leading
            // whitespace, and every path through the rest of its body returns, throws or breaks.
            for (int index = 0; index < 3; index++) {
                String key = keys[index];
                if (key == null) continue;
                int length = key.length();
                int codePoint;
                for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                    codePoint = key.codePointAt(offset);
                    if (Character.isWhitespace(codePoint)) continue;
                    if (!visited.add(key)) break;
                    CancelChecks.throwIfCancelled(signal);
                    // With less than one second left before the deadline, no attempt is started
                    // and the call fails as an interrupted I/O.
                    if (deadline - SystemClock.elapsedRealtime() < 1_000) {
                        throw new InterruptedIOException("");
                    }
                    // The slot number, from 1 to 3, is passed to the fetcher.
                    int requestNumber = index + 1;
                    try {
                        byte[] audio = attemptFetcher.fetch(key, requestNumber, deadline,
                                new SpeechOptions(signal, invalidKey, telemetry, 1));
                        CancelChecks.throwIfCancelled(signal);
                        return audio;
                    } catch (ServerBusyException quotaException) {
                        CancelChecks.throwIfCancelled(signal);
                        throw quotaException;
                    } catch (UnavailableException authException) {
                        lastError = authException;
                        CancelChecks.throwIfCancelled(signal);
                        if (invalidKey[0]) throw authException;
                        break;
                    }
                }
            }
            // After all slots, the last key failure is rethrown. If no non-blank key existed at
            // all, a warning asking for a key in settings is logged and null is returned.
            CancelChecks.throwIfCancelled(signal);
            if (lastError != null) throw lastError;
            AppLog.warn("请先在设置中配置 Gemini AUTH KEY");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void finishPlayback(
            PendingRequest request,
            DiagnosticSession callback,
            String state,
            String statusText) {
        CameraSession deferredRelease;
        // A request that is no longer current returns here without side effects. Taking its
        // session and clearing current under the monitor means that cancelPlayback, which does the
        // same under this lock, finds nothing left to take.
        synchronized (this) {
            if (!isCurrent(request)) return;
            deferredRelease = request.take();
            current = null;
            // This clears the field, while the callback parameter is still used below.
            this.callback = null;
        }
        callback.logStageEvent(
                "speech_playback", state, 0L, 0L, 0L, 0L, state.equals("") ? "none" : "", 0);
        callback.finish(state);
        int source;
        synchronized (request) {
            source = request.mode;
        }
        Log.i("BookReadAloud", "speech_playback state=" + state
                + "" + (SystemClock.elapsedRealtime() - request.createdAt)
                + " source=" + CameraStateUtils.cacheSourceName(source));
        // Resources are released before the status text goes out. The session taken above is
        // released last, outside the monitor.
        releaseSession(request);
        statusListener.accept(statusText);
        if (deferredRelease != null) deferredRelease.release();
    }

    public final boolean isCurrent(PendingRequest request) {
        // All three conditions must hold: the controller is open, the request is identical to
        // current, and the request reports itself available.
        return !closed && current == request && request.isAvailable();
    }

    public final void logPlaybackStart(
            PendingRequest request,
            DiagnosticSession callback) {
        callback.logStageEvent(
                "speech_playback", "start", SystemClock.elapsedRealtime() - request.createdAt,
                0, 0, 0, "none", 0);
        int source;
        synchronized (request) {
            source = request.mode;
        }
        Log.i("BookReadAloud", "speech_playback state=start ms="
                + (SystemClock.elapsedRealtime() - request.createdAt)
                + " source=" + CameraStateUtils.cacheSourceName(source));
        // Modes 3 and 4 count as local synthesis and choose the offline status text, and the mode
        // is re-read under the request lock each time. For example, mode 4 fails the test against
        // 3, the re-read gives 4, and local becomes true.
        int mode;
        synchronized (request) {
            mode = request.mode;
        }
        boolean local;
        if (mode != 3) {
            int currentMode;
            synchronized (request) {
                currentMode = request.mode;
            }
            local = currentMode == 4;
        } else {
            local = true;
        }
        statusListener.accept(local ? "正在使用离线朗读原文" : "正在朗读原文");
    }

    public final void postCompletion(
            PendingRequest request,
            File staleFile,
            DiagnosticSession callback,
            int message,
            boolean deleteOnReject) {
        // Only a request that accepts tryComplete posts a result. When it refuses, the clip is
        // deleted here if the caller asked for that, because no main-thread task will receive it.
        if (!request.tryComplete(message)) {
            if (deleteOnReject) SpeechTempFiles.deleteTempFile(staleFile);
            return;
        }
        // The result is handled on the main thread, with the file and the delete flag passed
        // along.
        mainHandler.post(new ImageTaskRunner(
                this, request, deleteOnReject, staleFile, callback, 0));
    }

    public final CacheEntry cacheClip(
            String key,
            File source,
            boolean fromLocalTts,
            DiagnosticSession callback) {
        // The size is read before the source can be moved or deleted, so the final log still has
        // it.
        long generatedBytes = source.length();
        SpeechCache cache = audioCache;
        CacheEntry entry = null;
        if (cache != null) {
            int length = key.length();
            int codePoint;
            // Checks that the key has a non-whitespace character, so a blank key skips caching and
            // returns null. The body runs at most once, at the first such character.
            for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                codePoint = key.codePointAt(offset);
                if (!Character.isWhitespace(codePoint)) {
                    CacheEntry stored;
                    // All checks and file moves happen under the cache's shared lock. A source
                    // outside pendingDir, not a valid WAV, or larger than maxBytes is not cached.
                    synchronized (cache.shared) {
                        if (cache.closed || !cache.pendingDir.equals(source.getParentFile())
                                || !SpeechCache.isValidWav(source) || source.length() > cache.maxBytes) {
                            break;
                        }
                        String textKey = SpeechCache.keyOf(key);
                        // For local synthesis, an entry that lookup finds wins. The new file is
                        // deleted, and the existing file is touched and retained.
                        if (fromLocalTts) {
                            CacheEntry existing = cache.lookup(key, false);
                            if (existing != null) {
                                source.delete();
                                cache.touch((File) existing.file);
                                cache.retain(existing);
                                entry = existing;
                                break;
                            }
                        }
                        try {
                            // Targets are named textKey.local.hash.wav or textKey.cloud.hash.wav,
                            // so identical content for the same text and source maps to a single
                            // file.
                            String prefix = textKey + (fromLocalTts ? ".local." : ".cloud.");
                            String hash = SpeechCache.hashFile(source);
                            File target = new File(cache.cacheDir, prefix + hash + ".wav");
                            // A target that already exists, is a valid WAV and has the same hash
                            // is reused, and the new source is deleted. Otherwise space is freed
                            // first, and caching gives up if evictToFit fails.
                            if (!target.isFile() || !SpeechCache.isValidWav(target)
                                    || !hash.equals(SpeechCache.hashFile(target))) {
                                if (!cache.evictToFit(source.length())) {
                                    break;
                                }
                                try {
                                    // An atomic replacing move is tried first. Where the file
                                    // system doesn't support it, a plain replacing move is used.
                                    Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE,
                                            StandardCopyOption.REPLACE_EXISTING);
                                } catch (AtomicMoveNotSupportedException e) {
                                    Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                }
                                cache.touch(target);
                                ArrayList clips = cache.listCacheFiles();
                                // Drop older clips stored for the same text and source.
                                for (Object clip : clips) {
                                    File oldClip = (File) clip;
                                    if (!oldClip.equals(target) && oldClip.getName().startsWith(prefix)) {
                                        oldClip.delete();
                                    }
                                }
                                stored = new CacheEntry(target, fromLocalTts);
                                cache.retain(stored);
                            } else {
                                source.delete();
                                cache.touch(target);
                                stored = new CacheEntry(target, fromLocalTts);
                                cache.retain(stored);
                            }
                        } catch (IOException e) {
                            // Any I/O failure leaves entry null, so the caller gets no cache
                            // entry.
                            break;
                        }
                    }
                    entry = stored;
                    break;
                }
            }
        }
        // The source path has been moved or deleted, so it is removed from the temp-file registry
        // under that registry's lock.
        if (entry != null) {
            synchronized (SpeechTempFiles.LOCK) {
                SpeechTempFiles.tempFiles.remove(source.getAbsoluteFile());
            }
        }
        callback.logStageEvent("speech_cache", entry != null ? "" : "failed", 0, generatedBytes, 0, 0, entry != null ? "none" : "", 0);
        return entry;
    }

    public final void cancelPlayback() {
        PendingRequest request;
        CameraSession toClose;
        DiagnosticSession stale;
        // The current request and its callback are taken and cleared under the monitor, so a
        // concurrent finishPlayback finds nothing current. Cleanup then runs outside the lock.
        synchronized (this) {
            request = current;
            if (request == null) return;
            toClose = request.take();
            current = null;
            stale = callback;
            callback = null;
        }
        releaseSession(request);
        if (stale != null) stale.finish("cancelled");
        if (toClose != null) toClose.release();
    }

    @Override
    public final void close() {
        // Set first, so isCurrent fails for any request still running and its callbacks do
        // nothing.
        closed = true;
        cancelPlayback();
        requestQueue.close();
        resourceManager.close();
        if (audioCache != null) audioCache.close();
        ttsEngine.close();
        // shutdownNow tries to interrupt the running task and drops the tasks still queued.
        executor.shutdownNow();
        httpClient.connectionPool.evictAll();
    }

    public final File createClipFile() throws IOException {
        SpeechCache cache = audioCache;
        if (cache != null) {
            try {
                File file;
                synchronized (cache.shared) {
                    if (cache.closed) {
                        throw new IOException("Audio cache is closed");
                    }
                    // The file is made in pendingDir, the only directory that cacheClip accepts a
                    // source from.
                    file = File.createTempFile("clip-", ".wav", cache.pendingDir);
                }
                return file;
            } catch (IOException ignored) {
            }
        }
        // This is reached when there is no cache, the cache is closed, or the file can't be
        // created there. A temp file in the app cache directory is used instead, and cacheClip
        // will reject it because it lies outside pendingDir.
        return SpeechTempFiles.createTempFile(appContext.getCacheDir(), "book-read-");
    }

    public final AudioChunk2 startSpeaking(
            PendingRequest request,
            DiagnosticSession callback) throws InterruptedIOException {
        // The check and the start share the monitor, so a request cancelled in between cannot
        // start playback. The three callbacks carry codes 0, 1 and 2 for the same request.
        synchronized (this) {
            if (!isCurrent(request)) {
                throw new InterruptedIOException("cancelled");
            }
            AudioChunk2 playback = resourceManager.startSession(
                    new ViewTaskRunnable(this, request, callback, 0),
                    new ViewTaskRunnable(this, request, callback, 1),
                    new ViewTaskRunnable(this, request, callback, 2));
            // Recorded so that releaseSession cancels this playback when this request is released.
            focusSession = request;
            focusHandle = playback;
            return playback;
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type only lets callers write throw sneakyThrow(...). The cast is unchecked,
        // so the original throwable is thrown unchanged.
        throw (T) thrown;
    }

}
