package unnamed;

public final class DefaultOptions {
    public static final OptionsSet DEFAULT_OPTIONS;

    static {
        ConfigPair pair =
                new ConfigPair(ImageConverterFactory.IMAGE_CONVERTER, CameraSizeHolder.EMPTY);

        HelperBuilder builder = new HelperBuilder(3);
        OptionMap map = builder.map;
        map.put(SessionConfig.DEFAULT_OPTION, 4);
        map.put(CaptureRequestOptions.OPTION_INT_VALUE, Integer.valueOf(0));
        map.put(CaptureRequestOptions.OPTION_CONFIG_PAIR, pair);
        map.put(OptionsSet.OPTION_INT_VALUE, Integer.valueOf(0));
        map.put(FrameOptions.OPTION_REQUEST, CaptureRequest2.DEFAULT);

        DEFAULT_OPTIONS = new OptionsSet(OptionMaps.copyOf(map));
    }
}
