/*
 * Declares a transcription configuration message whose fields start with non-zero defaults, such
 * as channelCount 1, gainFactor 0.85, maxSegmentSeconds 5 and sampleRateIndex -1. The default
 * instance registered when the class loads therefore carries these values.
 */
package unnamed;

public final class TranscriptionConfig extends GeneratedMessageBase {
    private static final TranscriptionConfig DEFAULT_INSTANCE;
    private int bitField0;
    private int channelCount = 1;
    private boolean enableAutoGain = true;
    private boolean enableNoiseSuppression = true;
    private float gainFactor = 0.85f;
    private int maxSegmentSeconds = 5;
    private int sampleRateIndex = -1;
    private float silenceRatio = 0.5f;
    private float vadThreshold = 0.3f;
    private float threshold;

    static {
        TranscriptionConfig transcriptionConfig = new TranscriptionConfig();
        DEFAULT_INSTANCE = transcriptionConfig;
        GeneratedMessageBase.registerDefaultInstance(TranscriptionConfig.class, transcriptionConfig);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Code 1 returns 1, code 3 the layout with its channel count verifier, 4 a new config, 5 a
        // SetupMessageBuilder and 6 the default; the rest return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", "", "", "", "", StatusCode.CHANNEL_COUNT_VERIFIER, "", "", "", ""});
            case 3:
                return new TranscriptionConfig();
            case 4:
                return new SetupMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
