/*
 * Returns one random UUID string per installation, storing it in private shared preferences on
 * first call and reading it back afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the id of this installation in preferences; load makes one on first use.
 */
public final class Loader {
    public final Context context;

    public Loader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first calls on this Loader cannot each make and store a different id.
     */
    public final synchronized String load() {
        SharedPreferences prefs = this.context.getSharedPreferences("com.google.mlkit.internal", 0);
        String id = prefs.getString("ml_sdk_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, so the id is returned before it reaches disk.
            prefs.edit().putString("ml_sdk_instance_id", id).apply();
        }
        return id;
    }
}
