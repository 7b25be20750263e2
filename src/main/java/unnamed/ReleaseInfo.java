/*
 * The four constructor values are final; clientIp and ipObservedAtMillis are assigned later and
 * stay null and 0 until then, so readers must allow for a ReleaseInfo without an IP.
 */
package unnamed;

/**
 * The latest release as the check-in server reports it (or as cached), whether the daily activity
 * was recorded, and the client IP the server saw.
 */
public final class ReleaseInfo {
    public final String version;
    public final String publishedAt;
    public final String notice;
    public final boolean activitySucceeded;
    public String clientIp;
    public long ipObservedAtMillis;

    public ReleaseInfo(String version, String publishedAt, String notice, boolean activitySucceeded) {
        this.version = version;
        this.publishedAt = publishedAt;
        this.notice = notice;
        this.activitySucceeded = activitySucceeded;
    }
}
