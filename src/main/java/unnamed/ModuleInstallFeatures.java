/*
 * ALL is a shared zero-length array.
 */
package unnamed;

/**
 * Features the module install client asks Play services for.
 */
public final class ModuleInstallFeatures {
    public static final ParcelableVersion[] ALL = new ParcelableVersion[0];
}
