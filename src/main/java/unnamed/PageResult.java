/*
 * Immutable holder of five JSON arrays for one page; the fields are final, but the arrays
 * themselves are mutable and shared with whoever built the result.
 */
package unnamed;

import org.json.JSONArray;

/**
 * A parsed page: its source lines, content box, annotations, page quad and print regions.
 */
public final class PageResult {
    public final JSONArray sourceLines;
    public final JSONArray contentBox;
    public final JSONArray annotations;
    public final JSONArray quad;
    public final JSONArray printRegions;

    public PageResult(JSONArray sourceLines, JSONArray contentBox, JSONArray annotations, JSONArray quad, JSONArray printRegions) {
        this.sourceLines = sourceLines;
        this.contentBox = contentBox;
        this.annotations = annotations;
        this.quad = quad;
        this.printRegions = printRegions;
    }
}
