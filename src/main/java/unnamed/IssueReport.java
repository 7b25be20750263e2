/*
 * Wraps a page-assessment JSON object and answers questions about it. The constructor substitutes
 * empty arrays for a missing "issues" or "paragraphs", so later code can take their lengths
 * without null checks. isComplete builds on isUsable, and statusMessage reports the first failing
 * check in a fixed order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page assessment of a book scan: whether a whole, readable, flat page was found, the regions
 * that need a retake ("issues", each with a 0..1 "box" and a "reason") and the recognized
 * "paragraphs".
 */
public final class IssueReport {
    public final JSONObject json;
    public final JSONArray issues;
    public final JSONArray paragraphs;
    public final boolean complete;

    public IssueReport(JSONObject json) {
        this.json = json;
        JSONArray issues = json.optJSONArray("issues");
        this.issues = issues != null ? issues : new JSONArray();
        JSONArray paragraphs = json.optJSONArray("paragraphs");
        this.paragraphs = paragraphs != null ? paragraphs : new JSONArray();
        // complete needs only pageFound and fullPage. isComplete is stricter: it also needs
        // readable, flat and at least one paragraph.
        this.complete = json.optBoolean("pageFound") && json.optBoolean("fullPage");
    }

    /** A found, whole, readable and flat page can be translated. */
    public final boolean isUsable() {
        return json.optBoolean("pageFound") && json.optBoolean("fullPage") && json.optBoolean("readable")
                && json.optBoolean("flat");
    }

    /** A usable page whose recognized text is present. */
    public final boolean isComplete() {
        return isUsable() && paragraphs.length() > 0;
    }

    /**
     * The checks run in the order pageFound, fullPage, flat, readable, and the first false one
     * picks the message. For example, a partial page with 2 issues reports a count of 2.
     */
    public final String statusMessage() {
        if (!json.optBoolean("pageFound")) {
            return "没有找到书页，请对准完整书页";
        }
        if (!json.optBoolean("fullPage")) {
            return issues.length() > 0 ? "有" + issues.length() + "处需要补拍" : "书页不完整，请对准完整书页";
        }
        if (!json.optBoolean("flat")) {
            return "书页弯曲，请压平后重拍";
        }
        if (!json.optBoolean("readable")) {
            return "文字不清晰，请重拍";
        }
        return "原图已就绪";
    }

    /** The recognized paragraphs as a translation source, not yet translated (empty "zh"). */
    public final JSONObject toTranslationSource() throws JSONException {
        // The paragraphs are copied by a string round trip, so editing the result leaves this
        // report's array unchanged.
        return new JSONObject().put("paragraphs", new JSONArray(paragraphs.toString())).put("zh", "");
    }
}
