/*
 * Validates and builds header lists from alternating name and value strings. headersOf rejects odd
 * counts and nulls, trims each entry on a copy, then checks every name and value before wrapping
 * the copy in Headers.
 */
package unnamed;

public abstract class HeaderValidator {
    public static void checkName(String str) {
        // An empty name is reported here, because the character scan below would accept it.
        if (str.length() <= 0) {
            AppLog.reportFailure("name is empty");
            return;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            // Names must be visible ASCII, 0x21 to 0x7E, so "Content Type" is reported at index 7
            // for its space, 0x20; only the first bad character is reported.
            if (charAt < '!' || charAt >= 127) {
                AppLog.reportInvalid(AudioConstants.format("Unexpected char %#04x at %d in header name: %s", Integer.valueOf(charAt), Integer.valueOf(i), str));
                return;
            }
        }
    }

    public static void checkValue(String str, String str2) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            // Values also allow space and tab, so only control characters, DEL and non-ASCII are
            // reported.
            if (charAt != '\t' && (charAt < ' ' || charAt >= 127)) {
                // For sensitive headers the message names the header but leaves out its value.
                AppLog.reportInvalid(AudioConstants.format("Unexpected char %#04x at %d in %s value", Integer.valueOf(charAt), Integer.valueOf(i), str2) + (AudioConstants.isSensitiveHeader(str2) ? "" : ": ".concat(str)));
                return;
            }
        }
    }

    public static Headers headersOf(String... strArr) {
        // For example, headersOf("Accept") has one entry and returns null.
        if (strArr.length % 2 != 0) {
            AppLog.reportFailure("Expected alternating header names and values");
            return null;
        }
        // Trimming works on a clone, so the caller's array keeps its untrimmed strings.
        String[] copy = strArr.clone();
        for (String str : copy) {
            if (str == null) {
                AppLog.reportFailure("Headers cannot be null");
                return null;
            }
        }
        for (int i = 0; i < copy.length; i++) {
            copy[i] = TextUtil.trim(copy[i]).toString();
        }
        for (int i2 = 0; i2 < copy.length; i2 += 2) {
            String trim = copy[i2];
            String str2 = copy[i2 + 1];
            checkName(trim);
            checkValue(str2, trim);
        }
        return new Headers(copy);
    }
}
