/*
 * The reason goes to the QualityException base; the issues array is kept as given, neither copied
 * nor checked.
 */
package unnamed;

import org.json.JSONArray;

/**
 * A page whose text could not be read in full, with the issues found on the image.
 */
public final class PageQualityException extends QualityException {
    public final JSONArray imageIssues;

    public PageQualityException(String reason, JSONArray imageIssues) {
        super(reason);
        this.imageIssues = imageIssues;
    }
}
