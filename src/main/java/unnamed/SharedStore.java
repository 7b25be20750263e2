/*
 * Built once per audio directory. The constructor creates the SessionHelper, while the executor,
 * the failed-key set and the byte counter start empty or at zero. failedKeys and totalBytes are
 * thread-safe on their own, so helpers can update them without taking the lock.
 */
package unnamed;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What every history helper on one database file shares: the audio file store (also the lock for
 * audio files), the executor lanes, the recordings that failed and the audio bytes still queued.
 */
public final class SharedStore {
    public final SessionHelper lock;
    public final TravelHistoryExecutor executor = new TravelHistoryExecutor();
    public final Set<String> failedKeys = ConcurrentHashMap.newKeySet();
    public final AtomicLong totalBytes = new AtomicLong();

    public SharedStore(File audioDir) {
        lock = new SessionHelper(audioDir);
    }
}
