package unnamed;

import java.io.IOException;

/**
 * Appends one piece of a turn's recording on the history's audio lane. Its bytes count as queued
 * from creation until the write has run. A recording that failed is not written again; a null
 * piece has nothing to write.
 */
public final class AppendAudioTask implements Runnable {
    /**
     * Its sharedStore.totalBytes is raised by the length of this piece when the task is built.
     */
    public final TranscriptDatabase database;
    public final String turnKey;
    public final boolean input;
    public final byte[] pcm;

    public AppendAudioTask(TranscriptDatabase database, String turnKey, boolean input, byte[] pcm) {
        this.database = database;
        this.turnKey = turnKey;
        this.input = input;
        this.pcm = pcm;
        if (pcm != null) {
            // Counted at construction rather than in run, so bytes waiting in a queue already show
            // in the total; a null piece adds nothing.
            database.sharedStore.totalBytes.addAndGet(pcm.length);
        }
    }

    @Override
    public void run() {
        if (pcm == null) {
            return;
        }
        try {
            // The recording key is the turn key plus the direction, e.g. turn "t7" output gives
            // "t7-output"; the input and output of one turn go to separate recordings.
            new RecordingTask2(database, turnKey + (input ? "-input" : "-output"), turnKey, input, pcm).run();
        } catch (IOException e) {
            // The recording is marked failed; the transcript stays usable without it.
        }
    }
}
