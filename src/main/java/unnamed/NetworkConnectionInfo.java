/*
 * Value holder for a network type and a mobile subtype, either of which may be null, with equality
 * and hash code computed from both fields.
 */
package unnamed;

public final class NetworkConnectionInfo extends f20
{
    public final e20 networkType;
    public final d20 mobileSubtype;
    
    public NetworkConnectionInfo(final e20 networkType, final d20 mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Fields are compared one at a time, with null equal only to null. Any mismatch jumps past
        // both returns and ends in false.
        if (o instanceof f20) {
            final f20 networkInfo = (f20)o;
            final e20 networkType = this.networkType;
            Label_0086: {
                if (networkType == null) {
                    if (((NetworkConnectionInfo)networkInfo).networkType != null) {
                        break Label_0086;
                    }
                }
                else if (!networkType.equals(((NetworkConnectionInfo)networkInfo).networkType)) {
                    break Label_0086;
                }
                final d20 mobileSubtype = this.mobileSubtype;
                if (mobileSubtype == null) {
                    if (((NetworkConnectionInfo)networkInfo).mobileSubtype == null) {
                        return true;
                    }
                }
                else if (mobileSubtype.equals(((NetworkConnectionInfo)networkInfo).mobileSubtype)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        final e20 networkType = this.networkType;
        int hashCode = 0;
        int hashCode2;
        if (networkType == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = networkType.hashCode();
        }
        // 0xF4243 is 1000003, so the hash is ((1000003 ^ h1) * 1000003) ^ h2, with null fields
        // counted as 0. With both fields null, the product wraps in int arithmetic to -721379959.
        final int n = (0xF4243 ^ hashCode2) * 1000003;
        final d20 mobileSubtype = this.mobileSubtype;
        if (mobileSubtype != null) {
            hashCode = mobileSubtype.hashCode();
        }
        return n ^ hashCode;
    }
    
    @Override
    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
