/*
 * Looks up native libraries by name in a shared two-slot BoundedCache that is created on first
 * lookup; the no-argument check always reports loaded.
 */
package unnamed;

public abstract class NativeLoader {
    public static BoundedCache cache;

    public static boolean load() {
        return isLoaded();
    }

    public static boolean isLoaded() {
        return true;
    }

    /**
     * Rejects a null name before building the key; both locks use the same class monitor, so the
     * nesting is reentrant and cache creation and lookup happen under one lock.
     */
    public static NativeLibrary load(String str) {
        NativeLibrary nativeLibrary;
        synchronized (NativeLoader.class) {
            if (str == null) {
                throw new NullPointerException("Null libraryName");
            }
            LibraryKey libraryKey = new LibraryKey(str);
            synchronized (NativeLoader.class) {
                BoundedCache boundedCache = cache;
                if (boundedCache == null) {
                    boundedCache = new BoundedCache(2);
                    cache = boundedCache;
                }
                nativeLibrary = (NativeLibrary) boundedCache.get(libraryKey);
            }
        }
        return nativeLibrary;
    }
}
