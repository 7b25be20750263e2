/*
 * Runs one close, cancel or dismiss step chosen by index. Cases 0, 1 and 2 skip a null target; the
 * other cases cast and call the target directly, so they need a non-null target of the matching
 * type.
 */
package unnamed;

import android.app.Dialog;

/** Closes, cancels or dismisses its target; {@code index} tells which kind of target it is. */
public final class CloseTask implements Runnable {

  public final Object target;
  public final int index;

  public CloseTask(int index, Object target) {
    this.index = index;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (index) {
      case 0 -> {
        PcmStreamSink gd = (PcmStreamSink) target;
        if (gd != null) {
          gd.close();
        }
      }
      case 5 -> {
        ListLoader gd = (ListLoader) target;

        // The registry is cancelled before the permit is taken. getAndSet(null) means a repeated
        // run finds null, so the permit is closed at most once.
        gd.registry.cancelAll();
        SemaphorePermit permit = (SemaphorePermit) gd.stateRef.getAndSet(null);
        if (permit != null) {
          permit.close();
        }
      }
      case 3 -> {
        SessionHelper gd = (SessionHelper) target;
        gd.runIfPending();
      }
      case 6 -> {
        RequestExecutor gd = (RequestExecutor) target;
        gd.reset();
      }
      case 4 -> {
        TranscriptDatabase gd = (TranscriptDatabase) target;
        gd.closeStore();
      }
      case 1 -> {
        TranslationSessionPool gd = (TranslationSessionPool) target;
        if (gd != null) {
          gd.close();
        }
      }
      case 2 -> {
        SpeechDiagnostics gd = (SpeechDiagnostics) target;
        if (gd != null) {
          gd.finish("failure", null);
        }
      }
      // Every index not listed above, including negative numbers and values over 6, is treated as
      // a file helper. The dialog field is cleared after dismissal, so a second run does nothing.
      default -> {
        FileHelper gd = (FileHelper) target;
        Dialog dialog = gd.dialog;
        if (dialog != null) {
          dialog.dismiss();
          gd.dialog = null;
        }
      }
    }
  }
}
