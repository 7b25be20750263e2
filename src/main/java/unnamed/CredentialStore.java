package unnamed;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class CredentialStore {

    /**
     * Lowercase hex of the SHA-256 digest of the UTF-8 bytes, always 64 characters.
     */
    public static String sha256Hex(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(64);
        for (byte b : digest) {
            // Masking with 255 maps a negative byte to 0..255, so each byte prints as exactly two
            // digits.
            sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(b & 255)));
        }
        return sb.toString();
    }

    /**
     * Records only slots 0 to 2 whose key has a non-whitespace character; any exception is
     * swallowed.
     */
    public static void saveRecoveryCredential(Context context, int i) {
        if (i >= 0) {
            if (i < 3) {
                try {
                    String key = ApiKeyStore.getKey(context, i);
                    for (int i2 = 0; i2 < key.length(); i2 += Character.charCount(key.codePointAt(i2))) {
                        if (!Character.isWhitespace(key.codePointAt(i2))) {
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
