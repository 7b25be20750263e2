/*
 * Builds streaming 16-bit PCM AudioTracks tagged as speech and returns each one wrapped in a
 * LiveSessionAdapter. openTrack fixes the usage to media and picks the channel mask, and
 * createTrack fixes mono and takes the usage; both delegate to build. Instances themselves carry
 * only an int kind.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Held by kind: 3 is the factory of the 16-bit PCM playback tracks, wrapped in a LiveSessionAdapter
 * whose target is the AudioTrack; 0 is the empty result (INSTANCE) and the payload of a capture
 * progress callback.
 */
public final class EventData {
    public static final EventData INSTANCE = new EventData(0);

    public final int kind;

    public EventData(int kind) {
        this.kind = kind;
    }

    /** A media track for speech with the given channel count. */
    public static LiveSessionAdapter openTrack(int sampleRate, int channels, int bufferBytes) {
        // Any channel count other than 1 gives stereo, so 1 yields mono, while 2, or even 6,
        // yields stereo.
        return build(sampleRate, AudioAttributes.USAGE_MEDIA,
                channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, bufferBytes);
    }

    /** A mono speech track played with the given usage. */
    public static LiveSessionAdapter createTrack(int sampleRate, int usage, int bufferBytes) {
        // Unlike openTrack, the caller chooses the usage, and the output is always mono.
        return build(sampleRate, usage, AudioFormat.CHANNEL_OUT_MONO, bufferBytes);
    }

    /**
     * bufferBytes sets the stream buffer size; AudioTrack.Builder.build throws
     * UnsupportedOperationException when the device rejects this rate, mask and size.
     */
    public static LiveSessionAdapter build(int sampleRate, int usage, int channelMask, int bufferBytes) {
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(usage)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelMask)
                        .build())
                .setBufferSizeInBytes(bufferBytes)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        // The new track goes to the adapter with the fixed tag 29; nothing here releases it, so
        // the holder of the adapter owns it.
        return new LiveSessionAdapter(29, track);
    }
}
