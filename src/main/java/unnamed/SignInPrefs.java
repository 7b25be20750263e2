/*
 * Reads strings from a private SharedPreferences file, holding a per-instance lock around each
 * read. A static instance slot with its own lock is declared for sharing one object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefs {
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public static SignInPrefs instance;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    public SignInPrefs(Context context) {
        // Mode 0 is MODE_PRIVATE, so the file is visible only to this app.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public final String getString(String key) {
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            // Returns null when the key is absent; the lock is released in finally even if the
            // read throws.
            return this.prefs.getString(key, null);
        } finally {
            lock2.unlock();
        }
    }
}
