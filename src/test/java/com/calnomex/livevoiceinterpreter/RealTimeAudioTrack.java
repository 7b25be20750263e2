/*
 * Replaces Robolectric's AudioTrack playback head with one that advances in real time, so code
 * that waits on the head sees playback take as long as the audio lasts. Each call turns the
 * wall-clock time since the previous call into frames at the track's sample rate and caps the
 * running sum at what the base shadow reports. Flush starts the count again.
 */
package com.calnomex.livevoiceinterpreter;

import android.media.AudioTrack;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's speaker for the travel tests: Robolectric's AudioTrack whose playback head moves
 * at the track's sample rate while it plays, never past the frames written, as a speaker's does.
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {
  @RealObject AudioTrack track;
  /**
   * Frames played so far, kept across calls.
   */
  private long headFrames;
  /**
   * -1 means no call has happened yet, so the first call only records the time.
   */
  private long lastNanos = -1;

  @Implementation
  @Override
  protected int getPlaybackHeadPosition() {
    long written = super.getPlaybackHeadPosition();
    long now = System.nanoTime();
    if (lastNanos >= 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
      // For example, at 16000 Hz and 50 ms since the last call, 50_000_000 × 16000 / 1_000_000_000
      // = 800 more frames, never past written. Time spent paused is not counted later, because
      // lastNanos still moves on.
      headFrames = Math.min(written, headFrames + (now - lastNanos) * track.getSampleRate() / 1_000_000_000L);
    }
    lastNanos = now;
    // The cast cannot overflow, because headFrames never exceeds written, which came from an int.
    return (int) headFrames;
  }

  @Implementation
  @Override
  protected void flush() {
    super.flush();
    // Flush discards the written frames, so the head counts from zero again.
    headFrames = 0;
  }
}
