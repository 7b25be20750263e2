/*
 * Runnable posted for an InterpreterService session that either marks Gemini playback as started
 * (mode 0) or re-evaluates it and may schedule a delayed start. Both paths first check that the
 * captured generation is still the service's current session, then take the service lock, read and
 * change the playback flags and build a StatusUpdate. Profile changes and the status publish
 * happen after the lock is released. requestId is compared against the playback generation, so a
 * task created for an older playback is dropped or only clears state.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.InterpreterService;

/**
 * Re-checks Gemini playback for the interpreter service's current session: mode 0 starts it,
 * any other mode re-evaluates it.
 */
public final class ServiceTask implements Runnable {
  public final int mode;
  public final LiveSessionAdapter owner;
  /**
   * Session generation captured at creation, checked with isSessionCurrent before anything else.
   */
  public final long generation;
  /**
   * Playback generation captured at creation, compared with playback.generation under the lock.
   */
  public final long requestId;

  public ServiceTask(LiveSessionAdapter owner, long generation, long requestId, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.generation = generation;
    this.requestId = requestId;
  }

  @Override
  public void run() {
    switch (this.mode) {
      default:
        InterpreterService service = (InterpreterService) this.owner.target;

        long capturedGen = this.generation;
        if (service.isSessionCurrent(capturedGen)) {
          InterpreterService service2 = (InterpreterService) this.owner.target;
          long capturedGen2 = this.requestId;
          StatusUpdate result = null;
          Object obj = service2.lock;
          boolean currentIsGen;
          boolean wasPlaying;
          int profileId;
          StatusUpdate update;
          synchronized (obj) {
            // A stopped or stopping service gets no changes and no status.
            if (!service2.running || service2.stopping) {
              return;
            }
            currentIsGen = CloudAudioPlayer.sameGeneration(capturedGen2, service2.playback.generation.get());
            wasPlaying = service2.geminiPlaying;
            // Stale playback generation: if Gemini was not playing there is nothing to report,
            // otherwise playing is cleared and a status snapshot is published with no profile
            // change.
            if (!currentIsGen) {
              if (!wasPlaying) {
                return;
              }
              service2.geminiPlaying = false;
              update = service2.snapshotStatus(true);
              profileId = 0;
            } else {
              // Output mode 4 is the only mode in which a delayed Gemini start is scheduled.
              boolean isGeminiMode = service2.outputMode == 4;
              int pendingId = 0;
              // A pending profile is promoted to active and cleared, and its id is kept so it can
              // be applied and reported after the lock.
              if (service2.pendingProfile != 0) {
                service2.activeProfile = service2.pendingProfile;
                service2.pendingProfile = 0;
                pendingId = service2.activeProfile;
              }
              boolean geminiEnabled = service2.settings.geminiAudioEnabled;
              if (!isGeminiMode || !geminiEnabled) {
                service2.geminiPlaying = false;
                // No profile change and nothing was playing, so no status is needed.
                if (pendingId == 0 && !wasPlaying) {
                  return;
                }
                update = service2.snapshotStatus(true);
              } else {
                // Any earlier pending start is cleared before the new task is stored, so only one
                // delayed start is kept.
                service2.clearPendingStart();
                long token = service2.sessionToken;

                // Start Gemini playback after a short delay.
                PlaybackStartTask task = new PlaybackStartTask(service2, capturedGen2, token, pendingId == 0 ? "" : CameraStateUtils.emptyLabel(pendingId), 0);
                service2.delayedStart = task;
                // The start task runs on the main handler 2000 ms later; it carries the playback
                // generation and session token captured here.
                service2.mainHandler.postDelayed(task, 2000L);
                // Without a profile change, update stays null and no status is published from this
                // path.
                update = pendingId != 0 ? service2.snapshotStatus(true) : result;
              }
              profileId = pendingId;
            }
          }
          // Profile id 0 means no change, so the playback profile is applied only when one was
          // promoted.
          if (profileId != 0) {
            service2.playback.applyProfile(CaptureTimings.forProfile(profileId).code);
          }
          if (update != null) {
            // Publishing happens outside the synchronized block, after the flags are settled.
            service2.publishStatus(update, true, false);
          }
        }
        return;
      case 0:
        InterpreterService service3 = (InterpreterService) this.owner.target;
        long capturedGen3 = this.generation;
        if (service3.isSessionCurrent(capturedGen3)) {
          InterpreterService service4 = (InterpreterService) this.owner.target;
          long capturedGen4 = this.requestId;
          Object obj2 = service4.lock;
          StatusUpdate update2;
          synchronized (obj2) {
            // Starting requires a running, non-stopping service, a matching playback generation
            // and Gemini audio enabled; any failure leaves state untouched.
            if (!service4.running || service4.stopping
                || !CloudAudioPlayer.sameGeneration(capturedGen4, service4.playback.generation.get())
                || !service4.settings.geminiAudioEnabled) {
              return;
            }
            service4.clearPendingStart();
            // Clearing the pending start before setting the flag stops a queued delayed start from
            // running again.
            service4.geminiPlaying = true;
            // Sets status code 4 with a fixed status text.
            update2 = service4.setStatus(4, "\u72b6\u6001\uff1a\u6b63\u5728\u64ad\u51fa Gemini \u4e2d\u6587\u540c\u4f20", null);
            // When setStatus returns null, a fresh snapshot is published instead, so this path
            // always publishes.
            if (update2 == null) {
              update2 = service4.snapshotStatus(true);
            }
          }
          service4.publishStatus(update2, true, false);
        }
        return;
    }
  }

}
