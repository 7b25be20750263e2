/*
 * Declares a settings message whose single default instance is built and registered with the base
 * class when the class loads. dynamicMethod returns that instance, a new instance, a builder or a
 * field layout on request.
 */
package unnamed;

public final class AudioSettings extends GeneratedMessageBase {
    private static final AudioSettings DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled;
    private ViewList mode = ByteStrings.EMPTY;
    private boolean muted;
    private float volume;
    private int channels = 1;
    private AudioSource source;
    private boolean active;

    static {
        AudioSettings audioSettings = new AudioSettings();
        DEFAULT_INSTANCE = audioSettings;
        GeneratedMessageBase.registerDefaultInstance(AudioSettings.class, audioSettings);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Code 1 yields 1, code 3 the field layout, 4 a new message, 5 a builder and 6 the default
        // instance; code 2 and every other code give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", StatusCode.AUDIO_MODE_VERIFIER, "", "", "", StatusCode.CHANNELS_VERIFIER, "", "", ""});
            case 3:
                return new AudioSettings();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
