/*
 * Writes PCM16 mono audio to an AudioTrack without blocking. For the software echo canceller, it
 * also copies each written chunk into a far-end reference ring, keyed by the frame at which that
 * chunk should play. The one-element arrays passed to the constructor are state shared with
 * whoever builds the writer: the played frame count, the write time, and the first-write and
 * timestamp-seen flags. Each write advances the frame count, updates AudioCapture counters,
 * restarts playback if it stopped, reports the first write of a matching pipeline, and then
 * estimates the playback time used to place the samples.
 */
package com.calnomex.livevoiceinterpreter;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.Arrays;

import unnamed.DrainEventTask;
import unnamed.PcmSilenceFilter;
import unnamed.PcmSink;
import unnamed.SessionHelper;
import unnamed.TimestampedFrame;
import unnamed.UsageKey;

public final class AudioTrackWriter implements PcmSink {
    public final AudioEngine owner;
    public final AudioTrack track;
    public final long[] playedFrames;
    public final AudioCapture capture;
    public final boolean useWallClock;
    public final long[] writeTimes;
    public final long writeTimeBase;
    public final boolean[] firstWriteDone;
    public final long syncId;
    public final AudioTimestamp lastTimestamp;
    public final boolean[] timestampValid;
    public final PcmSilenceFilter silenceFilter;

    public AudioTrackWriter(AudioEngine owner, AudioTrack track, long[] playedFrames, AudioCapture capture, boolean useWallClock, long[] writeTimes, long writeTimeBase, boolean[] firstWriteDone, long syncId, AudioTimestamp lastTimestamp, boolean[] timestampValid, PcmSilenceFilter silenceFilter) {
        this.owner = owner;
        this.track = track;
        this.playedFrames = playedFrames;
        this.capture = capture;
        this.useWallClock = useWallClock;
        this.writeTimes = writeTimes;
        this.writeTimeBase = writeTimeBase;
        this.firstWriteDone = firstWriteDone;
        this.syncId = syncId;
        this.lastTimestamp = lastTimestamp;
        this.timestampValid = timestampValid;
        this.silenceFilter = silenceFilter;
    }

    @Override
    public final int write(byte[] data, int offset, int size) {
        // WRITE_NON_BLOCKING returns at once, so written may be less than size, zero, or a
        // negative AudioTrack error code. Only a positive count is accounted for; anything else is
        // returned untouched.
        int written = track.write(data, offset, size, AudioTrack.WRITE_NON_BLOCKING);
        if (written > 0) {
            long nowNanos = System.nanoTime();
            long startFrame = playedFrames[0];
            // Two bytes per frame, so 960 written bytes advance the count by 480; startFrame keeps
            // the index of this chunk's first sample.
            long frames = written / 2;
            playedFrames[0] = startFrame + frames;
            capture.writtenFrames += frames;
            capture.lastWriteElapsedMs = SystemClock.elapsedRealtime();
            if (useWallClock) {
                writeTimes[0] = writeTimeBase;
            }
            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                track.play();
            }
            // Posted once per writer, and only while the session's active pipeline still carries
            // this writer's syncId.
            if (!firstWriteDone[0]) {
                firstWriteDone[0] = true;
                SessionHelper callbacks = owner.host;
                UsageKey session = ((LiveVoiceSession) callbacks.secondary).activePipeline;
                if (session != null && session.end == syncId) {
                    LiveVoiceSession controller = (LiveVoiceSession) callbacks.secondary;
                    AudioEngine[] engines = (AudioEngine[]) callbacks.primary;
                    controller.post(new DrainEventTask(callbacks, engines, session, "first_write", syncId, writeTimeBase));
                }
            }
            boolean hasTimestamp = track.getTimestamp(lastTimestamp);
            byte[] chunk = Arrays.copyOfRange(data, offset, offset + written);
            if (capture.softwareEchoCanceller != null) {
                // Estimate when the first frame of this chunk reaches the speaker (24 kHz mono PCM16).
                long presentationNanos;
                if (hasTimestamp) {
                    long timestampNanos = lastTimestamp.nanoTime;
                    // Frames between this chunk and the timestamped frame are converted at 24000
                    // per second and added to the timestamp's clock time. For example, startFrame
                    // 48000 with framePosition 24000 plays one second after
                    // lastTimestamp.nanoTime.
                    presentationNanos = (startFrame - lastTimestamp.framePosition) * 1000000000L / 24000L + timestampNanos;
                } else {
                    presentationNanos = Math.max(0L, startFrame - Integer.toUnsignedLong(track.getPlaybackHeadPosition())) * 1000000000L
                            / 24000L + nowNanos;
                }
                // An estimate earlier than 40 ms ago or more than 500 ms ahead is replaced by the
                // playback-head estimate; one 600 ms ahead falls back.
                if (presentationNanos < nowNanos - 40000000L || presentationNanos > nowNanos + 500000000L) {
                    presentationNanos = Math.max(0L, startFrame - Integer.toUnsignedLong(track.getPlaybackHeadPosition())) * 1000000000L
                            / 24000L + nowNanos;
                }
                int pos = 0;
                // When a timestamp appears for the first time, the silence filter's speechStarted
                // flag is cleared before smoothing; timestampValid then stays true.
                if (hasTimestamp && !timestampValid[0]) {
                    silenceFilter.speechStarted = false;
                }
                timestampValid[0] = hasTimestamp | timestampValid[0];
                long alignedNanos = silenceFilter.smoothTimestamp(startFrame, presentationNanos);
                TimestampedFrame buffer = capture.softwareEchoCanceller.referenceRing;
                synchronized (buffer) {
                    // Samples are stored only while the ring's timestamp field equals this
                    // writer's syncId; otherwise the chunk is not copied.
                    if (syncId == buffer.timestamp) {
                        // Converts alignedNanos to a 24 kHz frame index in two parts, so the full
                        // nanosecond value is never multiplied by 24000, which would overflow a
                        // long past about 3.8e14 ns. For example, 2,500,000,000 ns gives 48000 +
                        // 12000 = 60000.
                        long baseFrame = Math.floorDiv(alignedNanos, 1000000000L) * 24000L;
                        long firstFrame = Math.floorDiv(Math.floorMod(alignedNanos, 1000000000L) * 24000L, 1000000000L) + baseFrame;
                        // Store the written samples in the far-end ring buffer, keyed by their frame position.
                        while (true) {
                            int next = pos + 1;
                            // Stops when no full sample remains, so a trailing odd byte is
                            // skipped.
                            if (next >= chunk.length) {
                                return written;
                            }
                            long frame = pos / 2 + firstFrame;
                            // floorMod keeps the slot in range even for a negative frame; payload
                            // records which frame each slot holds.
                            int slot = (int) Math.floorMod(frame, (long) ((float[]) buffer.source).length);
                            float[] samples = (float[]) buffer.source;
                            int low = chunk[pos] & 0xff;
                            // Little-endian: the low byte is masked to unsigned, the high byte
                            // carries the sign, and dividing by 32768 maps the sample into [-1,
                            // 1).
                            samples[slot] = (short) (chunk[next] << 8 | low) / 32768.0F;
                            ((long[]) buffer.payload)[slot] = frame;
                            pos += 2;
                        }
                    }
                }
            }
            return written;
        }
        return written;
    }
}
