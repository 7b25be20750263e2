/*
 * Reads, writes and hashes slot-based credential entries in SharedPreferences, delegating slot
 * checks, the clear-pending test and the lock to ApiKeyStore. readKey and writeKey move raw
 * strings without decrypting, with slot 0 also honouring unprefixed legacy entries.
 * saveRecoveryCredential records only a SHA-256 digest of a slot's key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class CredentialStore {
    /**
     * Same object as ApiKeyStore.LOCK, so synchronizing on either excludes the other.
     */
    public static final Object lock = ApiKeyStore.LOCK;

    public static void requireSlot(int slot) {
        ApiKeyStore.checkSlot(slot);
    }

    public static boolean isMigrating(Context context) {
        return ApiKeyStore.isClearPending(context);
    }

    /**
     * The stored entries of a slot, as they are, without decrypting.
     */
    public static StoredCredential readKey(SharedPreferences prefs, int slot) {
        String ciphertext = prefs.getString(ApiKeyStore.prefKey(slot, "ciphertext"), null);
        String iv = prefs.getString(ApiKeyStore.prefKey(slot, "iv"), null);
        String state = prefs.getString(ApiKeyStore.prefKey(slot, "validation_state"), null);
        // Legacy fallback applies only to slot 0 and only when the prefixed ciphertext is absent;
        // ciphertext, iv and state then come from unprefixed keys, while the note still comes from
        // the prefixed one.
        if (ciphertext == null && slot == 0) {
            ciphertext = prefs.getString("ciphertext", null);
            iv = prefs.getString("iv", null);
            state = prefs.getString("validation_state", null);
        }
        // Exactly one of ciphertext and iv being present is an error; both absent gives an empty
        // credential with null fields.
        if ((ciphertext == null) != (iv == null)) {
            throw new IllegalStateException("slot " + slot + " is incomplete");
        }
        return new StoredCredential(ciphertext, iv, prefs.getString(ApiKeyStore.prefKey(slot, "note"), null), state);
    }

    /**
     * Writes the entries into slot; an empty credential clears the slot.
     */
    public static void writeKey(SharedPreferences.Editor editor, int slot, StoredCredential credential) {
        String[] names = {"ciphertext", "iv", "note", "validation_state"};
        String[] values = {credential.ciphertext, credential.iv, credential.note, credential.validationState};
        for (int index = 0; index < names.length; index++) {
            // Null fields are removed rather than stored, which is how an all-null credential
            // empties the slot.
            if (values[index] == null) {
                editor.remove(ApiKeyStore.prefKey(slot, names[index]));
            } else {
                editor.putString(ApiKeyStore.prefKey(slot, names[index]), values[index]);
            }
        }
        if (slot == 0) {
            editor.remove("ciphertext").remove("iv").remove("validation_state");
        }
    }

    public static String sha256Hex(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(64);
        for (byte b : digest) {
            // b & 255 turns the signed byte into 0..255 and %02x pads to two digits: -1 gives ff,
            // 10 gives 0a, so 32 bytes make 64 characters.
            sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(b & 255)));
        }
        return sb.toString();
    }

    public static void saveRecoveryCredential(Context context, int i) {
        if (i >= 0) {
            if (i < 3) {
                try {
                    String key = ApiKeyStore.getKey(context, i);
                    for (int i2 = 0; i2 < key.length(); i2 += Character.charCount(key.codePointAt(i2))) {
                        if (!Character.isWhitespace(key.codePointAt(i2))) {
                            // Only when the slot is 0..2 and its key has a non-whitespace
                            // character are the slot and the key's hex digest stored; the commit
                            // result is ignored, and any exception is swallowed.
                            context.getSharedPreferences("invalid_key_recovery", 0).edit().putInt("slot", i).putString("credential", sha256Hex(key)).commit();
                            return;
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }
}
