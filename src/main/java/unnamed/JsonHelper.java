/*
 * Validates a four-number box read from JSON and makes deep copies of org.json objects and arrays,
 * recursing through nested containers.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHelper {
    /**
     * Accepts exactly four finite numbers between 0 and 1000 where the first is below the third
     * and the second below the fourth. For example, [10, 20, 300, 400] passes and [300, 20, 10,
     * 400] fails. Every rejection throws the same IOException.
     */
    public static double[] parseBox(JSONArray box) throws IOException {
        double[] result = new double[4];
        if (box == null || box.length() != 4) throw invalidTextException();
        for (int i = 0; i < 4; i++) {
            Object value = box.opt(i);
            if (!(value instanceof Number)) throw invalidTextException();
            result[i] = ((Number) value).doubleValue();
            if (!Double.isFinite(result[i]) || result[i] < 0.0 || result[i] > 1000.0)
                throw invalidTextException();
        }
        if (result[0] < result[2] && result[1] < result[3]) return result;
        throw invalidTextException();
    }

    public static JSONObject deepCopy(JSONObject source) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, copyValue(source.get(key)));
        }
        return result;
    }

    public static IOException invalidTextException() {
        return new IOException("正文范围无效，请重新识别书页");
    }

    /**
     * Only JSONObject and JSONArray are rebuilt; strings, numbers, booleans and JSONObject.NULL
     * are shared as they are.
     */
    public static Object copyValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return deepCopy((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray source = (JSONArray) value;
            JSONArray target = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                target.put(copyValue(source.get(i)));
            }
            return target;
        }
        return value;
    }
}
