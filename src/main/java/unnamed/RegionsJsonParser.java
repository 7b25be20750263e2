/*
 * Pulls complete JSON objects out of the "regions" array while text arrives in pieces, handing
 * each to a callback as soon as its closing brace is seen. All text is kept in one buffer, and the
 * scan position, string, escape and depth state persist between feeds, so an object split across
 * chunks is finished by a later call.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegionsJsonParser {
    /**
     * Holds every chunk fed so far; indexes below refer to positions in it.
     */
    public final StringBuilder buffer = new StringBuilder();
    public boolean inRegions;
    public boolean inString;
    public boolean escaped;
    public int depth;
    /**
     * The next buffer position to scan, not the array's start once scanning has begun.
     */
    public int regionsStart;
    /**
     * Index of the '{' that opened the current top-level object, or -1 between objects.
     */
    public int objectStart = -1;

    // Scans streamed text for complete objects inside the "regions" array.
    public final void feed(String chunk, TaskConsumer callback) throws JSONException {
        // Text is appended before the search, so a key or bracket split across chunks is found
        // once its remainder arrives.
        this.buffer.append(chunk);
        if (!this.inRegions) {
            int keyIndex = this.buffer.indexOf("\"regions\"");
            if (keyIndex < 0) {
                return;
            }
            // The search starts 9 characters past the key, which is the length of the quoted word
            // regions.
            int arrayBracket = this.buffer.indexOf("[", keyIndex + 9);
            if (arrayBracket < 0) {
                return;
            }
            this.regionsStart = arrayBracket + 1;
            this.inRegions = true;
        }

        while (this.regionsStart < this.buffer.length()) {
            char current = this.buffer.charAt(this.regionsStart);
            // Characters inside strings are skipped, so braces and brackets in values do not
            // change depth; a backslash makes the next character literal.
            if (this.inString) {
                if (this.escaped) {
                    this.escaped = false;
                } else if (current == '\\') {
                    this.escaped = true;
                } else if (current == '\"') {
                    this.inString = false;
                }
            } else if (current == '\"') {
                this.inString = true;
            } else if (current == '{') {
                if (this.depth == 0) {
                    this.objectStart = this.regionsStart;
                }
                this.depth++;
            } else if (current == '}' && this.depth > 0) {
                this.depth--;
                if (this.depth == 0) {
                    // For example, after feeding {"regions":[{"a":1}, the callback receives
                    // {"a":1}. Malformed text throws JSONException here, before the callback.
                    String completeItem = this.buffer.substring(this.objectStart, this.regionsStart + 1);
                    JSONObject obj = new JSONObject(completeItem);
                    this.objectStart = -1;
                    callback.accept(obj);
                }
            } else if (current == ']' && this.depth == 0) {
                this.regionsStart = this.buffer.length();
                return;
            }
            this.regionsStart++;
        }
    }
}
