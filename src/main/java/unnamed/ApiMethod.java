/*
 * An immutable holder: all four fields are final and set once in the constructor. The features and
 * the call are held as plain Objects, so whoever reads them must cast.
 */
package unnamed;

/**
 * One Play services API call: the features it needs, whether missing features are installed
 * first, and the call itself (a ShortcutStore holding a ClientCall).
 */
public final class ApiMethod {
    public final Object features;
    public final boolean autoResolvesMissingFeatures;
    public final Object callHolder;
    public final int methodKey;

    public ApiMethod(Object callHolder, Object features, boolean autoResolvesMissingFeatures, int methodKey) {
        this.callHolder = callHolder;
        this.features = features;
        this.autoResolvesMissingFeatures = autoResolvesMissingFeatures;
        this.methodKey = methodKey;
    }
}
