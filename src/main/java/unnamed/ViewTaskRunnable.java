/*
 * Runs steps of a speech playback request for a controller, chosen by kind. Kinds 0, 1 and 2 only
 * repost a copy onto the main handler. Kinds 3, 4, 6 and 7 finish playback with empty strings.
 * Kind 5 logs playback start if the request is still current. Any other kind, such as 8, first
 * marks a current, available, unexpired request as expired with mode 2 and then logs its start.
 */
package unnamed;

public final class ViewTaskRunnable implements Runnable {
    public final int kind;
    public final PendingRequest target;
    public final SpeechController owner;
    public final DiagnosticSession callback;

    public ViewTaskRunnable(SpeechController controller, PendingRequest request, DiagnosticSession session, int i) {
        this.kind = i;
        this.owner = controller;
        this.target = request;
        this.callback = session;
    }

    @Override
    public final void run() {
        int i = this.kind;
        // Kinds 0, 1 and 2 repost themselves onto the main handler as kinds 8, 4 and 3.
        if (i == 0) {
            SpeechController controller = this.owner;
            PendingRequest request = this.target;
            DiagnosticSession session = this.callback;
            controller.mainHandler.post(new ViewTaskRunnable(controller, request, session, 8));
        } else if (i == 1) {
            SpeechController controller = this.owner;
            PendingRequest request = this.target;
            DiagnosticSession session = this.callback;
            controller.mainHandler.post(new ViewTaskRunnable(controller, request, session, 4));
        } else if (i == 2) {
            SpeechController controller = this.owner;
            PendingRequest request = this.target;
            DiagnosticSession session = this.callback;
            controller.mainHandler.post(new ViewTaskRunnable(controller, request, session, 3));
        } else if (i == 3) {
            SpeechController controller = this.owner;
            controller.finishPlayback(this.target, this.callback, "", "");
        } else if (i == 4) {
            SpeechController controller = this.owner;
            controller.finishPlayback(this.target, this.callback, "", "");
        } else if (i != 5) {
            if (i != 6) {
                if (i == 7) {
                    SpeechController controller = this.owner;
                    controller.finishPlayback(this.target, this.callback, "", "");
                } else if (this.owner.isCurrent(this.target)) {
                    synchronized (this.target) {
                        if (this.target.isAvailable()) {
                            PendingRequest request = this.target;
                            if (!request.expired) {
                                request.expired = true;
                                this.target.mode = 2;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    this.owner.logPlaybackStart(this.target, this.callback);
                }
            } else {
                SpeechController controller = this.owner;
                controller.finishPlayback(this.target, this.callback, "", "");
            }
        } else if (this.owner.isCurrent(this.target)) {
            // Kind 5 logs the start without marking the request expired.
            this.owner.logPlaybackStart(this.target, this.callback);
        }
    }
}
