/*
 * Builds a new uploader on every get: the kind picks json or proto, the factory's primary value is
 * the set of supported encodings, and its secondary and third values become the backend and router
 * of the ModelUploader.
 */
package unnamed;

import java.util.Set;
import java.util.function.Supplier;

/**
 * Makes a telemetry uploader from a transport factory (MetricsBuilder kind 20): kinds 0 and 2
 * send JSON, kinds 1 and 3 protocol buffers.
 */
public final class ClientFactory implements Supplier {
    public final int kind;
    public final MetricsBuilder factory;

    public ClientFactory(int kind, MetricsBuilder factory) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        Encoding encoding = new Encoding(this.kind == 0 || this.kind == 2 ? "json" : "proto");
        Set supported = (Set) this.factory.primary;
        // An unsupported encoding fails at get, and the message names the supported set.
        if (!supported.contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported by this factory. Supported encodings are: %s.", encoding, supported));
        }
        return new ModelUploader((BackendInfo) this.factory.secondary, encoding, new FontMatcher(1), (EventRouter) this.factory.third);
    }
}
