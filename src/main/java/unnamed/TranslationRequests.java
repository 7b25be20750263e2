/*
 * Turns a page's paragraph list into a JSON schema object that requires a translations object with
 * one string per paragraph id.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response schema of a book page's translation: one required string per paragraph id under
 * "translations".
 */
public abstract class TranslationRequests {
    public static JSONObject build(JSONObject page) throws JSONException {
        // Throws JSONException when page has no paragraphs array.
        JSONArray paragraphs = page.getJSONArray("paragraphs");
        JSONObject properties = new JSONObject();
        JSONArray required = new JSONArray();
        // Example: ids p1 and p2 give properties {p1:{type:string}, p2:{type:string}} and required
        // [p1, p2]; a repeated id overwrites its property but is added to required again, and an
        // empty list leaves both empty.
        for (int i = 0; i < paragraphs.length(); i++) {
            String id = paragraphs.getJSONObject(i).getString("id");
            properties.put(id, new JSONObject().put("type", "string"));
            required.put(id);
        }
        JSONObject translations = new JSONObject().put("type", "object").put("properties", properties)
                .put("required", required);
        return new JSONObject().put("type", "object")
                .put("properties", new JSONObject().put("translations", translations))
                .put("required", new JSONArray().put("translations"));
    }
}
