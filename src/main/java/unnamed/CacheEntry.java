/*
 * Pairs a clip file with its isLocal flag, both fixed at construction. requests starts as an empty
 * list that callers add to and remove from.
 */
package unnamed;

import java.io.File;

/**
 * A read-aloud clip found in or added to the speech cache, and whether it came from offline
 * text-to-speech rather than the cloud voice.
 */
public final class CacheEntry {
    public final File file;
    public final boolean isLocal;
    /** As a camera request monitor: the capture requests still running. */
    public final java.util.List requests = new java.util.ArrayList();

    public CacheEntry(File file, boolean isLocal) {
        this.file = file;
        this.isLocal = isLocal;
    }
}
