/*
 * The constructor gathers components from the given list and from every registrar, checks them
 * with DependencyResolver, and maps each one to a lazy provider that calls build. build runs the
 * component's factory with this registry, so a factory can fetch its dependencies through get and
 * setOf. find and setOf scan the whole map on each call: scope 0 yields a single provider, any
 * other scope adds to a set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ML Kit components of one context. Each registrar is a Provider2 whose value is the
 * collection of Components it contributes. A component is built by its factory on first request
 * and kept; scope 0 components provide one value per type, the others add to the set of a type.
 */
public final class ComponentRegistry {
    public final HashMap components = new HashMap();
    public final AtomicReference eagerInitState = new AtomicReference();
    public final HashMap values = new HashMap();

    public ComponentRegistry(ArrayList registrars, ArrayList given) {
        ArrayList all = new ArrayList(given);
        for (Object registrar : registrars) {
            // Each registrar's get runs once, here in the constructor, even if none of its
            // components is ever requested.
            all.addAll((Collection) ((Provider2) registrar).get());
        }
        try {
            DependencyResolver.resolve(all);
        } catch (StatusException e) {
            // A dependency failure is rethrown unchecked, so a bad component graph fails
            // construction.
            throw new IllegalArgumentException(e);
        }
        for (Object o : all) {
            Component component = (Component) o;
            components.put(component, (Provider2) () -> build(component));
        }
    }

    /**
     * Synchronized, so the first build and its caching are atomic and concurrent requests share
     * one instance. A factory that calls get on its own thread re-enters the same lock. A null
     * factory result is cached too, because containsKey is checked rather than the value.
     */
    public final synchronized Object build(Component component) {
        if (!values.containsKey(component)) {
            values.put(component, component.factory.createComponent(this));
        }
        return values.get(component);
    }

    /** In the default context every component is eager: each one in the map is built now. */
    public final void initializeEagerComponents(Map snapshot, boolean isDefault) {
        // Outside the default context nothing is built here; components wait for their first
        // request.
        if (!isDefault) {
            return;
        }
        for (Object provider : snapshot.values()) {
            ((Provider2) provider).get();
        }
    }

    /** The provider of the scope 0 component that provides type, or null when none does. */
    public final synchronized Provider2 find(Class type) {
        for (Object o : components.keySet()) {
            Component component = (Component) o;
            // If more than one scope 0 component provides type, the provider returned depends on
            // HashMap iteration order.
            if (component.scope == 0 && component.providedTypes.contains(type)) {
                return (Provider2) components.get(component);
            }
        }
        return null;
    }

    public final Object get(Class type) {
        Provider2 provider = find(type);
        return provider == null ? null : provider.get();
    }

    /** The values of every set component that provides type. */
    public final Set setOf(Class type) {
        // Providers are collected under the lock but called after it is released, though build
        // takes the lock again for each one.
        ArrayList providers = new ArrayList();
        synchronized (this) {
            for (Object o : components.keySet()) {
                Component component = (Component) o;
                if (component.scope != 0 && component.providedTypes.contains(type)) {
                    providers.add(components.get(component));
                }
            }
        }
        // A HashSet merges equal values, so two components yielding equal objects contribute one
        // element. A type no set component provides gives an empty set.
        HashSet result = new HashSet();
        for (Object provider : providers) {
            result.add(((Provider2) provider).get());
        }
        return result;
    }
}
