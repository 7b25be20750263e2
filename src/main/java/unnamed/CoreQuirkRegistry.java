package unnamed;

/** The core quirks of this device; a device with no known problem has none. */
public final class CoreQuirkRegistry {
    public static final ComponentList QUIRKS = new ComponentList();
}
