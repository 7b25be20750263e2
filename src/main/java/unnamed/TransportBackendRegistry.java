/*
 * Lazily creates and caches one TransportBackend per name. getBackend looks up a factory by name,
 * builds the backend from the stored context and clocks, and keeps it for later calls. All lookups
 * and creation happen under the instance lock.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class TransportBackendRegistry {

    public final HashMap backends;
    public final TaggedHolder factories;
    public final MetricsBuilder config;

    public TransportBackendRegistry(Context context, MetricsBuilder config) {
        TaggedHolder holder = new TaggedHolder(context, 21);
        this.backends = new HashMap<>();
        this.factories = holder;
        this.config = config;
    }

    public final TransportBackend getBackend(String name) {
        TransportBackend backend;
        synchronized (this) {
            if (!this.backends.containsKey(name)) {
                CctBackendFactory factory = this.factories.getBackendFactory(name);
                // A name with no factory returns null and is not cached, so each later call looks
                // the factory up again.
                if (factory == null) {
                    return null;
                }

                MetricsBuilder settings = this.config;
                Context context = (Context) settings.context;
                Clock wallClock = (Clock) settings.wallClock;
                Clock monotonicClock = (Clock) settings.monotonicClock;
                TransportBackend created = factory.create(new BackendContext(context, wallClock, monotonicClock, name));
                // Caching inside the lock means concurrent callers asking for one name all get the
                // same backend.
                this.backends.put(name, created);
                return created;
            }

            backend = (TransportBackend) this.backends.get(name);
        }

        return backend;
    }
}
