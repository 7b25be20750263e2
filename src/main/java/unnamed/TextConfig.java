/*
 * A generated lite message whose dynamicMethod answers the runtime's numbered requests: an
 * initialization flag, the field layout, new instances, a builder, or the shared default instance.
 * The fields are private and are reached only through the layout that MessageInfo describes.
 */
package unnamed;

public final class TextConfig extends GeneratedMessageBase {

    @Override
    public final Object dynamicMethod(int which, GeneratedMessageBase argument) {
        // Requests are shifted down by one. For example, 1 returns the byte 1, 3 the MessageInfo,
        // 4 a new TextConfig, 5 a builder around the default instance and 6 the default instance.
        // Any other number returns null.
        final int which1 = which - 1;
        if (which1 != 0) {
            if (which1 != 2) {
                if (which1 != 3) {
                    if (which1 != 4) {
                        if (which1 != 5) {
                            return null;
                        }
                        return TextConfig.DEFAULT_INSTANCE;
                    }
                    return new LiteDefaultInstance(TextConfig.DEFAULT_INSTANCE);
                } else {
                    return new TextConfig();
                }
            }
            Object[] infoFields = {"", "", "", "", "", "", StatusCode.ALLOW_SET_17};
            TextConfig defaultInstance = TextConfig.DEFAULT_INSTANCE;

            String info = "";
            return new MessageInfo(defaultInstance, info, infoFields);
        }
        return (byte) 1;
    }

    private String text_ = "";

    private ViewList conversions_;

    private int currentFontFamily_;

    private int selectedTypefaceStyle_;

    private boolean italic_;

    private int textSize_;

    static {
        // The static block assigns the blank final declared below, which Java allows by simple
        // name. It registers that instance with the message base as the class loads.
        GeneratedMessageBase.registerDefaultInstance(TextConfig.class, DEFAULT_INSTANCE = new TextConfig());
    }

    private static final TextConfig DEFAULT_INSTANCE;
}
