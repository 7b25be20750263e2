package unnamed;

/**
 * Image settings a ConfigBase starts from.
 */
public final class ImageSettings {
}
