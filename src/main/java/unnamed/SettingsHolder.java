package unnamed;

public final class SettingsHolder {
    public static final AnalysisConfig settings;

    static {
        Converter converter = Converter.IMAGE_CONVERTER;
        SizeRule emptySize = SizeRule.EMPTY;
        SizeStrategy pair = new SizeStrategy(converter, emptySize);
        ConfigBuilder registry = new ConfigBuilder(1);
        ConfigOption option = UseCaseOptions.PRIORITY; Integer two = 2;
        MutableOptions map = registry.options;
        map.put(option, two);
        map.put(ImageOutputOptions.ASPECT_RATIO, 0);
        map.put(ImageOutputOptions.RESOLUTION_STRATEGY, pair);
        map.put(OutputOptions.FORMAT, OutputFormat.DEFAULT);
        settings = new AnalysisConfig(ImmutableOptions.from(map));
    }
}
