/*
 * Parses the map's value for str as a long. A missing key, a null value or a non-numeric value all
 * give -1, the same as a stored "-1".
 */
package unnamed;

import java.util.HashMap;

public abstract class LongMapUtil {
    public static long parseLongOrDefault(String str, HashMap hashMap) {
        try {
            return Long.parseLong((String) hashMap.getOrDefault(str, "-1"));
        } catch (NumberFormatException unused) {
            return -1;
        }
    }
}
