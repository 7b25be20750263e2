/*
 * Packs several callback shapes into one class. Each method casts target to the type it needs, so
 * a method called on an object built for another kind fails with ClassCastException. analyze hands
 * an image to a Listener. apply and applyValue run a ResultTransformer, and apply also casts the
 * result to CaptureSequence. read delegates to the capture's recorder. run clears the transcript
 * database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.calnomex.livevoiceinterpreter.AudioCapture;

import java.io.IOException;

/**
 * Small callbacks chosen by kind: 6 hands analysis images to an image listener, 9 and 10 run
 * the target's transform (9 as an async step), 13 reads from an audio capture, 14 clears the
 * travel history. Kind 11 holds the capture controller of a virtual camera.
 */
public final class CaptureCallback implements JsonCallable, ResultFunction, ValueFunction {
    public final int kind;
    public final Object target;

    public CaptureCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void analyze(Object image) {
        ((Listener) this.target).onResult((CameraImage) image);
    }

    @Override
    public final CaptureSequence apply(Object input) {
        return (CaptureSequence) ((ResultTransformer) this.target).transform(input);
    }

    @Override
    public final Object applyValue(Object input) {
        return ((ResultTransformer) this.target).transform(input);
    }

    /** Blocks until length samples are read, or the recorder stops or fails. */
    public final int read(short[] buffer, int offset, int length) {
        return ((AudioCapture) this.target).recorder.read(buffer, offset, length);
    }

    /** Deletes every event, turn and correction in one transaction, then the recordings. */
    @Override
    public final Object run() throws IOException {
        TranscriptDatabase database = (TranscriptDatabase) this.target;
        SQLiteDatabase db = database.getWritableDatabase();
        // The three tables are cleared together. If any delete throws, setTransactionSuccessful is
        // never reached, endTransaction rolls all three back, and the exception propagates.
        db.beginTransaction();
        try {
            db.delete("events", null, null);
            db.delete("turns", null, null);
            db.delete("corrections", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Recordings are cleared only after the rows have been committed, so a failed transaction
        // leaves both rows and recordings in place.
        database.sharedLock.clearRecordings();
        return null;
    }
}
