/*
 * Plain holder with no logic: every field is public, mutable and starts null, so an unset option
 * reads as null.
 */
package unnamed;

/**
 * Mutable fields of the options a logging request carries; ConfigSnapshot copies them.
 */
public final class RequestBuilder {
    public String id;
    public String label;
    public String description;
    public String url;
    public Object source;
    public String token;
    public Boolean enabled;
    public Boolean verified;
    public Boolean visible;
    public Integer priority;
    public Integer weight;
}
