/*
 * Runs one of three deferred jobs chosen by mode, reading its inputs from the five untyped fields
 * in an order that depends on the mode. Mode 0 marks a speech request as timed out while waiting
 * for its first PCM audio and cancels its HTTP call. Mode 1 ends playback as failed after an
 * exception. Any other mode measures photo cache usage and posts a UiTask carrying the resulting
 * text to a Handler. Each job does nothing unless its CancellationSignal or BooleanSupplier
 * returns true when the task runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run(). The mode-1 constructor fixes it at 1, and the general
     * constructor takes it from its last argument. Any value other than 0 or 1 takes the photo
     * cache branch.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public BackgroundTask(SpeechController speechController, CancellationSignal cancellationSignal, PendingRequest pendingRequest, DiagnosticSession diagnosticSession, Exception exc) {
        this.mode = 1;
        // The controller goes into second and the signal into first, which are the slots case 1
        // reads them from, so the fields do not follow the parameter order.
        this.second = speechController;
        this.first = cancellationSignal;
        this.third = pendingRequest;
        this.fourth = diagnosticSession;
        this.fifth = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CancellationSignal cancellationSignal = (CancellationSignal) this.first;
                CallTimeoutState callTimeoutState = (CallTimeoutState) this.second;
                String str = (String) this.third;
                AtomicLong atomicLong = (AtomicLong) this.fourth;
                AtomicReference atomicReference = (AtomicReference) this.fifth;
                if (cancellationSignal.getAsBoolean()) {
                    AtomicReference stateRef = callTimeoutState.state;
                    PcmWaitState waiting = PcmWaitState.WAITING;
                    PcmWaitState timedOut = PcmWaitState.TIMED_OUT;
                    // Only the first switch from WAITING to TIMED_OUT cancels the call.
                    do {
                        if (stateRef.compareAndSet(waiting, timedOut)) {
                            // The logged time is the milliseconds elapsed since the start time
                            // held in the AtomicLong. For example, a start of 10000 and a current
                            // time of 13500 logs ms=3500.
                            Log.i("BookReadAloud", "speech model=" + str + " state=first_pcm_timeout ms=" + (SystemClock.elapsedRealtime() - atomicLong.get()));
                            // An empty reference skips cancellation, but the state still ends as
                            // TIMED_OUT.
                            HttpCall httpCall = (HttpCall) atomicReference.get();
                            if (httpCall != null) {
                                httpCall.cancel();
                            }
                            return;
                        }
                    } while (stateRef.get() == waiting);
                }
                return;
            case 1:
                SpeechController speechController = (SpeechController) this.second;
                CancellationSignal cancellationSignal2 = (CancellationSignal) this.first;
                PendingRequest pendingRequest = (PendingRequest) this.third;
                DiagnosticSession diagnosticSession = (DiagnosticSession) this.fourth;
                Exception exc = (Exception) this.fifth;
                if (cancellationSignal2.getAsBoolean()) {
                    // An InterruptedIOException finishes without building a user-facing message.
                    // Any other exception gets its text from ServiceHolder.userFacingMessage.
                    speechController.finishPlayback(pendingRequest, diagnosticSession, "failed", exc instanceof InterruptedIOException ? "" : ServiceHolder.userFacingMessage(exc, ""));
                    return;
                }
                return;
            default:
                FileHelper fileHelper = (FileHelper) this.first;
                BooleanSupplier booleanSupplier = (BooleanSupplier) this.second;
                Handler handler = (Handler) this.third;
                Activity activity = (Activity) this.fourth;
                ExecutorService executorService = (ExecutorService) this.fifth;
                // Skips the work when the helper is closed or the supplier returns false.
                if (!fileHelper.closed && booleanSupplier.getAsBoolean()) {
                    // This message stays as the result when reading usage throws an IOException,
                    // so the UiTask is posted in either case.
                    String str2 = "无法读取照片缓存占用，请稍后重试。";
                    try {
                        CaptureWorkspace captureWorkspace = fileHelper.getWorkspace();
                        CaptureUsage usage;
                        // computeUsage runs while this thread holds the monitor of the workspace
                        // object.
                        synchronized (captureWorkspace.workspace) {
                            usage = captureWorkspace.computeUsage();
                        }
                        str2 = "" + FileHelper.formatSize(usage.totalSize) + "" + usage.totalFiles + " 个文件\n正在使用：" + usage.inUseFiles + " 个；保存中：" + usage.savingFiles + " 个\n已保留照片：" + FileHelper.formatSize(usage.retainedSize) + "" + usage.retainedFiles + "" + FileHelper.formatSize(usage.secondarySize) + "" + usage.secondaryFiles + " 个\n其他受保护文件：" + FileHelper.formatSize(usage.protectedSize) + "" + usage.protectedFiles + " 个\n\n只清理未使用的临时照片。正在使用、已保留的照片和旧照片不会删除；图库照片、同传记录和已保存书页不受影响。";
                    } catch (IOException unused) {
                    }
                    // The UiTask receives the helper, supplier, activity, text, executor and
                    // handler with mode 1, and runs on the handler's thread.
                    handler.post(new UiTask(fileHelper, booleanSupplier, activity, str2, executorService, handler, 1));
                    return;
                }
                return;
        }
    }

    public BackgroundTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }
}
