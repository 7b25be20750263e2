package unnamed;

import android.media.AudioTrack;

import com.calnomex.livevoiceinterpreter.AudioCapture;
import com.calnomex.livevoiceinterpreter.AudioEngine;

public abstract class AudioWriter {

    /**
     * Writes PCM bytes to the sink in chunks of at most chunkSize bytes. When the write position
     * reaches {@code bs.length - splitOffset}, the playback state is consulted before the rest is written.
     *
     * @return WriteResult with status 1 when done, 2 when stopped, 3 on invalid input or write counts,
     * 4 when no progress was made for five seconds, and the number of bytes written.
     */
    public static WriteResult writeAudio(byte[] bs, int chunkSize, int splitOffset, PlaybackState state, PcmSink sink,
                                 CancelCheck cancel, DispatchAdapter dispatch, WriteClock clock) throws InterruptedException {
        if (bs.length == 0 || bs.length % 2 != 0 || chunkSize < 2
                || splitOffset < 0 || splitOffset > bs.length || splitOffset % 2 != 0) {
            return new WriteResult(/*result=*/ 3, /*written=*/ 0);
        }

        int step = chunkSize % 2 == 0 ? chunkSize : chunkSize - 1;
        int silenceStart = bs.length - splitOffset;
        boolean silenceNotStarted = true; // silence hasn't started
        if (splitOffset == 0) {
            silenceNotStarted = false;
        }
        for (int written = 0; written < bs.length; ) {
            // Stop as soon as the request is no longer active.
            if (cancel.isCancelled()) {
                return new WriteResult(/*result=*/ 2, written);
            }

            if (silenceNotStarted) {
                if (written == silenceStart) {
                    if (state != null) {
                        AudioEngine engine = state.source;
                        int streamIndex = state.channelCount;
                        boolean[] interrupted = state.mutedChannels;
                        AudioCapture capture = state.listener;
                        AudioTrack at = state.track;
                        long originalWritePos = state.position;
                        long[] playbackHead = state.timestamps;
                        long startValidator = state.bufferSize;
                        long chunkId = state.duration;
                        engine.getClass();

                        if (bs.length > streamIndex) {
                            interrupted[0] = AudioEngine.awaitPlaybackHead(
                                    capture, at, originalWritePos, playbackHead[0], startValidator, chunkId);
                        } else {
                            synchronized (capture.lock) {
                                interrupted[0] = !capture.chunkQueue.isEmpty();
                            }
                        }
                        CloudAudioPlayer.fadeTail(24000, interrupted[0], bs);
                    }

                    if (cancel.isCancelled()) {
                        return new WriteResult(2, written);
                    }
                    silenceNotStarted = false;
                }
            }

            int targetEnd = silenceNotStarted ? silenceStart : bs.length;
            int remaining = targetEnd - written;
            int limit = Math.min(step, remaining);
            int count = sink.write(bs, written, limit);

            // Reject write counts that are negative, too large or not a whole number of samples.
            if (count < 0 || count > limit || count % 2 != 0) {
                return new WriteResult(/*result=*/ 3, written);
            }

            if (count == 0) {
                boolean poorBackpressure = System.nanoTime() - clock.lastProgressNanos >= 5000000000L;
                if (!poorBackpressure) {
                    Thread.sleep(5);
                } else {
                    return new WriteResult(/*result=*/ 4, written);
                }
            } else {
                clock.lastProgressNanos = System.nanoTime();
                if (count < limit && dispatch != null) {
                    AudioEngine engine = (AudioEngine) dispatch.target;
                    AudioCapture capture = (AudioCapture) dispatch.argument;
                    engine.getClass();
                    capture.partialWriteCount++;
                }
                written += count;
            }
        }
        return new WriteResult(/*result=*/ 1, /*written=*/ bs.length);
    }
}
