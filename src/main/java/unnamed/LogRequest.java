/*
 * Immutable value describing one log request. It holds the request's wall-clock and uptime
 * timestamps, client details, an optional numeric log source and source name, and the list of
 * events. Every instance carries the fixed PriorityTier.DEFAULT, which takes part in equals,
 * hashCode and toString.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends BaseLogRequest {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientDetails clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final ArrayList logEvents;

    /**
     * clientInfo and logEvents are dereferenced without null checks in equals, hashCode and
     * toString, so they must be non-null. logSource and logSourceName may be null.
     */
    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientDetails clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseLogRequest)) {
            return false;
        }
        BaseLogRequest base = (BaseLogRequest) obj;
        if (this.requestTimeMs == ((LogRequest) base).requestTimeMs) {
            LogRequest other = (LogRequest) base;
            if (this.requestUptimeMs == other.requestUptimeMs && this.clientInfo.equals(other.clientInfo)) {
                Integer source = this.logSource;
                Integer otherSource = other.logSource;
                // Null-aware comparison: two null sources count as equal, and one null source
                // against a non-null one does not.
                if (source == null ? otherSource == null : source.equals(otherSource)) {
                    String sourceName = this.logSourceName;
                    String otherSourceName = other.logSourceName;
                    if ((sourceName == null ? otherSourceName == null : sourceName.equals(otherSourceName)) && this.logEvents.equals(other.logEvents)) {
                        // Every instance has the same tier, so this step agrees for any pair that
                        // got this far.
                        PriorityTier tier = PriorityTier.DEFAULT;
                        if (tier.equals(tier)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long timeMs = this.requestTimeMs;
        long uptimeMs = this.requestUptimeMs;
        // Starts from 1000003. For each field in the order time, uptime, clientInfo, source, name,
        // events and tier, the field's hash is XORed in and the result is multiplied by 1000003,
        // with no multiplication after the tier. Each long is folded to an int by XORing its high
        // and low halves. For example, timeMs 0x100000002 folds to 2 ^ 1 = 3.
        int hashCode = (((((((int) (timeMs ^ (timeMs >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((uptimeMs >>> 32) ^ uptimeMs))) * 1000003) ^ this.clientInfo.hashCode()) * 1000003;
        Integer source = this.logSource;
        // A null source or name adds 0, which matches equals treating two nulls as equal.
        int hashCode2 = (hashCode ^ (source == null ? 0 : source.hashCode())) * 1000003;
        String sourceName = this.logSourceName;
        return ((((hashCode2 ^ (sourceName != null ? sourceName.hashCode() : 0)) * 1000003) ^ this.logEvents.hashCode()) * 1000003) ^ PriorityTier.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + "" + PriorityTier.DEFAULT + "}";
    }
}
