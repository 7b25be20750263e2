/*
 * Registers, once when the class is loaded, an IndexedEntry with index 26 wrapping a
 * ConfigSupplier under a new RegistryKey in ServiceLocator's shared registry.
 */
package unnamed;

public abstract class AppInitializer {

    public static volatile ComponentList service;

    static {
        ServiceLocator reg = ServiceLocator.INSTANCE;
        RegistryKey key = RegistryKey.create();
        ConfigSupplier supplier = new ConfigSupplier(0);
        reg.registry.register(key, new IndexedEntry(26, supplier));
    }
}
