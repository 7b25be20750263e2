/*
 * Immutable pairing of an ImageConverterFactory key with a CameraSizeHolder value, both fixed at
 * construction.
 */
package unnamed;

public final class ConfigPair {

    public final ImageConverterFactory key;
    public final CameraSizeHolder value;

    public ConfigPair(ImageConverterFactory key, CameraSizeHolder value) {
        super();
        this.key = key;
        this.value = value;
    }
}
