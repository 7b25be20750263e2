/*
 * Appends one chunk of audio to a path through the database's shared lock, unless its key is
 * already marked failed. The shared totalBytes counter drops by the chunk length on every exit.
 */
package unnamed;

import java.io.IOException;

public final class RecordingTask2 implements JsonCallable {
    public final TranscriptDatabase database;
    public final String key;
    public final String path;
    public final boolean flag;
    public final byte[] data;

    public RecordingTask2(TranscriptDatabase database, String key, String path, boolean flag, byte[] data) {
        this.database = database;
        this.key = key;
        this.path = path;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public final Object run() throws IOException {
        TranscriptDatabase database = this.database;
        String key = this.key;
        String path = this.path;
        boolean flag = this.flag;
        byte[] data = this.data;
        SharedStore state = database.sharedStore;
        try {
            // Keys that already failed are not written again.
            if (!state.failedKeys.contains(key) && !database.sharedLock.appendAudio(path, flag, data)) {
                // The key is recorded before throwing, so later chunks with the same key are
                // skipped.
                state.failedKeys.add(key);
                throw new IOException("Recording unavailable");
            }
            // The decrement is the same whether the chunk was written or skipped; for example,
            // 4096 bytes subtract 4096.
            state.totalBytes.addAndGet(-data.length);
            return null;
        }
        catch (Throwable throwable) {
            // A failed append also subtracts the length before the exception is rethrown.
            state.totalBytes.addAndGet(-data.length);
            throw throwable;
        }
    }
}
