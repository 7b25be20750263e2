package unnamed;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State shared by every cache open on one directory: how many users each file has, the pending
 * directories that caches of this process own, and the last modification time handed out.
 */
public final class SharedState2 {
    public final ConcurrentHashMap<File, Integer> activeFiles = new ConcurrentHashMap<>();
    public final Set<File> ownedPendingDirs = ConcurrentHashMap.newKeySet();
    public long lastMs;
}
