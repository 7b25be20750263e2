/*
 * Wraps one ComponentResolver. DEFAULT chains only the ModuleDefaults resolver, which accepts
 * generated message classes alone.
 */
package unnamed;

/**
 * The message info resolvers a protobuf schema factory consults when it is given none.
 */
public final class ModuleConfig {
    public static final ModuleConfig DEFAULT = new ModuleConfig(new ResolverChain(ModuleDefaults.INSTANCE));

    public final ComponentResolver resolver;

    public ModuleConfig(ComponentResolver resolver) {
        this.resolver = resolver;
    }
}
