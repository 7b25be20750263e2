/*
 * Hands a frame snapshot to a street capture view's worker hosts: mode 0 gives the request to the
 * first idle host, and any other mode releases every host holding it. A host is idle while its
 * session field is null; assigning the request marks it busy, and the release path clears it and
 * cancels that host's engine work. A dispatch is dropped when the view is inactive, not in street
 * mode or not in mode 2. When no host is free, the translator's onBatchDone is called at once with
 * an empty list and false.
 */
package unnamed;

import java.util.Collections;

public final class SessionDispatchTask implements Runnable {
    public final int mode;
    public final VisionTranslator owner;
    public final FrameSnapshot request;

    public SessionDispatchTask(VisionTranslator owner, FrameSnapshot request, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        int index;
        switch (mode) {
            case 0: {
                VisionTranslator callback = owner;
                FrameSnapshot request = this.request;
                StreetCaptureView pipeline = (StreetCaptureView) callback.listener.target;
                if (!pipeline.active || !pipeline.streetMode || pipeline.mode != 2) return;
                InterpreterHost[] hosts = pipeline.workers;
                int length = hosts.length;
                index = 0;
                InterpreterHost host = null;
                while (index < length) {
                    InterpreterHost candidate = hosts[index];
                    if (candidate.session == null) {
                        host = candidate;
                        break;
                    }
                    index++;
                }
                if (host != null) {
                    host.session = request;
                    int generation = pipeline.sessionId;
                    DiagnosticSession logger = pipeline.session;
                    host.executor.execute(new TaskRunnable2(pipeline, logger, generation, host, request, 8));
                } else {
                    pipeline.translator.onBatchDone(request, Collections.EMPTY_LIST, false, null);
                }
                return;
            }
            default: {
                VisionTranslator callback = owner;
                FrameSnapshot expectedRequest = this.request;
                InterpreterHost[] hosts = ((StreetCaptureView) callback.listener.target).workers;
                int length = hosts.length;
                index = 0;
                while (index < length) {
                    InterpreterHost host = hosts[index];
                    // Requests are matched by identity, so only hosts still holding this exact
                    // snapshot are freed and cancelled.
                    if (host.session == expectedRequest) {
                        host.session = null;
                        host.engine.cancelAll();
                    }
                    index++;
                }
                return;
            }
        }
    }
}
