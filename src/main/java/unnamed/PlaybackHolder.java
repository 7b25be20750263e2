/*
 * Owns one PlaybackCore built from fixed numeric settings and the four supplied callbacks, plus
 * mutable playback flags and counters; only stopped is volatile, so writes to it are seen across
 * threads.
 */
package unnamed;

public final class PlaybackHolder {
   public final PlaybackCore core;
   public boolean ended;
   public boolean paused;
   public long position;
   public long streamId;
   public volatile boolean stopped;

   public PlaybackHolder(CallbackDispatcher dispatcher, CloseTask closeTask, ClearCallback clearCallback, StateListener stateListener) {
      this.core = new PlaybackCore(67200L, 0L, 22, 8, 25600, dispatcher, closeTask, clearCallback, stateListener);
   }
}
