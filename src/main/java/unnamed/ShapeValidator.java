/*
 * Checks a JSON result against a schema. In layout mode it hands the result to PageRestorer.
 * Otherwise it requires one non-blank string per required key and, on success, adds a paragraphs
 * array to the result. validateRegions requires the regions to match RefinementParser's count and
 * each to have a non-whitespace source. JSON and IO errors become SchemaException.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShapeValidator {
    public static void validate(JSONObject result, JSONObject schema, boolean layout) throws QualityException, SchemaException {
        try {
            if (layout) {
                // The schema picks the parser: with a contentBox property the whole result is
                // parsed, otherwise only its lines, and nothing else is checked.
                if (schema.getJSONObject("properties").has("contentBox")) {
                    PageRestorer.parseResult(result);
                    return;
                } else {
                    PageRestorer.parseLines(result);
                    return;
                }
            }
            JSONArray required = schema.getJSONObject("properties").getJSONObject("translations").getJSONArray("required");
            JSONObject translations = result.getJSONObject("translations");
            // Example: required ["a","b"] with translations {"a":"x","b":" "} fails on "b" with
            // row_identity_or_empty, while a third translation fails with row_count.
            if (translations.length() == required.length()) {
                JSONArray paragraphs = new JSONArray();
                for (int i = 0; i < required.length(); i++) {
                    String string = required.getString(i);
                    Object opt = translations.opt(string);
                    if (opt instanceof String) {
                        String str = (String) opt;
                        if (!StatusUtils.isBlank(str)) {
                            paragraphs.put(new JSONObject().put("", string).put("", str));
                            continue;
                        }
                    }
                    throw new SchemaException("row_identity_or_empty");
                }
                // result changes only after every key passes, so a failed check leaves it
                // untouched.
                result.put("paragraphs", paragraphs);
                return;
            }
            throw new SchemaException("row_count");
        } catch (QualityException e) {
            throw e;
        } catch (SchemaException e) {
            throw e;
        } catch (IOException | JSONException unused) {
            throw new SchemaException("shape");
        }
    }

    public static void validateRegions(JSONObject result) throws SchemaException {
        try {
            JSONArray regions = result.getJSONArray("regions");
            if (RefinementParser.parse(result).size() == regions.length()) {
                for (int i = 0; i < regions.length(); i++) {
                    String source = regions.getJSONObject(i).optString("source");
                    boolean blank = true;
                    int offset = 0;
                    while (true) {
                        // Steps by code point via Character.charCount, so a surrogate pair is
                        // tested as one character; an empty or all-whitespace source ends with
                        // blank true and fails.
                        if (offset >= source.length()) {
                            break;
                        }
                        int codePointAt = source.codePointAt(offset);
                        if (!Character.isWhitespace(codePointAt)) {
                            blank = false;
                            break;
                        }
                        offset += Character.charCount(codePointAt);
                    }
                    if (blank) {
                        throw new SchemaException();
                    }
                }
                return;
            }
            throw new SchemaException();
        } catch (IOException | JSONException unused) {
            throw new SchemaException();
        }
    }
}
