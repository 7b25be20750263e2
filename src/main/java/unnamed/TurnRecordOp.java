/*
 * Runs as one SQLite transaction on the writable database: an optional deletion of the turn's
 * rows, then two insertEvent calls that share one creation time, so both events of the turn carry
 * the same timestamp.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Records the start of a travel turn in the history: an empty input event in the source language
 * and an empty output event in the record language, which also create the turn's row. Kind 0
 * first removes everything the turn held, so a turn whose translation was not played starts over.
 */
public final class TurnRecordOp implements JsonCallable {
    public final TranscriptDatabase database;
    public final String turnKey;
    public final String direction;
    public final String sourceLanguage;
    public final String recordLanguage;
    public final int kind;

    public TurnRecordOp(TranscriptDatabase database, String turnKey, String direction, String sourceLanguage,
            String recordLanguage, int kind) {
        this.database = database;
        this.turnKey = turnKey;
        this.direction = direction;
        this.sourceLanguage = sourceLanguage;
        this.recordLanguage = recordLanguage;
        this.kind = kind;
    }

    @Override
    public Object run() {
        SQLiteDatabase db = database.getWritableDatabase();
        long created = System.currentTimeMillis();
        db.beginTransaction();
        // endTransaction in finally rolls everything back unless setTransactionSuccessful was
        // reached, so a failed insert never leaves the turn half deleted.
        try {
            // Any kind other than 0 keeps the existing rows and adds the two events to them.
            if (kind == 0) {
                db.execSQL("DELETE FROM events WHERE turn_key=?", new Object[] {turnKey});
                db.execSQL("DELETE FROM turns WHERE turn_key=?", new Object[] {turnKey});
            }
            TranscriptDatabase.insertEvent(db, turnKey, direction, true, sourceLanguage, "", created);
            TranscriptDatabase.insertEvent(db, turnKey, direction, false, recordLanguage, "", created);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Returns null; the work is all in the database writes.
        return null;
    }
}
