/*
 * Stores telemetry events in SQLite through the given open helper and groups them under transport
 * contexts keyed by backend name, priority and Base64 extras. getDatabase opens the writable
 * database and keeps retrying until a configured timeout. runInTransaction and execute wrap work
 * in a transaction. persist finds or creates the context row and then writes the event and its
 * headers. loadActiveContexts lists the contexts that have events. clock and config are read only
 * for the open timeout.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Base64;

import java.util.ArrayList;

/** The telemetry event store over SQLite: events by transport context, kept for a while. */
public final class SqlSchema {
    /**
     * The encoding named "proto"; DEFAULT_ENCODING refers to the same object.
     */
    public static final Encoding ENCODING = new Encoding("proto");
    public static final Encoding DEFAULT_ENCODING = ENCODING;

    public final Clock clock;
    public final EventStoreConfig config;
    public final SQLiteOpenHelper schemaManager;

    public SqlSchema(Clock clock, EventStoreConfig config, SQLiteOpenHelper schemaManager) {
        this.clock = clock;
        this.config = config;
        this.schemaManager = schemaManager;
    }

    /** Opens the database, retrying while another process holds its lock. */
    public final SQLiteDatabase getDatabase() {
        // The deadline counts from the first attempt: with a 1000 ms timeout and 50 ms sleeps, at
        // most about twenty attempts are made before the IllegalStateException.
        long start = this.clock.getTimestamp();
        while (true) {
            try {
                return this.schemaManager.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException e) {
                // Only a lock error is retried; any other SQLite error propagates at once.
                if (this.clock.getTimestamp() >= start + this.config.criticalSectionEnterTimeoutMs) {
                    throw new IllegalStateException("Timed out while trying to open db.", e);
                }
                // Waits 50 ms between attempts so the lock holder can finish.
                SystemClock.sleep(50L);
            }
        }
    }

    /** Runs function in one transaction; it is rolled back when function throws. */
    public final Object runInTransaction(ValueMapper function) {
        SQLiteDatabase db = getDatabase();
        // No explicit rollback is needed: endTransaction without setTransactionSuccessful rolls
        // back, so an exception from function skips the success mark and undoes its writes.
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs a critical section inside a transaction. */
    public final void execute(Runnable section) {
        // section is not given a database handle; whether it throws decides only whether the
        // transaction commits or rolls back.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            section.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void close() {
        this.schemaManager.close();
    }

    /** The row id of the backend's transport context, or null when it has none yet. */
    public static Long getContextId(SQLiteDatabase db, BackendInfo backend) {
        // Placeholders bind the values instead of splicing them into the SQL text.
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(backend.backendName);
        // Priority is matched as its PriorityMapping integer, passed as text like the other
        // arguments.
        args.add(String.valueOf(PriorityMapping.toValue(backend.priority)));
        // Null extras need "is null", because "= ?" never matches NULL in SQL; non-null extras are
        // compared as the Base64 text that persist writes.
        if (backend.extras != null) {
            where.append(" and extras = ?");
            args.add(Base64.encodeToString(backend.extras, Base64.DEFAULT));
        } else {
            where.append(" and extras is null");
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where.toString(), args.toArray(new String[0]), null, null, null);
        try {
            // Only the first matching row is used; no rows gives null.
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores event in the backend's transport context, made first when it has none, with its headers as metadata. */
    public final void persist(BackendInfo backend, PreparedRequest event) {
        // No transaction is opened here, so each insert commits on its own unless the caller
        // already holds one.
        SQLiteDatabase db = getDatabase();
        Long contextId = getContextId(db, backend);
        if (contextId == null) {
            ContentValues context = new ContentValues();
            context.put("backend_name", backend.backendName);
            context.put("priority", PriorityMapping.toValue(backend.priority));
            if (backend.extras != null) {
                context.put("extras", Base64.encodeToString(backend.extras, Base64.DEFAULT));
            }
            // insertOrThrow returns the new row id, so the event can reference the context at
            // once; on failure it throws instead of returning -1.
            contextId = db.insertOrThrow("transport_contexts", null, context);
        }
        ContentValues values = new ContentValues();
        values.put("context_id", contextId);
        values.put("transport_name", event.logSource);
        values.put("timestamp_ms", event.timestampMs);
        values.put("uptime_ms", event.uptimeMs);
        values.put("payload_encoding", event.payload.encoding.name);
        values.put("payload", event.payload.bytes);
        values.put("code", event.code);
        // Every event is flagged inline, with its bytes in the payload column.
        values.put("inline", true);
        // The event's row id links each header row; an event with no headers adds no metadata.
        long eventId = db.insertOrThrow("events", null, values);
        for (java.util.Map.Entry<String, String> header : event.headers.entrySet()) {
            ContentValues metadata = new ContentValues();
            metadata.put("event_id", eventId);
            metadata.put("name", header.getKey());
            metadata.put("value", header.getValue());
            db.insertOrThrow("event_metadata", null, metadata);
        }
    }

    /** Every transport context that has an event stored. */
    public final ArrayList<BackendInfo> loadActiveContexts() {
        ArrayList<BackendInfo> contexts = new ArrayList<>();
        // The join keeps only contexts that have at least one event, and distinct reduces a
        // context with many events to a single row.
        Cursor cursor = getDatabase().rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            while (cursor.moveToNext()) {
                // A NULL in column 3 maps back to null extras; any other value is decoded from the
                // Base64 text that persist wrote.
                byte[] extras = cursor.isNull(3) ? null : Base64.decode(cursor.getString(3), Base64.DEFAULT);
                // Rebuilds the backend from its name, the extras and the priority mapped back from
                // its stored integer.
                contexts.add(new BackendInfo(cursor.getString(1), extras, PriorityMapping.fromValue(cursor.getInt(2))));
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }

    /** Hands the cursor to function and closes it whatever happens. */
    public static Object tryWithCursor(Cursor cursor, ValueMapper function) {
        // finally closes the cursor after function returns or throws, so function must not keep
        // the cursor.
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
