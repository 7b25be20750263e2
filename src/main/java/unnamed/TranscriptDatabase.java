/*
 * SQLite helper for a transcript store of events, turns and corrections, with audio files kept in
 * a no-backup folder. Writes and file work go through a CameraSession writer that uses an executor
 * from a SharedStore, and one SharedStore is shared per database path. Work is queued through
 * dispatch, which reports a refusal to the callback. close only queues a StoreTask through
 * reopenWriter, while closeStore sets the closed flag that makes the database getters throw.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class TranscriptDatabase extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade on existing files, where each step is keyed to the version that
     * first needed it.
     */
    private static final int VERSION = 3;
    /**
     * Keyed by absolute database path. This class never removes entries.
     */
    public static final ConcurrentHashMap<String, SharedStore> instances =
            new ConcurrentHashMap<>();
    public final SessionHelper sharedLock;
    public final CameraSession writer;
    public final SharedStore sharedStore;
    /**
     * Cleared by reopenWriter. It is volatile so that other threads see the change.
     */
    public volatile CompletableFuture openFuture;
    /**
     * Guarded by the helper's own monitor, the same one the synchronized database getters use.
     */
    public boolean closed;
    /** Told of every task that fails; null when nobody listens. */
    public ClearCallback errorCallback;

    public TranscriptDatabase(Context context) {
        super(
                context.getApplicationContext(),
                "travel_transcripts.db",
                null,
                VERSION);
        // Files under getNoBackupFilesDir are left out of automatic device backups.
        File audioDir = new File(context.getNoBackupFilesDir(), "travel_audio");
        String pathKey =
                context.getDatabasePath("travel_transcripts.db")
                        .getAbsolutePath();
        // One shared store per database file, so every helper on the same path uses the same queue.
        sharedStore =
                instances.computeIfAbsent(pathKey, key -> new SharedStore(audioDir));
        sharedLock = sharedStore.lock;
        TravelHistoryExecutor executor = sharedStore.executor;
        writer = new CameraSession(executor);
        // Write-ahead logging lets readers proceed while a write transaction is open.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the full version 3 schema here, so onUpgrade does not run for it.
        db.execSQL(
                "CREATE TABLE events (id INTEGER PRIMARY KEY, turn_key TEXT NOT NULL, direction"
                        + " TEXT NOT NULL, input INTEGER NOT NULL, language TEXT NOT NULL, body"
                        + " TEXT NOT NULL, created INTEGER NOT NULL)");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS corrections (turn_key TEXT PRIMARY KEY, parent_turn"
                        + " TEXT NOT NULL)");
        addTranscriptIndexes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative. A version 1 file gets the corrections table first, and then
        // the index and the turns table.
        if (oldVersion < 2) {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS corrections (turn_key TEXT PRIMARY KEY, parent_turn"
                            + " TEXT NOT NULL)");
        }
        if (oldVersion < 3) {
            addTranscriptIndexes(db);
        }
    }

    /**
     * Each statement uses IF NOT EXISTS or OR IGNORE, so running it again leaves existing rows as
     * they are. The backfill takes each turn_key's lowest event id: events 5 and 9 for key A give
     * first_event 5.
     */
    private static void addTranscriptIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS events_turn_id ON events(turn_key,id)");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS turns (turn_key TEXT PRIMARY KEY, first_event INTEGER"
                        + " NOT NULL UNIQUE, created INTEGER NOT NULL, direction TEXT NOT NULL)");
        db.execSQL(
                "INSERT OR IGNORE INTO turns(turn_key,first_event,created,direction) SELECT"
                        + " e.turn_key,e.id,e.created,e.direction FROM events e JOIN (SELECT"
                        + " turn_key,MIN(id) AS first_id FROM events GROUP BY turn_key) f ON"
                        + " e.id=f.first_id");
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Checked under the same monitor as closeStore, so no handle is handed out after the flag
        // is set.
        if (closed) throw new IllegalStateException("History store closed");
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (closed) throw new IllegalStateException("History store closed");
        return super.getWritableDatabase();
    }

    public void appendAudio(String turn, boolean input, byte[] pcm) {
        // Returns at once, and the append runs later as an AppendAudioTask on the writer.
        writer.enqueue(new AppendAudioTask(this, turn, input, pcm));
    }

    /**
     * Deletes the source recording of a turn, so audio replayed after a reconnect is not kept
     * twice.
     */
    public void resetSourceAudio(String turn) {
        writer.enqueue(() -> {
            // Holds the lock that is shared by every helper on this database path. Both files are
            // deleted and the results are ignored, so a missing file is not an error.
            synchronized (sharedLock) {
                sharedLock.fileFor(turn, ".wav", true).delete();
                sharedLock.fileFor(turn, ".pending", true).delete();
            }
        });
    }

    /**
     * Same as dispatch. The queue predicate decides where the task goes, and a false result means
     * it was refused.
     */
    public void submit(String label, JsonCallable work, Consumer<FfmpegPredicate> callback, Predicate queue) {
        dispatch(label, work, callback, queue);
    }

    public void beginAudio(String turn) {
        // Uses the writer's offerFirst as the queue and passes no callback, so a refusal goes
        // unreported.
        dispatch(
                "begin_audio",
                new RecordingTask(this, turn, 1),
                null,
                writer::offerFirst);
    }

    public void dispatch(
            String label,
            JsonCallable work,
            Consumer<FfmpegPredicate> callback,
            Predicate queue) {
        // Wraps the work, label and callback in one task. The callback may be null.
        RunnableTask task = new RunnableTask(this, work, label, callback);
        // On refusal the work never runs, and the callback instead gets a FfmpegPredicate holding
        // null and a new TranscriptException.
        if (!queue.test(task)) {
            FfmpegPredicate failure = new FfmpegPredicate(null, new TranscriptException());
            if (callback != null) {
                // Failures inside the callback are ignored.
                try {
                    callback.accept(failure);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * The first call runs under the session lock: it stops the session accepting, clears
     * openFuture and enqueues a StoreTask built with 4 on the executor. That future is stored as
     * closeFuture, and later calls return the same future.
     */
    public CompletableFuture reopenWriter() {
        CameraSession session = writer;
        StoreTask task = new StoreTask(4, this);
        CompletableFuture future;
        synchronized (session) {
            future = (CompletableFuture) session.closeFuture;
            if (future == null) {
                session.accepting = false;
                openFuture = null;
                CompletableFuture started =
                        ((TravelHistoryExecutor) session.executor).enqueueDb(task);
                session.closeFuture = started;
                return started;
            }
        }
        return future;
    }

    public void closeStore() {
        synchronized (this) {
            // The flag is set before super.close, under the same monitor as the getters.
            closed = true;
            super.close();
        }
    }

    /**
     * Inserts an event row and, only for a new turn_key, a turns row that points at this event.
     * insertOrThrow throws on failure, so no turns row is written in that case. A null language is
     * stored as an empty string.
     */
    public static void insertEvent(
            SQLiteDatabase db,
            String turnKey,
            String direction,
            boolean input,
            String language,
            String body,
            long created) {
        ContentValues values = new ContentValues();
        values.put("turn_key", turnKey);
        values.put("direction", direction);
        values.put("input", input ? 1 : 0);
        values.put("language", language == null ? "" : language);
        values.put("body", body);
        values.put("created", created);
        long event = db.insertOrThrow("events", null, values);
        db.execSQL(
                "INSERT OR IGNORE INTO turns(turn_key,first_event,created,direction) VALUES(?,?,?,?)",
                new Object[] {turnKey, event, created, direction});
    }

    /**
     * Fills each ExportRequest from its events in id order, then sets parentTurn from corrections.
     * Each key is bound through its own placeholder: three turns give "?,?,?". An empty map
     * returns without any query.
     */
    public static void fillTurns(SQLiteDatabase db, LinkedHashMap<String, ExportRequest> turns) {
        if (turns.isEmpty()) return;
        String marks = String.join(",", Collections.nCopies(turns.size(), "?"));
        String[] keys = turns.keySet().toArray(new String[0]);
        try (Cursor events =
                db.rawQuery(
                        "SELECT turn_key,input,language,body FROM events WHERE turn_key IN ("
                                + marks
                                + ") ORDER BY id",
                        keys)) {
            while (events.moveToNext()) {
                ExportRequest turn = turns.get(events.getString(0));
                boolean input = events.getInt(1) == 1;
                // An empty language leaves the earlier value in place, so the last non-empty
                // language per direction wins. Bodies for the same direction are joined in id
                // order.
                if (!events.getString(2).isEmpty()) {
                    if (input) turn.inputLanguage = events.getString(2);
                    else turn.outputLanguage = events.getString(2);
                }
                (input ? turn.inputBody : turn.outputBody).append(events.getString(3));
            }
        }
        try (Cursor corrections =
                db.rawQuery(
                        "SELECT turn_key,parent_turn FROM corrections WHERE turn_key IN ("
                                + marks
                                + ")",
                        keys)) {
            while (corrections.moveToNext()) {
                // The query is limited to the map's keys, so get always finds a request.
                turns.get(corrections.getString(0)).parentTurn = corrections.getString(1);
            }
        }
    }

    @Override
    public void close() {
        // Delegates to reopenWriter and ignores its future. closeStore is what marks this helper
        // as closed.
        reopenWriter();
    }
}
