/*
 * Logs how long an OCR reader took once its result arrives; startTime must come from
 * SystemClock.elapsedRealtime, e.g. start 1000 and result at 1250 logs ms=250.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

public final class OcrTimingLogger implements ResultCallback {
  public final long startTime;
  public final int readerId;

  public OcrTimingLogger(long startTime, int readerId) {
    this.readerId = readerId;
    this.startTime = startTime;
  }

  @Override
  public void onResult(TaskResult result) {
    long duration = SystemClock.elapsedRealtime() - this.startTime;
    String status = result.isSuccessful() ? "ok" : "failed";
    Log.i("VisionTranslation", "ocr_reader_timing reader=" + this.readerId + " ms=" + duration + " state=" + status);
  }
}
