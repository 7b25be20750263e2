/*
 * Holds two shared quirk lists, core and camera2, as public static fields that start empty.
 */
package unnamed;

/** The core quirks of this device; a device with no known problem has none. */
public final class CoreQuirkRegistry {
    public static final ComponentList QUIRKS = new ComponentList();
    /** The camera2 quirks of this device, kept apart from the core ones. */
    public static final ComponentList CAMERA2_QUIRKS = new ComponentList();
}
