/*
 * Exchanges two slots' entries in the credentials preferences under CredentialStore.lock,
 * returning true on success or when both slots are the same. Nothing is written while
 * CredentialStore reports a migration, or when either slot cannot be read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Swaps the credentials stored in two slots.
 */
public final class SlotSwapTask implements ImageListener {
    public final Context context;
    public final int firstSlot;
    public final int secondSlot;

    public SlotSwapTask(Context context, int firstSlot, int secondSlot) {
        this.context = context;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
    }

    @Override
    public final boolean run() {
        Context context = this.context;
        int first = this.firstSlot;
        int second = this.secondSlot;
        CredentialStore.requireSlot(first);
        CredentialStore.requireSlot(second);
        // Equal slots need no write and report success.
        if (first == second) {
            return true;
        }
        synchronized (CredentialStore.lock) {
            if (!CredentialStore.isMigrating(context)) {
                SharedPreferences preferences = context.getSharedPreferences("gemini_credentials", 0);
                StoredCredential firstCredential;
                StoredCredential secondCredential;
                try {
                    firstCredential = CredentialStore.readKey(preferences, first);
                    secondCredential = CredentialStore.readKey(preferences, second);
                } catch (IllegalStateException e) {
                    return false;
                }
                SharedPreferences.Editor editor = preferences.edit();
                CredentialStore.writeKey(editor, first, secondCredential);
                CredentialStore.writeKey(editor, second, firstCredential);
                // Both writes share one editor, so a single synchronous commit applies the swap
                // together. If it fails, the result of the restore commit is ignored and false is
                // returned.
                if (editor.commit()) {
                    return true;
                }
                // The swap could not be committed; write the original values back.
                SharedPreferences.Editor restoreEditor = preferences.edit();
                CredentialStore.writeKey(restoreEditor, first, firstCredential);
                CredentialStore.writeKey(restoreEditor, second, secondCredential);
                restoreEditor.commit();
                return false;
            }
        }
        // This is reached only when a migration is in progress, and nothing was written.
        return false;
    }
}
