/*
 * Bundles many small roles behind one class, chosen by a mode number and two untyped slots,
 * primary and secondary, that each constructor fills with that role's state. The roles include a
 * store of 16-bit mono WAV recordings (a directory plus a set of failed file names), a queue of at
 * most three camera frames taken only after focus and exposure settle, a map of use-case attach
 * state, tracking of text sets, a SQLite event loader, a playback stream writer, and HTTP check-in
 * and WebSocket upgrade handlers. Methods cast the slots to the types their role's constructor
 * stored, so calling a method on an instance built for another role fails with a
 * ClassCastException. The callbacks onSuccess, onFailure and handleResponse switch on mode, so one
 * instance answers for one role only.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public final class SessionHelper implements ResultCallback5, ValueMapper, ResultListener, Resolvable, ResultCallback {
    /**
     * Selects the branch taken in onSuccess, onFailure and handleResponse; the dedicated
     * constructors fix it at 20, 16, 18, 14, 9, 8 or 12.
     */
    public final int mode;
    /**
     * Role-specific state, for example the recordings directory (mode 9), the frame deque (mode
     * 14), or a camera id string (mode 12); each method casts it to what it needs.
     */
    public Object primary;
    /**
     * Companion state to primary, such as the failed-name set, the lock object for the frame
     * deque, or the use-case map.
     */
    public Object secondary;

    /**
     * Mode 20: secondary is an AtomicLong starting at -1, and primary a TelemetryClient whose
     * logging options use the "mlkit:vision" source.
     */
    public SessionHelper(Context context) {
        this.mode = 20;
        this.secondary = new AtomicLong(-1L);
        LoggingOptions options = new LoggingOptions("mlkit:vision");
        this.primary = new TelemetryClient(context, TelemetryClient.API, options, ClientSettings.DEFAULT);
    }

    /**
     * Builds the 44-byte PCM header in little-endian order: format 1, one channel, 16 bits per
     * sample, block align 2, byte rate sampleRate * 2. For dataLength 32000 at 16000 Hz the RIFF
     * size is 32036 and the byte rate 32000, so the file holds one second.
     */
    public static byte[] buildWavHeader(int dataLength, int sampleRate) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII))
                .putInt(36 + dataLength)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16)
                .putShort((short) 1)
                .putShort((short) 1)
                .putInt(sampleRate)
                .putInt(sampleRate * 2)
                .putShort((short) 2)
                .putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII))
                .putInt(dataLength)
                .array();
    }


    /**
     * Validates instead of parsing: derives the data length from the file size, rebuilds the
     * expected header and compares all 44 bytes; any mismatch returns 0, which appendAudio treats
     * as a corrupt file.
     */
    public static long readWavDataLength(RandomAccessFile file, int sampleRate) throws IOException {
        long total = file.length();
        // The size must hold a header, fit in an int, and be even so the data is whole 16-bit
        // samples (44 is even, so the data length is too).
        if (total < 44 || total > 2147483647L || (total & 1L) != 0) {
            AppLog.warn("Invalid WAV length");
            return 0;
        }


        // A 32044-byte file gives 32000 data bytes.
        int dataLength = (int) (total - 44);
        byte[] header = new byte[44];
        file.seek(0L);
        file.readFully(header);
        // A header written for another sample rate also fails here, so an input file (16000 Hz)
        // read at the output rate (24000 Hz) counts as invalid.
        if (!Arrays.equals(header, buildWavHeader(dataLength, sampleRate))) {
            AppLog.warn("Invalid WAV header");
            return 0;
        }
        return dataLength;
    }


    /**
     * Unregisters the listener in primary from the listener map of the mode-16 helper in
     * secondary, the map that notifyListeners snapshots.
     */
    @Override
    public void onResult(Status result) {
        ((Map)((SessionHelper)secondary).secondary).remove((StatusListener)primary);


    }

    /** Mode 15: the call's task completed, so its completion source leaves the listener map. */
    @Override
    public void onResult(TaskResult task) {
        ((Map) ((SessionHelper) secondary).secondary).remove(primary);
    }

    /**
     * Generic constructor storing both slots as given.
     */
    public SessionHelper(Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Same as the constructor above with the arguments in the other order; the boolean only
     * selects this overload and is not read.
     */
    public SessionHelper(Object secondary, Object primary, int mode, boolean swapped) {
        this.mode = mode;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Mode 2, run by resolve inside a transaction: loads up to batchSize events for one backend,
     * then merges their metadata rows into each event.
     */
    @Override
    public Object apply(Object obj) {
        SqlSchema sqlSchema = ((SqlSchema)primary);
        BackendInfo backendInfo = ((BackendInfo)secondary);
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)obj;
        Encoding encoding = SqlSchema.DEFAULT_ENCODING;
        // Fails fast with a NullPointerException when no schema was stored.
        sqlSchema.getClass();
        ArrayList<EventRow> result = new ArrayList();
        // Without a context row for the backend no events are queried and the result stays empty.
        Long contextId = SqlSchema.getContextId(sQLiteDatabase, backendInfo);
        if(contextId != null) {
            Cursor cursor = sQLiteDatabase.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, 
                    "context_id = ?", new String[]{contextId.toString()}, 
                    null, null, null, 
                    String.valueOf(sqlSchema.config.batchSize));
            // The MetricsBuilder fills result with one EventRow per cursor row.
            SqlSchema.tryWithCursor(cursor, new MetricsBuilder(sqlSchema, result, backendInfo, 12));
        }
        HashMap metadataMap = new HashMap();

        // Builds the id filter; for event ids 4 and 7 it reads "event_id IN (4,7)".
        StringBuilder sb = new StringBuilder("event_id IN (");
        for(int i = 0; i < result.size(); i++) {
            sb.append(result.get(i).id);
            if(i < result.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        String whereClause = sb.toString();
        // Groups metadata rows into metadataMap, keyed by event id, each value a set of
        // MetadataEntry that the loop below reads.
        SqlSchema.tryWithCursor(sQLiteDatabase.query("event_metadata", 
                new String[]{"event_id", "name", "value"}, 
                whereClause, null, null, null,null), 
                new LiveSessionAdapter(27,metadataMap));

        // Rewrites the list in place through the iterator, keeping the query order; events without
        // metadata stay untouched.
        final ListIterator<EventRow> listIterator = result.listIterator();

        while(listIterator.hasNext()) {
            EventRow eventRow = listIterator.next();
          final  long eventRowID = eventRow.id;
            if(!metadataMap.containsKey(eventRowID)) {
                continue;
            }

            HttpRequestBuilder builder = eventRow.event.toBuilder();

            for(MetadataEntry metadata : (Set<MetadataEntry>)metadataMap.get(eventRowID)) {
                builder.put(metadata.name, metadata.value);
            }
            // Replaces the row with one keeping its id and backend but carrying the event rebuilt
            // with every metadata name and value.
            listIterator.set(new EventRow(eventRowID, eventRow.backend, builder.build()));
        }

        return result;
    }

    /**
     * Synchronized so the header read, data append and header rewrite on one instance never
     * interleave. Returns false when the key already failed, either in memory or through its
     * .failed marker; any IOException marks the key failed, so later appends and getReadyFile stop
     * using it.
     */
    public synchronized boolean appendAudio(String audioKey, boolean isInput, byte[] newPcmData) {
        File wavFile = fileFor(audioKey, ".wav", isInput);



        // Holds names of WAV files marked failed during this process.
        if(((ConcurrentHashMap.KeySetView)secondary).contains(wavFile.getName())) {
            return false;
        }
        // The marker file keeps the failure across restarts, when the in-memory set is empty.
        if(fileFor(audioKey, ".failed", isInput).exists()) {
            return false;
        }

        try {
            // Rejects empty or odd-length chunks, since each sample is two bytes.
            if(newPcmData.length == 0 || (newPcmData.length & 1) != 0) {
                throw new IOException("Invalid PCM");
            }
            if(!((File)primary).isDirectory() && !((File)primary).mkdirs()) {
                throw new IOException("Audio directory unavailable");
            }

            try (RandomAccessFile file = new RandomAccessFile(wavFile, "rw")) {
                long currentDataLength = 0L;
                if(file.length() != 0L) {
                    // Input audio is 16000 Hz, output 24000 Hz. A bad header returns 0, and the
                    // check below then fails unless the file is exactly 44 bytes.
                    currentDataLength = SessionHelper.readWavDataLength(file, isInput ? 16000 : 24000);
                    if(44L + currentDataLength != file.length()) {
                        throw new IOException("Invalid WAV");
                    }
                }

                // 2147483603 is Integer.MAX_VALUE minus 44, so the whole file and the int data
                // length in the header stay in range.
                if(newPcmData.length + currentDataLength > 2147483603L) {
                    throw new IOException("WAV size limit");
                }

                // Data is written before the header; if the data write fails, the header keeps the
                // old length, the next append sees a size mismatch and marks the key failed.
                file.seek(44L + currentDataLength);
                file.write(newPcmData);
                file.seek(0L);
                // The cast cannot overflow because of the limit above.
                file.write(SessionHelper.buildWavHeader((int)currentDataLength + newPcmData.length, isInput ? 16000 : 24000));
            }
            return true; // Successfully appended
        } catch(IOException e) {
            markFailed(audioKey, isInput);
            return false;
        }
    }
    /**
     * Deletes every entry in the directory, markers included, then clears the failed set so keys
     * can be recorded again. A null listing of an existing directory is an I/O error; a missing
     * directory counts as already empty. The first undeletable file stops the loop and leaves the
     * failed set as it was.
     */
    public synchronized void clearRecordings() throws IOException {
        File[] files = ((File)primary).listFiles();
        if(files == null && ((File)primary).exists()) {
            throw new IOException("Could not list recordings");
        }

        if(files != null) {
            for(File file : files) {
                if(!file.delete()) {
                    throw new IOException("Could not clear recording");
                }
            }
        }

        ((ConcurrentHashMap.KeySetView)secondary).clear();
    }
    /**
     * Removes the oldest frame, since enqueueFrame adds at the front; ArrayDeque throws
     * NoSuchElementException when empty. It locks the same object as enqueueFrame, and Java locks
     * are reentrant, so calling it inside that block works.
     */
    public Object removeLastFrame() {
        Object frame;
        synchronized(secondary) {
            frame = ((ArrayDeque)primary).removeLast();
        }
        return frame;
    }

    /**
     * Mode 16: two synchronized weak-keyed maps, used by notifyListeners, whose entries disappear
     * once their keys are garbage collected.
     */
    public SessionHelper() {
        this.mode = 16;
        this.primary = Collections.synchronizedMap(new WeakHashMap<>());
        this.secondary = Collections.synchronizedMap(new WeakHashMap<>());
    }

    /**
     * Mode 18: primary keeps the builder, secondary gets a new CallbackRegistry.
     */
    public SessionHelper(MetricsBuilder builder) {
        this.mode = 18;
        this.secondary = new CallbackRegistry();
        this.primary = builder;
        HexByteHelper.init();
    }

    /**
     * Leaves both slots null; only methods that assign them before reading, such as
     * isSceneReplaced, are usable.
     */
    public SessionHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 13: primary holds the scene's texts, secondary texts that disagreed once. The scene is
     * replaced when texts share nothing with it and either the frame changed or the same
     * disagreement was seen before; texts that share some keep the scene current.
     */
    public final boolean isSceneReplaced(Set texts, boolean frameChanged) {
        Set scene = (Set) primary;
        // Empty input leaves both sets unchanged.
        if (texts.isEmpty()) {
            return false;
        }
        // Example: scene {a,b} with texts {b,c} makes {b,c} the scene and clears the pending
        // disagreement.
        if (scene.isEmpty() || !Collections.disjoint(scene, texts)) {
            primary = new HashSet(texts);
            secondary = Collections.emptySet();
            return false;
        }
        // Example: scene {a,b}, texts {c}, no frame change, nothing pending: secondary becomes {c}
        // and false is returned; a later call with {c,d} shares c with it, so {c,d} becomes the
        // scene and true is returned.
        if (frameChanged || !Collections.disjoint((Set) secondary, texts)) {
            primary = new HashSet(texts);
            secondary = Collections.emptySet();
            return true;
        }
        secondary = new HashSet(texts);
        return false;
    }

    /**
     * Mode 14: the deque's initial size matches enqueueFrame's limit of three frames, and
     * secondary is the lock guarding it.
     */
    public SessionHelper(CaptureOwner owner) {
        this.mode = 14;
        this.secondary = new Object();
        this.primary = new ArrayDeque(3);
    }

    /**
     * Mode 9: primary is the recordings directory, secondary a concurrent set of failed WAV names.
     */
    public SessionHelper(File directory) {
        this.mode = 9;
        this.secondary = ConcurrentHashMap.newKeySet();
        this.primary = directory;
    }

    /**
     * Mode 8: the flag starts false; runIfPending runs the task only while it is set.
     */
    public SessionHelper(SessionTask task) {
        this.mode = 8;
        this.primary = new AtomicBoolean();
        this.secondary = task;
    }

    /**
     * getAndSet clears the flag atomically, so of two concurrent callers only one runs the task
     * per setting.
     */
    public void runIfPending() {
        if(((AtomicBoolean)primary).getAndSet(false)) {
            ((SessionTask)secondary).run();
        }
    }
    /**
     * Mode 12: primary is the camera id used in logging, secondary maps use-case names to
     * UseCaseAttachInfo; LinkedHashMap keeps insertion order for the getters below.
     */
    public SessionHelper(String str) {
        this.mode = 12;
        this.secondary = new LinkedHashMap();
        this.primary = str;
    }
    /**
     * Converts data bytes to milliseconds at 32000 bytes per second for input and 48000 for
     * output; a 96044-byte output file gives 96000 * 1000 / 48000 = 2000 ms. Files that are not
     * ready give 0.
     */
    public long getDurationMs(String audioKey,  boolean isInput) {
        File audioFile = getReadyFile(audioKey, isInput);
        return audioFile == null ? 0L : (audioFile.length() - 44L) * 1000L / (isInput ? 32000 : 48000);
    }
    /**
     * Keeps only frames whose capture had settled; the others are closed at once so their
     * resources are released.
     */
    public void enqueueFrame(CloseableResource pendingRequest) {
            boolean isValid = true;
            FrameInfo result = pendingRequest.getImageInfo();
            RecordData cameraState = null;
            if ( result instanceof ForwardingCameraCallback ) {
                cameraState = ((ForwardingCameraCallback) result).delegate;
            }


            // && binds before ||, so this rejects when autofocus is neither locked nor passively
            // focused, or when exposure or white balance has not converged.
            if (cameraState.getAfState() != AfState.LOCKED_FOCUSED
                    && cameraState.getAfState() != AfState.PASSIVE_FOCUSED
                    || cameraState.getAeState() != AeState.CONVERGED
                    || cameraState.getAwbState() != AwbState.CONVERGED) {
                isValid = false;
            }

            if (! isValid) {
                pendingRequest.close();
                return;
            }

            CloseableResource oldRequest = null;
            // Holds at most three frames: when full, the oldest is taken from the back before the
            // new one goes in front.
            synchronized (secondary) {
                if (((ArrayDeque) primary).size() >= 3) {
                    oldRequest = ((CloseableResource) removeLastFrame());
                }

                ((ArrayDeque) primary).addFirst(pendingRequest);
            }

            // Closed after leaving the lock so closing never blocks other callers.
            if (oldRequest != null) {
                oldRequest.close();
            }

    }
    /**
     * Records the name in memory first, so this process treats the key as failed even when the
     * marker file cannot be created; marker errors are ignored.
     */
    public synchronized void markFailed(String audioKey, boolean isInput) {
        File wavFile = fileFor(audioKey, ".wav", isInput);
        ((ConcurrentHashMap.KeySetView)secondary).add(wavFile.getName());
        try {
            ((File)primary).mkdirs();
            fileFor(audioKey, ".failed", isInput).createNewFile();
        } catch(IOException ignored) {
        }
    }

    /**
     * Maps a key such as "turn-1:42" to a file in the recordings directory. The pattern allows
     * only letters, digits and hyphens, a colon and a number, so no separators or dots from the
     * key reach the file name; other keys are logged and give null.
     */
    public File fileFor(String audioKey, String suffix, boolean isInput) {
        if(audioKey == null || !audioKey.matches("[A-Za-z0-9-]{1,64}:[0-9]{1,12}")) {
            AppLog.error("Invalid turn key");
            return null;
        }
        
        // The colon becomes an underscore, followed by the direction tag and the suffix.
        String  format = CameraStateUtils.appendTwo(new StringBuilder().append(audioKey.replace(':','_')),isInput ? "-input" : "-output",suffix);
        return new File((File)primary,format);
    }



    /**
     * Dispatches success by mode; modes 3 to 6 each have their own branch, and every other mode
     * handles a SurfaceRequest result.
     */
    @Override
    public void onSuccess(Object obj) {

        int curMode = this.mode;

        switch (curMode) {
            case 3:
                Closeable2 closeable = (Closeable2) obj;
                MetricsBuilder builder = (MetricsBuilder) secondary;
                closeable.getClass();
                CameraSession3 cameraSession = (CameraSession3) builder.primary;

                // A closed session closes the delivered resource immediately instead of submitting
                // work that would never run.
                if (cameraSession.closed) {
                    closeable.close();
                } else {
                    cameraSession.submit(new DeferredAction(cameraSession, closeable, 12), new DispatchTask2(16, closeable));
                }
                break;
            case 4:
                // Completes the completer with the value and checks that set reported success.
                Preconditions2.check(null, ((CompletionCallback)this.primary).set(((Void)obj)));
                break;
            case 5:
                ((ResultCallback4)this.primary).accept(new CaptureResult2(0, ((Surface)this.secondary)));
                break;
            case 6:
                ((SurfaceReleaser)this.secondary).session.finish();
                break;
            default:
                // Result code 3 means the surface was provided twice, which the check rejects
                // before the texture is released.
                Preconditions2.check("Unexpected result from SurfaceRequest. Surface was provided twice.", ((CaptureResult2)obj).resultCode != 3);

                AppLog2.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed");

                ((SurfaceTexture)this.primary).release();

                // Drops the view's reference to its pending texture once this one is released.
                TextureViewImpl poller = ((TextureViewListener)this.secondary).view;
                if (poller.pendingSurfaceTexture != null) {
                    poller.pendingSurfaceTexture = null;
                }
                break;
        }
    }

    /**
     * Returns the sessionConfig of attached entries in insertion order, as an unmodifiable view of
     * a fresh list, so later map changes do not show in it.
     */
    public Collection getActiveKeys() {
        ArrayList list = new ArrayList();
        for (Map.Entry entry: ((LinkedHashMap<?, ?>) secondary).entrySet()) {
            if (((UseCaseAttachInfo) entry.getValue()).attached) {
                list.add(((UseCaseAttachInfo) entry.getValue()).sessionConfig);
            }
        }
        return Collections.unmodifiableCollection(list);
    }
    /**
     * Same as getActiveKeys but collects useCaseConfig.
     */
    public Collection getActiveValues() {
        ArrayList list = new ArrayList();
        for (Map.Entry entry: ((LinkedHashMap<?, ?>) secondary).entrySet()) {
            if (((UseCaseAttachInfo) entry.getValue()).attached) {
                list.add(((UseCaseAttachInfo) entry.getValue()).useCaseConfig);
            }
        }
        return Collections.unmodifiableCollection(list);
    }
    /**
     * Unknown names count as not active.
     */
    public boolean isUseCaseActive(String str) {
        LinkedHashMap<String ,Object> linkedHashMap = (LinkedHashMap) secondary;
        if (!linkedHashMap.containsKey(str)) {
            return false;
        }
        return ((UseCaseAttachInfo) linkedHashMap.get(str)).attached;
    }
    /**
     * Collects the attached session configs and logs the attached names with the camera id.
     */
    public UseCaseSet getAttachedUseCases() {
        UseCaseSet useCaseSet = new UseCaseSet();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry: ((LinkedHashMap<?, ?>) secondary).entrySet()) {
            UseCaseAttachInfo useCaseAttachInfo = (UseCaseAttachInfo) entry.getValue();
            if (useCaseAttachInfo.attached) {
                useCaseSet.add(useCaseAttachInfo.sessionConfig);
                arrayList.add((String) entry.getKey());
            }
        }
        AppLog2.debug("UseCaseAttachState", "All use case: " + arrayList + " for camera: " + (String) primary);
        return useCaseSet;
    }

    // Keeps the candidate only once it has been seen twice in a row without overlapping the current set.
    public boolean applyCandidate(HashSet candidate, boolean keepPending) {
        // Candidates with fewer than two elements drop any pending candidate and leave the current
        // set.
        if (candidate.size() < 2) {
            this.secondary = Collections.EMPTY_SET;
            return false;
        }
        // With an empty current set the candidate is adopted below and false is returned.
        if (!((Set) this.primary).isEmpty()) {
            Stream stream = candidate.stream();
            Set current = (Set) this.primary;
            Objects.requireNonNull(current);
            // Enters the branch only when no candidate element matches the predicate built over
            // the current set.
            if (!stream.anyMatch(new SetPredicate(3, current))) {
                // Example: current {a,b}, candidate {c,d} with keepPending true makes {c,d}
                // pending; a second {c,d} becomes current and returns true. keepPending false
                // discards the pending candidate.
                if (candidate.equals((Set) this.secondary)) {
                    this.primary = new HashSet<>(candidate);
                    this.secondary = Collections.EMPTY_SET;
                    return true;
                }
                this.secondary = keepPending ? new HashSet<>(candidate) : Collections.EMPTY_SET;
                return false;
            }
        }
        // A matching candidate refreshes the current set without reporting a change.
        this.primary = new HashSet<>(candidate);
        this.secondary = Collections.EMPTY_SET;
        return false;
    }

    /**
     * Returns the WAV only when it has not failed, is not marked pending, exists as a regular file
     * and holds data beyond the header; a header-only file gives null.
     */
    public File getReadyFile(String audioKey, boolean isInput) {
        File wavFile = fileFor(audioKey, ".wav", isInput);
        if(((ConcurrentHashMap.KeySetView)secondary).contains(wavFile.getName())) {
            return null;
        }
        if(fileFor(audioKey, ".failed", isInput).exists()) {
            return null;
        }
        // Not ready while a pending marker exists.
        if(fileFor(audioKey, ".pending", isInput).exists()) {
            return null;
        }
        if(!wavFile.isFile()) {
            return null;
        }
        return wavFile.length() > 44L ? wavFile : null;
    }




    /**
     * Replaces an existing entry's configs while carrying over its attached and active flags;
     * names not already in the map are ignored.
     */
    public void updateUseCase(String str, Event event, dm0 segment, CaptureParam param, List list) {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.secondary;
        if (!linkedHashMap.containsKey(str)) {
            return;
        }
        UseCaseAttachInfo useCaseAttachInfo = new UseCaseAttachInfo(event, segment, param, list);
        UseCaseAttachInfo useCaseAttachInfo2 = (UseCaseAttachInfo) linkedHashMap.get(str);
        useCaseAttachInfo.attached = useCaseAttachInfo2.attached;
        useCaseAttachInfo.active = useCaseAttachInfo2.active;
        linkedHashMap.put(str, useCaseAttachInfo);
    }

    /**
     * Copies each map under its own lock, so listeners run without holding the lock and may
     * unregister, as onResult does, during delivery. With z true every entry is notified;
     * otherwise only entries whose value is true.
     */
    public void notifyListeners(boolean z, Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        SessionHelper helper = this;
        Status status2 = status;

        synchronized (helper.primary) {
            hashMap = new HashMap((Map) helper.primary);
        }
        synchronized (helper.secondary) {
            hashMap2 = new HashMap((Map) helper.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }
        // Each selected listener receives an AppLog2Error wrapping the status.
        for (Map.Entry entry3 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (z || ((Boolean) entry3.getValue()).booleanValue()) {
                ((StatusListener) entry3.getKey()).onStatus(new AppLog2Error(status2));
            }
        }
    }


    /**
     * Mode 0 reports a null check-in result so its waiter completes; other modes fail the
     * WebSocket with the error and no response.
     */
    public void onFailure(HttpCall call, IOException iOException) {
        int curMode = this.mode;

        switch (curMode) {
            case 0:

                ReleaseChecker.onChecked(null);
                break;
            default:
                ((Envelope) this.primary).fail(iOException, null);
                break;
        }

    }

    /**
     * Ignores stream ids other than the current one. The ended flag, set under the core's lock,
     * makes the end marker go out once and stops writeChunk from queueing after it.
     */
    public void endStream(long streamId) {
        PlaybackHolder playbackHolder = ((LiveVoiceSession) this.secondary).playbackHolder;

        if (playbackHolder == null || playbackHolder.streamId != streamId) {
            return;
        }
        PlaybackCore core = playbackHolder.core;

        synchronized (core) {
            if (!core.ended) {
                core.ended = true;
                AudioTrackCompat track = core.track;

                // The end chunk carries the current sequence and no PCM, and reuses the track's
                // last timestamp and flags.
                track.enqueue(new PlaybackChunk(core.sequence, true, null), 0, 0, track.lastTimestampUs, track.lastFlags);
            }
        }
    }





    /**
     * Drops chunks for stale or stopped streams and after the stream has ended.
     */
    public void writeChunk(long streamId, byte[] pcm) {
        PlaybackHolder playbackHolder = ((LiveVoiceSession) this.secondary).playbackHolder;


        if (playbackHolder == null || playbackHolder.stopped || streamId != playbackHolder.streamId) {
            return;
        }
        PlaybackCore core = playbackHolder.core;
        synchronized (core) {
            if (!core.ended) {
                AudioTrackCompat track = core.track;
                // The sequence advances only when enqueue returns 1; otherwise the next chunk
                // reuses the same number.
                if (track.enqueue(new PlaybackChunk(core.sequence, false, pcm), pcm.length, 0, core.extendedLatency ? 67200L : 64000L, 21) == 1) {
                    core.sequence++;
                }
            }
        }
    }





    /**
     * Mode 0 handles a check-in response; every other mode completes a WebSocket upgrade.
     */
    public void handleResponse(HttpCall call, HttpResponse response) {

        int outerMode = this.mode;
        switch(outerMode) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) this.secondary;
                ReleaseInfo checkInResult = null;
                try {
                    try {
                        if (response.isSuccessful()) {
                            ResponseBody body = ((HttpResponse) response).body;
                            if (body != null) {
                                LineReader source = body.getSource();
                                // The body is parsed only when the source does not report 8193
                                // bytes available; larger bodies leave the result null.
                                if (!source.hasAtLeast(8193L)) {
                                    checkInResult = ReleaseChecker.parse(source.readAll());
                                }
                            }
                        }

                        // The IP is logged only when it is an IP address with a positive time, but
                        // it is stored in preferences whenever it is non-null.
                        if (checkInResult != null && checkInResult.clientIp != null) {
                            File logDir = new File(((Context) this.primary).getNoBackupFilesDir(), "logs");
                            String clientIp = checkInResult.clientIp;
                            long observedAtMs = checkInResult.ipObservedAtMillis;
                            if (FileLogStore.isIpAddress(clientIp) && observedAtMs > 0L) {
                                new FileLogStore(logDir, false)
                                        .writeLine("NETWORK_IP source=check_in ip=" + clientIp + " observedAtMs=" + observedAtMs);
                            }
                            sharedPreferences.edit().putString("client_ip", checkInResult.clientIp)
                                    .putLong("ip_observed_at_ms", checkInResult.ipObservedAtMillis)
                                    .putInt("network_ip_schema", 1).apply();
                        }

                        if (checkInResult != null) {
                            long now = System.currentTimeMillis();
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("version", checkInResult.version)
                                    .putString("published_at", checkInResult.publishedAt)
                                    .putString("notice", checkInResult.notice);

                            // Only a successful activity updates the timestamp, so a failure keeps
                            // the previous one.
                            if (checkInResult.activitySucceeded) {
                                edit.putLong("last_activity_success", now);
                            }
                            edit.apply();
                        }

                    } finally {


                        // Closing happens in finally with its errors swallowed; the outer catch
                        // swallows parsing and storage errors, so onChecked below is reached with
                        // whatever was parsed, or null.
                        try {
                            ((HttpResponse) response).close();

                        } catch (Exception ignored) {


                        }
                    }

                }catch (Exception ignored) {

                }

                ReleaseChecker.onChecked(checkInResult);
                break;
            default:
                // Checks the upgrade and opens the streams; on failure it fails the socket with
                // the response, closes it, completes the exchange and returns before any extension
                // parsing.
                StreamExchange exchange = response.exchange;
                ClosableResource source;

                try {
                    ((Envelope) this.primary).checkUpgrade(response, exchange);
                    source = exchange.openStreams();
                } catch ( IOException upgradeError) {
                    ((Envelope) this.primary).fail(upgradeError, response);
                    AudioConstants.closeQuietly(response);
                    if (exchange != null) {
                        exchange.complete(-1L, true, true, null);
                    }
                    return;
                }

                Headers headers = response.headers;
                int headersCount = headers.size();
                WebSocketExtensions newExtensions = null;
                boolean duplicateFound = false;
                boolean supportedFound = false;
                boolean isClientContextTakeover = false;
                Integer clientMaxBits = null;
                boolean isServerContextTakeover = false;
                Integer serverMaxBits = null;
                // Parse permessage-deflate parameters; anything unrecognised or repeated is flagged.
                for (int headerId = 0; headerId < headersCount; headerId++) {
                    String headerName = headers.getName(headerId);
                    if (TextUtils2.equalsIgnoreCaseNullSafe(headerName, "Sec-WebSocket-Extensions")) {
                        String headerValue = headers.getValue(headerId);
                        int pos = 0;
                        // Each comma-separated extension is split at ';'. Example:
                        // "permessage-deflate; server_max_window_bits=10" sets supportedFound and
                        // serverMaxBits 10. duplicateFound also marks unknown extensions, unknown
                        // parameters and bad values.
                        while (pos < headerValue.length()) {
                            int commaIndex = AudioConstants.delimiterOffsetOrEnd(headerValue, ',', pos, 0, 4);
                            int semicolonIndex = AudioConstants.delimiterOffset(headerValue, ';', pos, commaIndex);
                            int type = AudioConstants.skipLeadingWhitespace(pos, semicolonIndex, headerValue);
                            String filteredType = headerValue.substring(type, AudioConstants.skipTrailingWhitespace(type, semicolonIndex, headerValue));
                            pos = semicolonIndex + 1;
                            if (filteredType.equalsIgnoreCase("permessage-deflate")) {
                                if (supportedFound) {
                                    duplicateFound = true;
                                }
                                supportedFound = true;
                                while (pos < commaIndex) {
                                    int parameterIndex  = AudioConstants.delimiterOffset(headerValue, ';', pos, commaIndex);
                                    int equalsIndex = AudioConstants.delimiterOffset(headerValue, '=', pos, parameterIndex);
                                    int indexAfterwhiteSpace = AudioConstants.skipLeadingWhitespace(pos, equalsIndex, headerValue);
                                    String name = headerValue.substring(indexAfterwhiteSpace, AudioConstants.skipTrailingWhitespace(indexAfterwhiteSpace, equalsIndex, headerValue));
                                    String value = null;
                                    if (equalsIndex < parameterIndex) {
                                        int valueStart = equalsIndex + 1;
                                        int indexAfterWsStart = AudioConstants.skipLeadingWhitespace(valueStart, parameterIndex, headerValue);
                                        value = headerValue.substring(indexAfterWsStart, AudioConstants.skipTrailingWhitespace(indexAfterWsStart, parameterIndex, headerValue));
                                        // A quoted value such as "\"12\"" loses its quotes before
                                        // parsing.
                                        if (value.length() >= 2 && TextUtil.startsWith(value, "\"") && (value.endsWith("\""))) {
                                            value = value.substring(1, (value.length() - 1));
                                        }
                                    }
                                    pos = parameterIndex + 1;
                                    if (name.equalsIgnoreCase("client_max_window_bits")) {
                                        if (clientMaxBits != null) {
                                            duplicateFound = true;
                                        }
                                        // A window-bits parameter without a parsable value also
                                        // sets the flag.
                                        clientMaxBits = null;
                                        if (value != null) {
                                            clientMaxBits = IntParsing.tryParse(value);
                                        }
                                        if (clientMaxBits == null) {
                                            duplicateFound = true;
                                        }
                                    } else if (name.equalsIgnoreCase("client_no_context_takeover")) {
                                        if (isClientContextTakeover) {
                                            duplicateFound = true;
                                        }
                                        if (value != null) {
                                            duplicateFound = true;
                                        }
                                        isClientContextTakeover = true;
                                    } else if (name.equalsIgnoreCase("server_max_window_bits")) {
                                        if (serverMaxBits != null) {
                                            duplicateFound = true;
                                        }
                                        serverMaxBits = null;
                                        if (value != null) {
                                            serverMaxBits = IntParsing.tryParse(value);
                                        }
                                        if (serverMaxBits == null) {
                                            duplicateFound = true;
                                        }
                                    } else if (name.equalsIgnoreCase("server_no_context_takeover")) {
                                        if (isServerContextTakeover) {
                                            duplicateFound = true;
                                        }
                                        if (value != null) {
                                            duplicateFound = true;
                                        }
                                        isServerContextTakeover = true;
                                    } else {
                                        duplicateFound = true;
                                    }
                                }
                            } else {
                                duplicateFound = true;
                            }
                        }
                    }
                }
                newExtensions = new WebSocketExtensions(supportedFound, clientMaxBits, isClientContextTakeover, serverMaxBits, isServerContextTakeover, duplicateFound);
                ((Envelope) this.primary).extensions = newExtensions;

                // Reject the upgrade unless only a server window size within 8..15 was negotiated.
                boolean unexpected = duplicateFound || clientMaxBits != null;
                if (!unexpected && serverMaxBits != null) {
                    // Accepts 8 to 15 inclusive: 10 passes, 16 or 7 is rejected.
                    NumberProgression range = new IntRangeImpl(8, 15, 1);
                    int serverBits = serverMaxBits.intValue();
                    unexpected = !(8 <= serverBits && serverBits <= range.upper);
                }

                // Clears queued messages and closes with code 1010 under the socket's lock;
                // execution continues below afterwards.
                if (unexpected) {
                    Envelope wsVar = ((Envelope) this.primary);

                    synchronized(wsVar) {

                        wsVar.pending.clear();
                        wsVar.close(1010, "unexpected Sec-WebSocket-Extensions in response header");
                    }
                }

                try {
                    // Names the stream with the user agent and the redacted URL, tells the
                    // listener the socket is open, then runs the read loop; any exception from
                    // these steps fails the socket.
                    String channelName = AudioConstants.userAgent + " WebSocket " + ((RequestUrl) ((HttpRequest) (this.secondary)).primary).redact();
                    ((Envelope) this.primary).initStreams(channelName, source);
                    Envelope envelope = (Envelope) this.primary;
                    envelope.listener.onSocketOpen(envelope, response);
                    ((Envelope) this.primary).loopReader();
                } catch ( Exception readerError) {
                    ((Envelope) this.primary).fail(readerError, null);
                }
                break;
        }
    }

    /**
     * Runs the mode-2 apply inside a transaction on the event's store for the stored backend and
     * returns the loaded events.
     */
    @Override
    public Object resolve() {
        MetricEvent event = (MetricEvent)primary;
        BackendInfo info = (BackendInfo)secondary;
        SqlSchema c = (SqlSchema)event.store;
        c.getClass();
        return (Iterable)c.runInTransaction(new SessionHelper(c, info,2));
    }

    /**
     * Dispatches failure by mode; any mode outside 3 to 6 treats the failure as fatal and throws.
     */
    @Override
    public void onFailure(Throwable e) {
        int curMode = this.mode;
        switch (curMode) {
            case 3:
                int sessionToken = ((LayoutState)this.primary).target;
                // A cancelled video-capture target (target 2) is logged at debug level only; other
                // targets log a warning with the described target.
                if(sessionToken == 2 && e instanceof CancellationException) {
                    AppLog2.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                }
                else {
                    String log = "Downstream node failed to provide Surface. Target: " + CaptureFlags.describe(sessionToken);

                    AppLog2.warn("SurfaceProcessorNode", log, e);
                }
                break;
            case 4:
                // A WrappedRuntimeException cancels the future; any other failure completes the
                // callback with null.
                if(e instanceof WrappedRuntimeException) {
                    Preconditions2.check(null,((CompleterFuture)this.secondary).cancel(false));
                }
                else{
                    Preconditions2.check(null,((CompletionCallback)this.primary).set(null));
                }

                break;
            case 5:
                boolean isWrappedException = e instanceof WrappedRuntimeException;
                String msg = "Camera surface session should only fail with request cancellation. Instead failed due to:\n"+e;
                // The check rejects any failure other than a WrappedRuntimeException, then result
                // code 1 is reported with the surface.
                Preconditions2.check(msg, isWrappedException);

                ((ResultCallback4)this.primary).accept( new CaptureResult2(1, ((Surface)this.secondary)));
                break;

            case 6:
                SurfaceReleaser surfaceReleaser = (SurfaceReleaser)secondary;
                TaggedHolder taggedHolder = (TaggedHolder)primary;
                // A cancelled request reports nothing and does not finish the session.
                if( ! ((FocusState)taggedHolder.secondary).cancelled) {

                    // The error carries the id of the first capture stage; errors other than
                    // CaptureException are wrapped in one first. Delivery must happen on the main
                    // thread, and the session finishes afterwards.
                    int captureId = ((CaptureStage)(((ArrayList)taggedHolder.primary).get(0))).getId();
                    if(e instanceof CaptureException) {
                        CaptureException capEx  = (CaptureException) e;
                        CaptureError captureError =  new CaptureError(captureId, capEx);

                        MainThreadCheck mainThreadCheck = surfaceReleaser.client;
                        mainThreadCheck.getClass();
                        MainThreadCheck.assertMainThread();


                        ((CaptureRequester)mainThreadCheck.requester).errorListener.accept(captureError);
                    } else {
                        CaptureException safeCapEx = new CaptureException("Failed to submit capture request",e);
                        CaptureError result = new CaptureError(captureId, safeCapEx);
                        MainThreadCheck mainThreadCheck2 = surfaceReleaser.client;
                        mainThreadCheck2.getClass();
                        MainThreadCheck.assertMainThread();
                        ((CaptureRequester)mainThreadCheck2.requester).errorListener.accept(result);
                    }

                    surfaceReleaser.session.finish();
                }

                break;

            default:
                throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", e);
        }

    }

}
