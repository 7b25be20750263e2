/*
 * Saves a key and note into a numbered credential slot when run() is called. It encrypts the
 * trimmed key with AES-GCM under ApiKeyStore's secret key and stores the ciphertext, IV, note and
 * an UNKNOWN validation state in the gemini_credentials preferences. A blank key switches to a
 * note-only update, which needs an existing non-blank key. Both paths hold ApiKeyStore.LOCK while
 * writing. Neither saves while a secure clear is pending; they return false or throw instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CredentialSaver implements ImageListener {
    public final Context context;
    public final int slot;
    public final String key;
    public final String note;

    public CredentialSaver(Context context, int slot, String key, String note) {
        this.context = context;
        this.slot = slot;
        this.key = key;
        this.note = note;
    }

    @Override
    public boolean run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Context c = this.context;
        int i = this.slot;
        String s = this.key;
        String n = this.note;
        ApiKeyStore.checkSlot(i);
        String validatedNote = NoteValidator.validateNote(n);
        // Trimming means surrounding spaces are never encrypted, and a whitespace-only key takes
        // the note-only path.
        String str = s.trim();
        if (str.isEmpty()) {
            // No new key given: only update the note of an existing key.
            synchronized (ApiKeyStore.LOCK) {
                if (!ApiKeyStore.isClearPending(c)) {
                    String existingKey = ApiKeyStore.getKey(c, i);
                    // Walks the stored key by code point and commits on the first non-whitespace
                    // one, so an empty or all-blank stored key falls through to the exception
                    // below.
                    for (int index = 0; index < existingKey.length(); index += Character.charCount(existingKey.codePointAt(index))) {
                        if (!Character.isWhitespace(existingKey.codePointAt(index))) {
                            SharedPreferences.Editor edit = c.getSharedPreferences("gemini_credentials", 0).edit();
                            String prefKey = ApiKeyStore.prefKey(i, "note");
                            // commit() writes synchronously and reports failure as false, which is
                            // turned into an exception instead of a silent loss.
                            if (!edit.putString(prefKey, validatedNote).commit()) {
                                throw new IllegalStateException("备注保存失败");
                            }
                            return true;
                        }
                    }
                }
                throw new IllegalStateException("没有可更新的密钥");
            }
        }
        // This first check logs and returns false; the check under the lock re-reads the clear
        // flag and throws, catching a clear that starts in between.
        if (!ApiKeyStore.isClearPending(c)) {
            SharedPreferences.Editor edit;
            synchronized (ApiKeyStore.LOCK) {
                if (c.getSharedPreferences("gemini_credential_clear_state", 0).getBoolean("clear_pending", false)) {
                    throw new IllegalStateException("Gemini AUTH KEY 正在安全清除，暂不能保存");
                }
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 1 is ENCRYPT_MODE; GCM picks a fresh IV at init, read back with getIV() so
                // it can be stored next to the ciphertext.
                cipher.init(1, ApiKeyStore.getSecretKey());
                byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
                // Base64 flag 2 is NO_WRAP, so the stored values hold no line breaks; every field
                // goes into one editor so a single commit writes them together.
                edit = c.getSharedPreferences("gemini_credentials", 0).edit().putString(ApiKeyStore.prefKey(i, "note"), validatedNote).putString(ApiKeyStore.prefKey(i, "ciphertext"), Base64.encodeToString(encrypted, 2)).putString(ApiKeyStore.prefKey(i, "iv"), Base64.encodeToString(cipher.getIV(), 2)).putString(ApiKeyStore.prefKey(i, "validation_state"), "UNKNOWN");
                if (i == 0) {
                    // Slot 0 also drops the unprefixed legacy entries that CredentialStore.readKey
                    // falls back to.
                    edit.remove("ciphertext").remove("iv").remove("validation_state");
                }
                if (!edit.commit()) {
                    throw new IllegalStateException("Gemini AUTH KEY 保存失败");
                }
            }
            return true;
        } else {
            AppLog.log("Gemini AUTH KEY 正在安全清除，暂不能保存");
            return false;
        }
    }
}
