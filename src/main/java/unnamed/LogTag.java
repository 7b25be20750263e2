/*
 * Holds a log tag with an optional detail.
 */
package unnamed;

public final class LogTag {

    public final String tag;
    public final String detail;

    public LogTag(String tag) {
        // Only this constructor enforces the 23-character tag limit.
        if (!(tag.length() <= 23)) {
            throw new IllegalArgumentException(
                    String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        }
        this.tag = tag;
        this.detail = null;
    }

    public LogTag(String tag, String detail, String extra) {
        this.tag = tag;
        this.detail = detail;
    }
}
