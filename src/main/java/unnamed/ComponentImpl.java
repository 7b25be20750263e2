/*
 * An immutable pair of the context and logging config, both fixed at construction.
 */
package unnamed;

/**
 * The ML Kit component built from the registry's AppContext and LoggerConfig.
 */
public final class ComponentImpl {
    public final AppContext appContext;
    public final LoggerConfig config;

    public ComponentImpl(AppContext appContext, LoggerConfig config) {
        this.appContext = appContext;
        this.config = config;
    }
}
