/*
 * Snapshot of playback state with every field final and set once in the constructor. It bundles
 * the AudioEngine source, the AudioCapture listener and the AudioTrack with the channel count,
 * per-channel mute flags, position, timestamps, buffer size and duration. The two arrays are
 * stored as passed, not copied, so a caller's later changes show through.
 */
package unnamed;

import android.media.AudioTrack;

import com.calnomex.livevoiceinterpreter.AudioCapture;
import com.calnomex.livevoiceinterpreter.AudioEngine;

public final class PlaybackState {

    public final long bufferSize;
    public final long duration;
    public final int channelCount;
    public final boolean[] mutedChannels;

    public final long position;
    public final AudioEngine source;
    public final AudioCapture listener;
    public final AudioTrack track;
    public final long[] timestamps;

    public PlaybackState(AudioEngine source, int channelCount, boolean[] mutedChannels,
            AudioCapture listener, AudioTrack track, long position, long[] timestamps,
            long bufferSize, long duration) {
        this.source = source;
        this.channelCount = channelCount;
        this.mutedChannels = mutedChannels;
        this.listener = listener;
        this.track = track;
        this.position = position;
        this.timestamps = timestamps;
        this.bufferSize = bufferSize;
        this.duration = duration;
    }
}
