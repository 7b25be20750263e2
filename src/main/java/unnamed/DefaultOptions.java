/*
 * Builds one shared OptionsSet at class load. A UseCaseBuilder's mutable attribute map gets
 * priority 4, two zero integer options, an image-converter config pair with an empty size holder,
 * and the default capture request. The filled map is then passed through AttributeBundle.copyOf
 * into DEFAULT_OPTIONS.
 */
package unnamed;

public final class DefaultOptions {
    public static final OptionsSet DEFAULT_OPTIONS;

    static {
        ConfigPair pair =
                new ConfigPair(ImageConverterFactory.IMAGE_CONVERTER, CameraSizeHolder.EMPTY);

        UseCaseBuilder builder = new UseCaseBuilder(3);
        MutableAttributeSet map = builder.options;
        map.put(UseCaseOptions.PRIORITY, 4);
        map.put(CaptureRequestOptions.OPTION_INT_VALUE, Integer.valueOf(0));
        map.put(CaptureRequestOptions.OPTION_CONFIG_PAIR, pair);
        map.put(OptionsSet.OPTION_INT_VALUE, Integer.valueOf(0));
        map.put(FrameOptions.OPTION_REQUEST, CaptureRequest2.DEFAULT);

        DEFAULT_OPTIONS = new OptionsSet(AttributeBundle.copyOf(map));
    }
}
