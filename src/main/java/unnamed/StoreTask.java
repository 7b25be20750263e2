/*
 * A Runnable that carries a store action code and the TranscriptDatabase to act on.
 */
package unnamed;

/**
 * Work for the history store on its database lane. Kind 4 closes the store once everything
 * queued before it has run.
 */
public final class StoreTask implements Runnable {
    public final int kind;
    public final TranscriptDatabase database;

    public StoreTask(int kind, TranscriptDatabase database) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                database.closeStore();
                return;
            // Only kind 4 is handled; any other kind throws when the task runs on the lane.
            default:
                throw new IllegalStateException("Unknown store task " + kind);
        }
    }
}
