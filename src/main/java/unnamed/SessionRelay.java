/*
 * Passes SessionCallback events to the current PendingDelegate, always under the owning pool's
 * lock. Almost every event is dropped once the pool is closed or the relay is released. Progress,
 * start, pause, resume, audio, text and translate events reach only a delegate marked active.
 * Error, status, request, skip and stop events reach any pending delegate. onResult and onCancel
 * clear the delegate's active flag, and flushIfReady sets it again before replaying onFinish.
 * Audio timing feeds the stalled flag through updateStall.
 */
package unnamed;

/**
 * Forwards session callbacks to the pending delegate and keeps the latest result, status, request
 * or finish so they can be replayed once the delegate is free.
 */
public final class SessionRelay implements SessionCallback {
  public final TranslationSessionPool owner;
  public SessionWriter writer;
  public PendingDelegate pending;
  public long lastReceiveTime;
  public long lastWriteTime;
  public long pendingFrames;
  public boolean stopped;
  public boolean active;
  public boolean stalled;
  public boolean released;
  public boolean flushPending;
  public String pendingStatus;
  public Integer pendingCode;
  public ModelNames pendingPayload;
  public long pendingTime;
  public boolean pendingFinal;
  public long lastCheck;

  public SessionRelay(TranslationSessionPool pool) {
    owner = pool;
    // lastCheck starts at creation time. The periodic SessionTask pass releases the relay once the
    // clock has moved 600000 past it.
    lastCheck = owner.clock.getAsLong();
  }

  public boolean isOpen() {
    return !owner.closed && !released;
  }

  public SessionCallback activeDelegate() {
    // A delegate counts only while it is present and marked active. onResult and onCancel clear
    // that mark.
    if (!isOpen() || pending == null || !pending.active) return null;
    return pending.delegate;
  }

  @Override
  public void onProgress(int n, long pos, long total, boolean isPause) {
    synchronized (owner) {
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onProgress(n, pos, total, isPause);
    }
  }

  @Override
  public void onError(String msg) {
    synchronized (owner) {
      if (!isOpen()) return;
      // With no pending delegate, the error goes to the pool's listener instead.
      if (pending != null) pending.delegate.onError(msg);
      else owner.listener.accept(msg);
    }
  }

  @Override
  public void onStart() {
    synchronized (owner) {
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onStart();
    }
  }

  @Override
  public void onAudio(byte[] d, String s) {
    synchronized (owner) {
      if (!isOpen()) return;
      // Only non-empty, even-length buffers update timing, but every buffer is still forwarded
      // below. A silent buffer adds length/48 while active, so 960 silent bytes add 20 to
      // pendingFrames.
      if (d.length > 0 && (d.length & 1) == 0) {
        if (AudioFrames.isSilent(d)) {
          if (active) pendingFrames += d.length / 48;
        } else {
          lastWriteTime = owner.clock.getAsLong();
          pendingFrames = 0;
          stalled = false;
          // lastCheck moves only on non-silent audio while a delegate is active, so silence alone
          // never keeps the relay from expiring.
          if (activeDelegate() != null) lastCheck = owner.clock.getAsLong();
        }
      }
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onAudio(d, s);
      updateStall();
    }
  }

  @Override
  public void onPause() {
    synchronized (owner) {
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onPause();
    }
  }

  @Override
  public void onResume() {
    synchronized (owner) {
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onResume();
      // A resume while active forces stalled to true. It stays true until non-silent audio arrives
      // or reset runs.
      if (active) { stalled = true; updateStall(); }
    }
  }

  @Override
  public void onFinish() {
    synchronized (owner) {
      if (!isOpen()) return;
      stopped = true;
      // Drops any buffered result, so the flush can reach onFinish without replaying a stale
      // result first.
      pendingPayload = null;
      flushIfReady();
    }
  }

  @Override
  public void onResult(ModelNames p, long t, boolean f) {
    synchronized (owner) {
      if (!isOpen()) return;
      // The result is stored before the pending check, so flushIfReady can replay it to a delegate
      // that arrives later.
      pendingPayload = p; pendingTime = t; pendingFinal = f; stopped = false;
      PendingDelegate d = pending;
      if (d == null) return;
      d.active = false;
      d.delegate.onResult(p, t, f);
    }
  }

  @Override
  public void onCancel(String msg) {
    synchronized (owner) {
      if (!isOpen()) return;
      stopped = false;
      PendingDelegate d = pending;
      if (d == null) return;
      d.active = false;
      d.delegate.onCancel(msg);
    }
  }

  @Override
  public void onStatus(int n) {
    synchronized (owner) {
      if (!isOpen()) return;
      // A status and a request are kept exclusive: each one clears the other.
      pendingStatus = null; pendingCode = n;
      if (pending != null) pending.delegate.onStatus(n);
    }
  }

  @Override
  public void onRequest(String s) {
    synchronized (owner) {
      // Unlike the other events, the request is recorded even when the relay is closed, because
      // this runs before the open check.
      pendingCode = null; pendingStatus = s;
      if (!isOpen()) return;
      if (pending != null) pending.delegate.onRequest(s);
    }
  }

  @Override
  public void onSendText(String a, String b) {
    synchronized (owner) {
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onSendText(a, b);
    }
  }

  @Override
  public void onTranslate(String a, String b) {
    synchronized (owner) {
      SessionCallback delegate = activeDelegate();
      if (delegate != null) delegate.onTranslate(a, b);
    }
  }

  @Override
  public void onSkip(String s) {
    synchronized (owner) {
      if (!isOpen()) return;
      if (pending != null) pending.delegate.onSkip(s);
    }
  }

  @Override
  public void onStop() {
    synchronized (owner) {
      if (!isOpen()) return;
      if (pending != null) pending.delegate.onStop();
    }
  }

  /**
  * Replays the buffered result, status, request or finish to the pending delegate once it is
  * neither suspended nor active.
  */
  public void flushIfReady() {
    if (!isOpen()) return;
    PendingDelegate d = pending;
    // Replay order is result, then status, then request, then finish. A non-final result ends the
    // flush. The buffered fields are not cleared here, so a repeated flush delivers them again.
    if (d == null || d.suspended || d.active) return;
    if (pendingPayload != null) {
      d.delegate.onResult(pendingPayload, pendingTime, pendingFinal);
      if (!pendingFinal) return;
    }
    if (pendingCode != null) {
      d.delegate.onStatus(pendingCode);
      return;
    }
    if (pendingStatus != null) {
      d.delegate.onRequest(pendingStatus);
      return;
    }
    if (stopped) {
      reset();
      // Finish is reached only when no status or request is buffered. The delegate is marked
      // active before it receives onFinish.
      d.active = true;
      d.delegate.onFinish();
    }
  }

  public void reset() {
    stalled = false;
    active = false;
    pendingFrames = 0;
    flushPending = false;
    // Requires writer to have been set, since it is dereferenced unconditionally.
    writer.pause();
  }

  public void updateStall() {
    if (!active) return;
    // Sticky once set. Otherwise it needs both conditions, for example pendingFrames of 2500 and
    // 2500 clock units since the later of lastReceiveTime and lastWriteTime.
    if (stalled || pendingFrames >= 2500
        && owner.clock.getAsLong() - Math.max(lastReceiveTime, lastWriteTime) >= 2500) {
      stalled = true;
    }
  }
}
