/*
 * Value object that pairs a primary and a secondary OutConfig, with equality, hashing and text
 * form built from both fields.
 */
package unnamed;

public final class DualOutConfig {

    public final OutConfig primaryOutConfig;
    public final OutConfig secondaryOutConfig;

    public DualOutConfig(OutConfig primaryOutConfig, OutConfig secondaryOutConfig) {
        super();
        this.primaryOutConfig = primaryOutConfig;
        this.secondaryOutConfig = secondaryOutConfig;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }

        // Both fields must be non-null, because equals and hashCode call methods on them directly.
        if(other instanceof DualOutConfig) {
            if(this.primaryOutConfig.equals(((DualOutConfig)other).primaryOutConfig)) {
                if(this.secondaryOutConfig.equals(((DualOutConfig)other).secondaryOutConfig)) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // XORs the first hash with 1000003 and multiplies by 1000003, letting int overflow wrap,
        // then XORs in the second hash. Because of this, swapping the two configs usually changes
        // the result.
        return (this.primaryOutConfig.hashCode() ^ 1000003) * 1000003 ^ this.secondaryOutConfig.hashCode();
    }

    @Override
    public final String toString() {
        return "DualOutConfig{primaryOutConfig=" + this.primaryOutConfig + ", secondaryOutConfig=" + this.secondaryOutConfig + "}";
    }
}
