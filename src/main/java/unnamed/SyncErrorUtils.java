/*
 * Returns true when the message contains any one of five fixed substrings; a null message throws
 * NullPointerException.
 */
package unnamed;

public abstract class SyncErrorUtils {
    public static boolean isRecoverableError(String msg) {
        return msg.contains("\u6062\u590d") || msg.contains("\u91cd\u65b0") || msg.contains("\u540c\u6b65") || msg.contains("\u5c1d\u8bd5 Key") || msg.contains("\u7f51\u7edc\u4e0d\u53ef\u7528");
    }
}
