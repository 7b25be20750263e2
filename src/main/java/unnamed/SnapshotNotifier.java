package unnamed;

/** Reports a snapshot result to its callback: failure for kind 0, success otherwise. */
public final class SnapshotNotifier implements Runnable {

  public final CompletionCallback callback;
  public final int kind;

  /**
   * Constructor.
   *
   * @param callback Callback to execute upon success or fail.
   * @param kind 0 to report a failure, anything else to report success.
   */
  public SnapshotNotifier(CompletionCallback callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void run() {
    int i = this.kind;
    CompletionCallback callback = this.callback;
    // Only kind 0 reports failure. Every other value, including negatives, calls onSuccess with
    // null.
    switch (i) {
      case 0:
        callback.onFailure(
            new Exception("Failed to snapshot: OpenGLRenderer not ready."));
        return;
      default:
        callback.onSuccess(null);
        return;
    }
  }
}
