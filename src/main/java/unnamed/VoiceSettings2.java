/*
 * Declares a voice settings message with float and timestamp fields. Unlike the other messages it
 * keeps a per-instance byte flag, starting at 2, which dispatch code 1 returns.
 */
package unnamed;

public final class VoiceSettings2 extends GeneratedMessageBase {
    private static final VoiceSettings2 DEFAULT_INSTANCE;
    private int bitField0;
    private float gain;
    private float pitch;
    private long timestamp;
    private float volume;
    private float smoothing;
    private byte flags = 2;
    private float rate;

    static {
        VoiceSettings2 voiceSettings2 = new VoiceSettings2();
        DEFAULT_INSTANCE = voiceSettings2;
        GeneratedMessageBase.registerDefaultInstance(VoiceSettings2.class, voiceSettings2);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.flags);
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new VoiceSettings2();
            case 4:
                return new LiteDefaultInstance(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Every code other than 1 and 3 to 6 overwrites the flag, setting 1 when a message
                // argument is passed and 0 when it is null, and returns null.
                this.flags = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
