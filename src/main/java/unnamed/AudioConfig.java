/*
 * Message type holding a gain, a ratio, a name and two int fields, whose single default instance
 * is built in the static block and registered with GeneratedMessageBase. dynamicMethod answers
 * numbered requests: 1 gives the byte 1, 3 the MessageInfo schema, 4 a new empty instance, 5 a
 * ProtoBuilder over the default, 6 the default itself; all other numbers give null.
 */
package unnamed;

public final class AudioConfig extends GeneratedMessageBase
{


    private static final AudioConfig DEFAULT_INSTANCE;

    static {
        AudioConfig defaultInstance = new AudioConfig();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(AudioConfig.class, defaultInstance);
    }

    private int bitField;
    private float gain;
    private float ratio;
    private String name = "";
    private int flags;



    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message){
        // The request number is shifted down by one, so request 3 reaches case 2 and request 2
        // falls through to null.
        switch (parameter - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // StatusCode.AUDIO_CONFIG_VERIFIER is the sixth schema entry, after five empty
                // strings.
                Object[] objects = new Object[]{"", "", "", "", "", StatusCode.AUDIO_CONFIG_VERIFIER};
                AudioConfig defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new AudioConfig();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }


}
