/*
 * Message type holding a bit field and six float paddings and spacings, whose default instance is
 * built and registered in the static block. dynamicMethod shifts the request number down by one: 1
 * gives the byte 1, 3 a schema with seven empty entries, 4 a new instance, 5 an EmptyMessage over
 * the default, 6 the default; others give null.
 */
package unnamed;

public final class SpacingConfig extends GeneratedMessageBase
{


    private static final SpacingConfig DEFAULT_INSTANCE;

    static {
        SpacingConfig defaultInstance = new SpacingConfig();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(SpacingConfig.class, defaultInstance);
    }

    private int bitField;
    /**
     * Each instance, the default one included, starts with start, end, inner and outer values of
     * 10.0f and top and bottom values of 5.0f.
     */
    private float startPadding = 10.0f;
    private float endPadding = 10.0f;
    private float topPadding = 5.0f;
    private float bottomPadding = 5.0f;
    private float innerSpacing = 10.0f;
    private float outerSpacing = 10.0f;



    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message) {
        switch (parameter - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                SpacingConfig defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new SpacingConfig();
            case 4:
                // The builder request gives an EmptyMessage built around the default instance.
                return new EmptyMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }



}
