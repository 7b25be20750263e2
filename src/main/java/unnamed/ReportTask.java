/*
 * Builds the analytics record for one detection on demand: getAnalyticsSource fills a metrics
 * event builder from the stored cost, error code, frame size and loader options, wraps it in a
 * logger setup request and returns that inside a CloudAudioCallback.
 */
package unnamed;

/**
 * The logged source of one on-device text detection: how long it took, how it ended and the
 * frame's size.
 */
public final class ReportTask implements SourceProvider {
    public final ModelLoader loader;
    public final long costMs;
    public final ErrorCode errorCode;
    public final BitmapHolder frame;

    public ReportTask(ModelLoader loader, long costMs, ErrorCode errorCode, BitmapHolder frame) {
        this.loader = loader;
        this.costMs = costMs;
        this.errorCode = errorCode;
        this.frame = frame;
    }

    @Override
    public final CloudAudioCallback getAnalyticsSource() {
        MetricsEventBuilder builder = new MetricsEventBuilder(25);
        builder.errorCode = errorCode;
        // ModelLoader.firstLoad is static and is read when this method runs, not when the task was
        // built.
        builder.isFirstLoad = ModelLoader.firstLoad;
        Job modelType = new Job();
        // The model type comes from the loader's options as they stand when the record is built.
        modelType.value = ModelTypes.fromType(loader.options.getTimeoutMillis());
        builder.modelOptions = new ModelOptions(modelType);
        builder.durationMs = costMs;
        builder.imageWidth = frame.width;
        builder.imageHeight = frame.height;
        LoggerSetupBuilder request = new LoggerSetupBuilder();
        request.logger = new MetricsEvent(builder);
        return new CloudAudioCallback(request, 0);
    }
}
