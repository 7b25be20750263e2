/*
 * Assembles a ManagedSession over the stored context, wiring each part as a provider so nothing is
 * created until first asked for. Executor, options, source, event store and scheduler providers
 * are set up first. cacheProvider comes last because its factory pulls all of them when it runs.
 * The no-argument constructor leaves context null, so context must be set before build() is
 * called.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The context the key store is read through.
 */
public final class Credentials {
    public Context context;

    public Credentials() {
    }

    public Credentials(Context context) {
        this.context = context;
    }

    /**
     * Wires the telemetry runtime over context. Every part is made on its first get(), so nothing
     * opens the event store before the runtime is asked for.
     */
    public final ManagedSession build() {
        Context appContext = this.context;
        ManagedSession session = new ManagedSession();
        // One single-thread executor is kept per session, because the provider is scoped; every
        // later get() returns that same executor.
        session.loaderProvider = ScopedProvider.of(() -> Executors.newSingleThreadExecutor());
        session.options = new ValueHolder(appContext);
        LiveSessionAdapter creationContext = new LiveSessionAdapter(0, session.options);
        session.sourceProvider = ScopedProvider.of(new TaggedHolder(session.options, creationContext, 0));
        // The event store schema captures appContext now but is built only on the provider's first
        // get().
        session.sessionProvider = ScopedProvider.of(new ServiceHolder(0, (Provider2) () -> new EventStoreSchema(appContext)));
        Provider2 workScheduler = ScopedProvider.of(() -> new MetricsBuilder(appContext, null, null, 0));
        // This factory runs on the first get() of cacheProvider and pulls the executor, store,
        // scheduler and source providers, which creates any of them still unmade.
        session.cacheProvider = ScopedProvider.of(() -> {
            Executor executor = (Executor) session.loaderProvider.get();
            SqlSchema store = (SqlSchema) session.sessionProvider.get();
            MetricsBuilder scheduler = (MetricsBuilder) workScheduler.get();
            // The same store object fills two constructor slots.
            SchedulerContext schedulerContext = new SchedulerContext(executor,
                    (TransportBackendRegistry) session.sourceProvider.get(), scheduler, store, store);
            // The uploader gets the store through its field rather than its constructor.
            MetricEvent uploader = new MetricEvent();
            uploader.store = store;
            return new EventRouter(new ImageConverterFactory(8), new TypedFactory(7), schedulerContext, uploader,
                    new ApiClient2(executor, store, scheduler));
        });
        return session;
    }
}
