/*
 * Holds every field of one transcript event and, when run as a JsonCallable, inserts it as one row
 * through TranscriptDatabase.insertEvent. The turn key groups the input and output pieces of a
 * travel turn, and the direction, language and creation time are stored with the text. Nothing is
 * written until run is called, so building the op and performing it can happen on different
 * threads.
 */
package unnamed;

/**
 * Appends one transcript piece of a travel turn to the history: input or output text, its
 * language and when it arrived.
 */
public final class AppendOp implements JsonCallable {
    public final TranscriptDatabase database;
    public final String turnKey;
    public final String direction;
    public final boolean input;
    public final String language;
    public final String body;
    /**
     * Time the piece arrived, passed to insertEvent unchanged.
     */
    public final long created;

    public AppendOp(TranscriptDatabase database, String turnKey, String direction, boolean input, String language,
            String body, long created) {
        this.database = database;
        this.turnKey = turnKey;
        this.direction = direction;
        this.input = input;
        this.language = language;
        this.body = body;
        this.created = created;
    }

    @Override
    public Object run() {
        // Opens or reuses the writable database on the calling thread, so run belongs off the main
        // thread; an insert failure propagates to the caller.
        TranscriptDatabase.insertEvent(database.getWritableDatabase(), turnKey, direction, input, language, body, created);
        // The insert has no result to report, so null is the callable's value.
        return null;
    }
}
