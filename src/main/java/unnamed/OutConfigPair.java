/*
 * Immutable holder for two output configurations; neither is checked for null, and both are kept
 * as the same objects passed in.
 */
package unnamed;

/** The two output configurations one processor input is split into. */
public final class OutConfigPair {
    public final OutConfig primaryOutConfig;
    public final OutConfig secondaryOutConfig;

    public OutConfigPair(OutConfig primaryOutConfig, OutConfig secondaryOutConfig) {
        this.primaryOutConfig = primaryOutConfig;
        this.secondaryOutConfig = secondaryOutConfig;
    }
}
