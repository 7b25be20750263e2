/*
 * Tries its resolvers in array order. isLazy is true when any resolver's isLazy is true, and
 * resolveOrFail delegates to the first resolver whose isLazy holds, so an earlier resolver wins
 * over a later one.
 */
package unnamed;

/**
 * Asks each resolver in turn; the first that can give a class's message info gives it.
 */
public final class ResolverChain implements ComponentResolver {
    public final ComponentResolver[] resolvers;

    public ResolverChain(ComponentResolver... resolvers) {
        this.resolvers = resolvers;
    }

    @Override
    public final boolean isLazy(Class cls) {
        for (ComponentResolver resolver : resolvers) {
            if (resolver.isLazy(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageInfo resolveOrFail(Class cls) {
        for (ComponentResolver resolver : resolvers) {
            if (resolver.isLazy(cls)) {
                return resolver.resolveOrFail(cls);
            }
        }
        // Reached when no resolver claims the class, which includes an empty chain.
        throw new UnsupportedOperationException("No factory is available for message type: " + cls.getName());
    }
}
