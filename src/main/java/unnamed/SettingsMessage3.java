/*
 * Defines a protobuf-lite style message with two ints, a nested config and a label, and
 * dynamicMethod serves its operations from a shared default instance that is registered when the
 * class loads.
 */
package unnamed;

public final class SettingsMessage3 extends GeneratedMessageBase
{
    private static final SettingsMessage3 DEFAULT_INSTANCE;
    private int flags;
    private int count;
    private ConfigPayload config;
    private String label;

    public SettingsMessage3() {
        this.label = "";
    }

    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessageBase generatedMessageLite) {
        switch (n-1) {
            default: {
                return null;
            }
            case 5: {
                return SettingsMessage3.DEFAULT_INSTANCE;
            }
            case 4: {
                // Builders for this message are LiteDefaultInstance objects seeded with the
                // default instance.
                return new LiteDefaultInstance(SettingsMessage3.DEFAULT_INSTANCE);
            }
            case 3: {
                return new SettingsMessage3();
            }
            case 2: {
                // Schema info pairs the default instance with its field-description object array.
                return new MessageInfo(SettingsMessage3.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "" });
            }
            case 0:
                // Always returns 1, so instances count as initialized without any check.
                return (byte) 1;
        }
    }

    static {
        DEFAULT_INSTANCE = new SettingsMessage3();
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage3.class, SettingsMessage3.DEFAULT_INSTANCE);
    }
}
