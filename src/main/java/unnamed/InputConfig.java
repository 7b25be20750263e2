/*
 * Immutable key that pairs two SwitchingConsumer edges with input and output format codes.
 * Equality and the hash are both built from these four fields.
 */
package unnamed;

public final class InputConfig {
    public final SwitchingConsumer edge;
    public final SwitchingConsumer postviewEdge;
    public final int inputFormat;
    public final int outputFormat;

    public InputConfig(SwitchingConsumer edge, SwitchingConsumer postviewEdge, int inputFormat, int outputFormat) {
        this.edge = edge;
        this.postviewEdge = postviewEdge;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof InputConfig) {
                InputConfig inputConfig = (InputConfig) obj;
                // Edges compare by reference and formats by value.
                if (this.edge == inputConfig.edge && this.postviewEdge == inputConfig.postviewEdge && this.inputFormat == inputConfig.inputFormat && this.outputFormat == inputConfig.outputFormat) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in by XOR and then multiplied by 1000003. Both edges must be
        // non-null, or hashCode throws NullPointerException.
        return ((((((this.edge.hashCode() ^ 1000003) * 1000003) ^ this.postviewEdge.hashCode()) * 1000003) ^ this.inputFormat) * 1000003) ^ this.outputFormat;
    }

    @Override
    public final String toString() {
        return "In{edge=" + this.edge + ", postviewEdge=" + this.postviewEdge + ", inputFormat=" + this.inputFormat + ", outputFormat=" + this.outputFormat + "}";
    }
}
