/*
 * Encrypts and decrypts keys with one AES key generated once under a fixed alias in
 * AndroidKeyStore, and keeps the Base64 ciphertext and IV in the "gemini_credentials" preferences.
 * Every read goes through the slot-prefixed names first; slot 0 falls back to unprefixed legacy
 * entries. Validation states are written under the static LOCK and only while no clear is pending
 * and the slot holds a ciphertext. The alias names getKey, load, readKey and the count helpers
 * return the same results as the methods they wrap.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The three Gemini key slots in the "gemini_credentials" preferences. Each key is stored
 * AES/GCM-encrypted with a key that never leaves the AndroidKeyStore, beside its IV, note and
 * validation state. Slot 0 may still hold the older entries without a slot prefix.
 */
public final class ApiKeyStore {
    /**
     * One monitor shared across all contexts, so state checks and writes from different threads do
     * not interleave.
     */
    public static final Object LOCK = new Object();
    public static final int SLOT_COUNT = 3;
    public static final String PREFS = "gemini_credentials";
    public static final String KEY_ALIAS = "gemini_credentials_key";

    public static void checkSlot(int slot) {
        // Valid slots are 0, 1 and 2; anything else throws before preferences are touched.
        if (slot < 0 || slot >= SLOT_COUNT) {
            throw new IllegalArgumentException("slot " + slot);
        }
    }

    public static String prefKey(int slot, String name) {
        // For example, slot 1 and "iv" give "slot1_iv".
        return "slot" + slot + "_" + name;
    }

    public static String slotKey(int slot, String name) {
        return prefKey(slot, name);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, 0);
    }

    /**
     * True while a clear of all keys is pending; nothing may be saved or deleted then.
     */
    public static boolean isClearPending(Context context) {
        // Read from a separate preferences file; a missing flag counts as not pending.
        return context.getSharedPreferences("gemini_credential_clear_state", 0).getBoolean("clear_pending", false);
    }

    public static boolean isLocked(Context context) {
        return isClearPending(context);
    }

    public static SecretKey getSecretKey() throws java.io.IOException, java.security.KeyStoreException,
            java.security.cert.CertificateException, java.security.NoSuchAlgorithmException,
            java.security.UnrecoverableKeyException, java.security.NoSuchProviderException,
            java.security.InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded, with null parameters, before any entry can be read.
        keyStore.load(null);
        java.security.Key key = keyStore.getKey(KEY_ALIAS, null);
        // An existing secret key under the alias is reused; a new one is generated only when none
        // is found.
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // A 256-bit AES key for GCM without padding, usable for both encryption and decryption. It
        // is created inside the keystore, so only a handle to it reaches this process.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /**
     * The stored ciphertext of a slot, "" when the slot is empty.
     */
    public static String storedCiphertext(Context context, int slot) {
        checkSlot(slot);
        SharedPreferences prefs = prefs(context);
        String value = prefs.getString(prefKey(slot, "ciphertext"), null);
        // The legacy entry is consulted only for slot 0, and only when the prefixed entry is
        // absent.
        if (value == null && slot == 0) {
            value = prefs.getString("ciphertext", null);
        }
        return value == null ? "" : value;
    }

    /**
     * The decrypted key of a slot, "" when the slot is empty or cannot be decrypted.
     */
    public static String getKey(Context context, int slot) {
        checkSlot(slot);
        SharedPreferences prefs = prefs(context);
        String ciphertext = prefs.getString(prefKey(slot, "ciphertext"), null);
        String iv = prefs.getString(prefKey(slot, "iv"), null);
        // The ciphertext and IV switch to the legacy pair together, so a prefixed ciphertext is
        // never combined with a legacy IV. A prefixed ciphertext without its IV returns "".
        if (ciphertext == null && slot == 0) {
            ciphertext = prefs.getString("ciphertext", null);
            iv = prefs.getString("iv", null);
        }
        if (ciphertext == null || iv == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit GCM tag is checked in doFinal, so a wrong key or altered ciphertext
            // throws AEADBadTagException, which is caught below. Malformed Base64 throws
            // IllegalArgumentException.
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(ciphertext, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | java.io.IOException | IllegalArgumentException e) {
            AppLog.log("Gemini AUTH KEY 无法解密");
            return "";
        }
    }

    public static String readKey(Context context, int slot) {
        return getKey(context, slot);
    }

    public static String getApiKey(Context context, int slot) {
        return getKey(context, slot);
    }

    public static String load(Context context, int slot) {
        return getKey(context, slot);
    }

    /**
     * All three slots in order; an empty slot is "".
     */
    public static String[] keys(Context context) {
        // The array is always three long, and its index is the slot number.
        String[] keys = new String[SLOT_COUNT];
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            keys[slot] = getKey(context, slot);
        }
        return keys;
    }

    public static String[] loadKeys(Context context) {
        return keys(context);
    }

    public static String[] load(Context context) {
        return keys(context);
    }

    /**
     * How many slots hold a key; read from the stored entries, without decrypting.
     */
    public static int keyCount(Context context) {
        // Counts stored ciphertexts without decrypting, so a slot that fails to decrypt still
        // counts. For example, a legacy slot 0 plus a filled slot 2 gives 2.
        int count = 0;
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if (!storedCiphertext(context, slot).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public static int storedKeyCount(Context context) {
        return keyCount(context);
    }

    public static int getConfiguredKeyCount(Context context) {
        return keyCount(context);
    }

    public static KeyState keyState(Context context, int slot) {
        checkSlot(slot);
        SharedPreferences prefs = prefs(context);
        // The stored name is matched against the enum constants; a missing or unknown name gives
        // UNKNOWN instead of throwing.
        String name = prefs.getString(prefKey(slot, "validation_state"), null);
        if (name == null && slot == 0) {
            name = prefs.getString("validation_state", null);
        }
        if (name != null) {
            for (KeyState state : KeyState.values()) {
                if (state.name().equals(name)) {
                    return state;
                }
            }
        }
        return KeyState.UNKNOWN;
    }

    /**
     * Records a slot's validation state, unless the slot is empty or a clear is pending.
     */
    public static boolean setKeyState(Context context, int slot, KeyState state) {
        checkSlot(slot);
        synchronized (LOCK) {
            // The write always goes to the prefixed key, even when slot 0's ciphertext is legacy;
            // keyState reads the prefixed key first, so it sees the new value.
            if (isClearPending(context) || storedCiphertext(context, slot).isEmpty()) {
                return false;
            }
            // commit writes synchronously and returns whether the write succeeded, and that result
            // is returned here.
            return prefs(context).edit().putString(prefKey(slot, "validation_state"), state.name()).commit();
        }
    }

    /**
     * Records the result of a key check, but only while the check's stamp is still current.
     */
    public static boolean verifyKey(Context context, int slot, KeyState state, VersionStamp stamp) {
        synchronized (LOCK) {
            // The stamp is checked while holding LOCK, and setKeyState takes the same reentrant
            // monitor, so the check and the write are one step. A stale check result is dropped
            // and the method returns false.
            if (!stamp.isCurrent()) {
                return false;
            }
            return setKeyState(context, slot, state);
        }
    }
}
