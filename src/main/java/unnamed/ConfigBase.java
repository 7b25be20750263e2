/*
 * Abstract base with a no-op prepare; the no-argument constructor delegates with a new
 * ImageSettings.
 */
package unnamed;

public abstract class ConfigBase {
    public final void prepare() {
    }

    public ConfigBase(ImageSettings imageSettings) {
    }

    public ConfigBase() {
        this(new ImageSettings());
    }
}
