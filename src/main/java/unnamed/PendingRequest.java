/*
 * Holds a camera session callback with a key, a path and an expiry. take hands the callback out at
 * most once and clears it, and tryComplete records a mode only while the callback is still
 * available.
 */
package unnamed;

public final class PendingRequest {
    public final String key;
    public final String path;
    public final long createdAt;
    public final long expiresAt;
    public CameraSession callback;
    public boolean taken;
    public boolean used;
    public boolean expired;
    public int mode;

    public PendingRequest(String key, String path, long createdAt, CameraSession callback) {
        this.key = key;
        this.path = path;
        this.createdAt = createdAt;
        // Expiry falls 45,000 ms after createdAt, in whatever time base createdAt uses.
        this.expiresAt = createdAt + 45_000L;
        this.callback = callback;
    }

    public synchronized boolean isAvailable() {
        return !taken && callback != null;
    }

    public synchronized CameraSession take() {
        if (taken) return null;
        taken = true;
        CameraSession cb = callback;
        callback = null;
        return cb;
    }

    public boolean tryComplete(int mode) {
        synchronized (this) {
            // isAvailable also synchronizes on this object; the lock is reentrant, so the nested
            // call proceeds.
            if (!isAvailable()) return false;
            used = true;
            if (mode == 0) throw null; // zero is not an accepted mode
            this.mode = mode;
            return true;
        }
    }
}
