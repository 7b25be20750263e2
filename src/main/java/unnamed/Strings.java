/*
 * String helpers: a null-or-empty check, and a formatter that does not fail on a bad argument. The
 * formatter turns each argument into text first, then appends any arguments left over once the
 * template has no more placeholders.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Strings {
    public static String lenientFormat(String str, Object... objArr) {
        String obj;
        int i = 0;
        while (true) {
            int length = objArr.length;
            if (i >= length) {
                break;
            }
            // Each slot in the caller's array is overwritten with its argument's string form, and
            // null becomes the text null. A toString that throws is logged and replaced by a
            // marker naming the class, identity hash and exception type.
            Object obj2 = objArr[i];
            if (obj2 == null) {
                obj = "null";
            } else {
                try {
                    obj = obj2.toString();
                } catch (Exception e) {
                    String concat = obj2.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj2));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(concat), e);
                    obj = "<" + concat + " threw " + e.getClass().getName() + ">";
                }
            }
            objArr[i] = obj;
            i++;
        }
        StringBuilder sb = new StringBuilder(str.length() + (objArr.length * 16));
        int i2 = 0;
        int i3 = 0;
        while (i3 < objArr.length) {
            int indexOf = str.indexOf("", i2);
            if (indexOf == -1) {
                break;
            }
            sb.append(str, i2, indexOf);
            sb.append(objArr[i3]);
            i3++;
            i2 = indexOf + 2;
        }
        sb.append(str, i2, str.length());
        // Arguments beyond the last placeholder are appended in brackets. Example: leftover a and
        // b give ' [a, b]'.
        if (i3 < objArr.length) {
            sb.append(" [");
            sb.append(objArr[i3]);
            for (int i4 = i3 + 1; i4 < objArr.length; i4++) {
                sb.append(", ");
                sb.append(objArr[i4]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
