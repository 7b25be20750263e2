/*
 * Creates the four-table SQLite store on first open and turns on foreign keys for every
 * connection, so a deleted context cascades to its events, and a deleted event to its metadata and
 * payload chunks.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the telemetry event store: transport contexts, their events, the events'
 * metadata and the payload chunks of events too large to keep inline.
 */
public final class EventStoreSchema extends SQLiteOpenHelper {
    public static final int VERSION = 1;

    public EventStoreSchema(Context context) {
        // Uses the application context so the helper never holds a shorter-lived context; the file
        // name and VERSION decide which database is opened and whether onCreate or onUpgrade runs.
        super(context.getApplicationContext(), "transport_events.db", null, VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default; without this call the ON DELETE CASCADE
        // clauses below would never fire.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT, next_request_ms INTEGER NOT NULL DEFAULT 0)");
        // Each backend name, priority and extras combination can appear only once, but SQLite
        // treats NULLs as distinct, so two rows with null extras are both accepted.
        db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        // inline defaults to 1; an event stored with 0 keeps its bytes as ordered chunks in
        // event_payloads.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL,"
                + " timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL,"
                + " code INTEGER, inline BOOLEAN NOT NULL DEFAULT 1,"
                + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE INDEX events_backend_id on events(context_id)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL,"
                + " value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        // The composite key allows one row per sequence number per event, so no event can hold the
        // same chunk number twice.
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL,"
                + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE, PRIMARY KEY (sequence_num, event_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
