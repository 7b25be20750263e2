/*
 * Static helpers that read JSON fields, treating a missing or non-String value as the empty string
 * and rejecting strings over a length cap.
 */
package unnamed;

import org.json.JSONObject;

/**
 * JSON 字段的限长取值与校验。
 */
public abstract class JsonFieldParser {

    // 仅接受限长字符串，否则给空串。
    public static String optLimitedString(int maxLength, String key, JSONObject json) {
        Object value = json.opt(key);
        String str = value instanceof String ? (String) value : "";
        // A string of exactly maxLength is kept: with maxLength 3, "abc" stays but "abcd" becomes
        // "".
        return str.length() <= maxLength ? str : "";
    }

    // 校验 data（非空且 ≤64KiB）与 mimeType（≤160）并回调 sink.onData；成功返回 true，失败返回 false。
    public static boolean applyDataField(JSONObject json, DataSink sink) {
        Object dataValue = json.opt("data");
        String data = dataValue instanceof String ? (String) dataValue : "";
        if (data.isEmpty() || data.length() > 65536) {
            return false;
        }
        Object mimeValue = json.opt("mimeType");
        // An absent mimeType becomes "" and passes, so only data is required.
        String mime = mimeValue instanceof String ? (String) mimeValue : "";
        if (mime.length() > 160) {
            return false;
        }
        sink.onData(data, mime);
        return true;
    }
}
