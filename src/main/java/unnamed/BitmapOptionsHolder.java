/*
 * Holds a lease on one key of a CaptureWorkspace, counted in the workspace's pendingByKey map.
 * getFile and close both lock on owner.workspace, so lookups and count updates never interleave.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** A lease on one READY capture entry; while any lease is open the entry is not evicted. */
public final class BitmapOptionsHolder implements Closeable {
    public final CaptureWorkspace owner;
    public final String key;
    public volatile boolean released;

    public BitmapOptionsHolder(CaptureWorkspace owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public final File getFile() throws IOException {
        synchronized (owner.workspace) {
            CaptureEntry entry = owner.requireEntry(this);
            // A missing entry, or a draft file that is absent or not a regular file, both end in
            // the same IOException.
            File file = entry == null ? null : CaptureWorkspace.draftFile(owner.workspace, entry, false);
            if (file == null || !file.isFile()) {
                throw new IOException("Capture is no longer available");
            }
            return file;
        }
    }

    @Override
    public final void close() {
        synchronized (owner.workspace) {
            // The released flag makes close idempotent, so a second call cannot take away another
            // lease's count.
            if (released) {
                return;
            }
            released = true;
            Integer count = (Integer) owner.workspace.pendingByKey.get(key);
            // A missing count or the last count removes the key instead of leaving a zero; a count
            // of 3 becomes 2.
            if (count == null || count <= 1) {
                owner.workspace.pendingByKey.remove(key);
            } else {
                owner.workspace.pendingByKey.put(key, count - 1);
            }
        }
    }
}
