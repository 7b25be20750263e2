/*
 * Pages through turns ordered by first_event, newest first. For example, offset 20 and limit 10
 * return the 21st to 30th newest turns. Rows go into a LinkedHashMap keyed by turn_key, which
 * keeps the row order while fillTurns adds subtitles by key. Recording lengths come next, and the
 * values are returned as a new ArrayList in page order.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads one page of travel history, newest turn first: limit turns starting offset turns back,
 * each filled with its subtitles and the length of its two recordings.
 */
public final class ReadPageTask implements JsonCallable {
    public final TranscriptDatabase database;
    public final long offset;
    public final int limit;

    public ReadPageTask(TranscriptDatabase database, long offset, int limit) {
        this.database = database;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public final Object run() {
        SQLiteDatabase db = database.getReadableDatabase();
        LinkedHashMap<String, ExportRequest> turns = new LinkedHashMap<>();
        // Limit and offset are bound as parameters. The cursor is closed at the end of the block,
        // before fillTurns queries again.
        try (Cursor cursor = db.rawQuery(
                "SELECT turn_key,direction,created FROM turns ORDER BY first_event DESC LIMIT ? OFFSET ?",
                new String[] {String.valueOf(limit), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                // A repeated turn_key would replace the earlier turn but keep its first position,
                // since LinkedHashMap keeps insertion order on put.
                turns.put(cursor.getString(0), new ExportRequest(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        }
        TranscriptDatabase.fillTurns(db, turns);
        SessionHelper audio = database.sharedLock;
        for (ExportRequest turn : turns.values()) {
            // true reads the input recording and false the output one, matching the two duration
            // fields.
            turn.inputDurationMs = audio.getDurationMs(turn.id, true);
            turn.outputDurationMs = audio.getDurationMs(turn.id, false);
        }
        return new ArrayList<>(turns.values());
    }
}
