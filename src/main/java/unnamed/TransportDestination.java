/*
 * Holds where telemetry goes; INSTANCE is fixed when the class loads, so later changes to the
 * system property have no effect on it.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The telemetry destination: encodings it takes, and the endpoint and API key packed into the
 * backend extras. The endpoint comes from the system property telemetry.endpoint; without it the
 * backend uses its own.
 */
public final class TransportDestination {
    /**
     * The set cannot be changed after creation; proto and json are the only encodings listed.
     */
    public static final Set<Encoding> SUPPORTED_ENCODINGS = Collections.unmodifiableSet(new HashSet<>(java.util.Arrays.asList(new Encoding("proto"), new Encoding("json"))));
    public static final TransportDestination INSTANCE = new TransportDestination(System.getProperty("telemetry.endpoint"), null);
    public final String endpoint;
    public final String apiKey;

    public TransportDestination(String endpoint, String apiKey) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
    }
}
