/*
 * On each get, passes the host of getter's URL and the list inputs currently returns to the
 * interceptor's cleaner, and returns its result; nothing is resolved or cached at construction.
 */
package unnamed;

import java.util.List;

public final class ResolveTask extends BaseLambda implements ValueSupplier {
    public final ChainCheckConfig interceptor;
    public final ListSource inputs;
    public final RouteTarget getter;

    public ResolveTask(ChainCheckConfig interceptor, ListSource inputs, RouteTarget getter) {
        this.interceptor = interceptor;
        this.inputs = inputs;
        this.getter = getter;
    }

    @Override
    public final Object get() {
        wg1 commander = interceptor.cleaner;
        List interceptors = inputs.items();
        return commander.a(getter.url.host(), interceptors);
    }
}
