/*
 * Turns the device's android_id setting into a diagnostic ID by hashing it with SHA-256 under a
 * fixed prefix, so the raw value is never returned. deviceId simply calls getDiagnosticId.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class DiagnosticIds {

  public static String getDiagnosticId(Context context) {
    try {
      return toDiagnosticId(
          Settings.Secure.getString(context.getContentResolver(), "android_id"));
    } catch (RuntimeException ignored) {
      return null;
    }
  }

  public static String deviceId(Context context) {
    return getDiagnosticId(context);
  }

  public static String toDiagnosticId(String rawAndroidId) {
    // Null, non-hex or longer-than-16-digit values are rejected, as are all-zero values and the
    // constant below. For example, "ABC" passes and is lower-cased to "abc" before hashing, so
    // letter case does not change the ID.
    if (rawAndroidId == null || !rawAndroidId.matches("(?i)[0-9a-f]{1,16}")
        || rawAndroidId.matches("0+") || rawAndroidId.equalsIgnoreCase(SHARED_EMULATOR_ANDROID_ID)) {
      return null;
    }
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] hash = digest.digest(
          ("labubu-diagnostics:v1:" + rawAndroidId.toLowerCase(Locale.ROOT))
              .getBytes(StandardCharsets.UTF_8));
      StringBuilder id = new StringBuilder("LB-");
      for (byte value : hash) {
        // Each of the 32 hash bytes becomes two upper-case hex digits, so a result is "LB-"
        // followed by 64 characters.
        id.append(String.format(Locale.ROOT, "%02X", value & 0xff));
      }
      return id.toString();
    } catch (NoSuchAlgorithmException error) {
      throw new AssertionError(error);
    }
  }

  // An android_id value that is rejected as not identifying a device.
  private static final String SHARED_EMULATOR_ANDROID_ID = "9774d56d682e549c";
}
