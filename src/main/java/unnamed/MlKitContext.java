/*
 * Keeps one process-wide MlKitContext under a static lock. initialize creates it, discovers
 * registrars against the application context and builds a ComponentRegistry that also serves that
 * context and the instance itself. get then resolves components by class through that registry.
 * initialize must run exactly once before getInstance, while initializeIfNeeded reuses an existing
 * instance.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class MlKitContext {
    public static MlKitContext instance;
    public static final Object lock = new Object();
    public ComponentRegistry componentRegistry;

    public static MlKitContext getInstance() {
        MlKitContext mlKitContext;
        synchronized (lock) {
            Checks.checkState("MlKitContext has not been initialized", instance != null);
            mlKitContext = instance;
            Checks.checkNotNull(mlKitContext);
        }
        return mlKitContext;
    }

    public static MlKitContext initializeIfNeeded(Context context) {
        synchronized (lock) {
            return instance != null ? instance : initialize(context);
        }
    }

    public static MlKitContext initialize(Context context) {
        synchronized (lock) {
            Checks.checkState("MlKitContext is already initialized", instance == null);
            MlKitContext mlKitContext = new MlKitContext();
            // The instance field is set before componentRegistry, but getInstance waits on the
            // same lock until initialize returns.
            instance = mlKitContext;
            // The application context, when present, is used both for discovery and as the
            // registered Context component.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            new CallbackExecutor(4);
            RegistrarDiscovery discovery = new RegistrarDiscovery();
            discovery.context = context;
            ArrayList registrars = discovery.discover();
            ArrayList lazyRegistrars = new ArrayList();
            ArrayList components = new ArrayList();
            lazyRegistrars.addAll(registrars);
            // Registering the context here is what getContext later resolves.
            components.add(Component.of(context, Context.class));
            components.add(Component.of(mlKitContext, MlKitContext.class));
            ComponentRegistry registry = new ComponentRegistry(lazyRegistrars, components);
            mlKitContext.componentRegistry = registry;
            AtomicReference initState = registry.eagerInitState;
            Boolean bool = Boolean.TRUE;
            // Only the first caller initializes the eager components
            while (true) {
                // The compare-and-set from null to TRUE lets one caller copy the components under
                // the registry's monitor and initialize the eager ones; a caller that finds any
                // other non-null state just leaves.
                if (initState.compareAndSet(null, bool)) {
                    HashMap snapshot = new HashMap();
                    synchronized (registry) {
                        HashMap current = registry.components;
                        snapshot.putAll(current);
                    }
                    registry.initializeEagerComponents(snapshot, true);
                    break;
                }
                if (initState.get() != null) {
                    break;
                }
            }
            return instance;
        }
    }

    public final Object get(Class cls) {
        // Requires this object to still be the static instance.
        Checks.checkState("MlKitContext has been deleted", instance == this);
        Checks.checkNotNull(this.componentRegistry);
        return this.componentRegistry.get(cls);
    }

    public final Context getContext() {
        return (Context) get(Context.class);
    }
}
