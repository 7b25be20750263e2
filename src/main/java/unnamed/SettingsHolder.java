/*
 * Builds one shared AnalysisOptions when the class loads, from a UseCaseBuilder option map set to
 * priority 2, aspect ratio 0, a resolution strategy pairing IMAGE_CONVERTER with an empty size,
 * and the default output format.
 */
package unnamed;

public final class SettingsHolder {
    public static final AnalysisOptions settings;

    static {
        ImageConverterFactory converter = ImageConverterFactory.IMAGE_CONVERTER;
        CameraSizeHolder emptySize = CameraSizeHolder.EMPTY;
        ConfigPair pair = new ConfigPair(converter, emptySize);
        UseCaseBuilder registry = new UseCaseBuilder(2);
        CaptureOption option = UseCaseOptions.PRIORITY; Integer two = 2;
        MutableAttributeSet map = registry.options;
        map.put(option, two);
        map.put(CaptureRequestOptions.ASPECT_RATIO, 0);
        map.put(CaptureRequestOptions.RESOLUTION_STRATEGY, pair);
        map.put(OutputOptions.FORMAT, OutputFormat.DEFAULT);
        settings = new AnalysisOptions(AttributeBundle.from(map));
    }
}
