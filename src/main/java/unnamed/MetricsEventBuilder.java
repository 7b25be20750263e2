/*
 * Mutable holder filled field by field and then handed to the MetricsEvent constructor. Only kind
 * is fixed at construction; every other field starts at Java's zero, false or null default.
 */
package unnamed;

/**
 * Collects the fields of one logged ML event (kind 25: an on-device text detection; 26: an input
 * image construction, described by imageInfo).
 */
public final class MetricsEventBuilder {
    public final int kind;
    public ErrorCode errorCode;
    public boolean isFirstLoad;
    public ModelOptions modelOptions;
    public long durationMs;
    public int imageWidth;
    public int imageHeight;
    public ImageInfo imageInfo;

    public MetricsEventBuilder(int kind) {
        this.kind = kind;
    }
}
