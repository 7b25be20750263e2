/*
 * Holds the immutable result type and the parse step that builds it by matching JSON answers
 * against request Clips.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answered street text: the request's id (createdAt) and version (scaleX), its source text,
 * the translation, and whether the model chose to skip it.
 */
public final class ResultParser {
    public final long createdAt;
    public final int sequence;
    public final String label;
    public final String text;
    public final boolean cleared;

    public ResultParser(long createdAt, int sequence, String label, String text, boolean cleared) {
        this.createdAt = createdAt;
        this.sequence = sequence;
        this.label = label;
        this.text = text;
        this.cleared = cleared;
    }

    /**
     * Reads {"translations":[{"id","version","zh","skip"}]} and keeps, once each, the answers that
     * match a request's id and version. A malformed answer fails the whole response.
     */
    public static ArrayList parse(JSONObject response, List requests) throws IOException {
        JSONArray translations = response.optJSONArray("translations");
        if (translations == null) {
            // A missing or non-array translations value fails the whole parse.
            throw new IOException("No translations in response");
        }
        ArrayList out = new ArrayList();
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < translations.length(); i++) {
            JSONObject item = translations.optJSONObject(i);
            // Validation runs before the duplicate check, so a malformed repeat still fails the
            // response; zh must be a string and skip a boolean.
            if (item == null || !item.has("id") || !item.has("version") || !(item.opt("zh") instanceof String) || !(item.opt("skip") instanceof Boolean)) {
                throw new IOException("Malformed translation");
            }
            long id = item.optLong("id");
            int version = item.optInt("version");
            // The key is id:version, e.g. "5:2"; a second answer with that key is skipped even if
            // the first matched no request.
            if (!seen.add(id + ":" + version)) {
                continue;
            }
            for (Object o : requests) {
                Clip request = (Clip) o;
                // The first request with equal createdAt and scaleX wins. An answer matching none
                // is dropped silently, and the label comes from the request's fontName.
                if (request.createdAt == id && request.scaleX == version) {
                    out.add(new ResultParser(id, version, request.fontName, item.optString("zh"), item.optBoolean("skip")));
                    break;
                }
            }
        }
        return out;
    }
}
