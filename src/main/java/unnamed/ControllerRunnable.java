/*
 * Cancels and clears the controller's focus playback, under the controller's lock, while the
 * signal still reads true.
 */
package unnamed;

/**
 * Work for a book read-aloud controller on its main thread. Kind 2: the cloud voice failed, so
 * while the request is still current its streaming playback session is cancelled and dropped,
 * leaving the player free for the cached or offline voice.
 */
public final class ControllerRunnable implements Runnable {
    public final SpeechController controller;
    public final CancellationSignal signal;
    public final int kind;

    public ControllerRunnable(SpeechController controller, CancellationSignal signal, int kind) {
        this.controller = controller;
        this.signal = signal;
        this.kind = kind;
    }

    @Override
    public void run() {
        SpeechController owner = controller;
        synchronized (owner) {
            // Nothing is done once the signal reads false or there is no handle, so a second run
            // changes nothing.
            if (!signal.getAsBoolean() || owner.focusHandle == null) {
                return;
            }
            owner.focusHandle.cancel();
            // Clearing the handle and session together means later code sees no session left.
            owner.focusHandle = null;
            owner.focusSession = null;
        }
    }
}
