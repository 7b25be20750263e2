/*
 * Immutable record of one ML event: the constructor copies every field of a MetricsEventBuilder at
 * the moment it runs, so later reassignment of builder fields does not reach this event. toString
 * joins width and height as "WxH".
 */
package unnamed;

/**
 * One logged ML event.
 */
public final class MetricsEvent {
    public final int kind;
    public final ErrorCode errorCode;
    public final boolean isFirstLoad;
    public final ModelOptions modelOptions;
    public final long durationMs;
    public final int imageWidth;
    public final int imageHeight;
    public final ImageInfo imageInfo;

    public MetricsEvent(MetricsEventBuilder builder) {
        this.kind = builder.kind;
        this.errorCode = builder.errorCode;
        this.isFirstLoad = builder.isFirstLoad;
        this.modelOptions = builder.modelOptions;
        this.durationMs = builder.durationMs;
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
        this.imageInfo = builder.imageInfo;
    }

    @Override
    public final String toString() {
        // imageInfo is printed only when it is non-null, so events that never set it, such as kind
        // 25, end right after the image size.
        return "MetricsEvent{kind=" + kind + ", errorCode=" + errorCode + ", isFirstLoad=" + isFirstLoad
                + ", modelOptions=" + modelOptions + ", durationMs=" + durationMs + ", image=" + imageWidth + "x"
                + imageHeight + (imageInfo != null ? ", imageInfo=" + imageInfo : "") + "}";
    }
}
