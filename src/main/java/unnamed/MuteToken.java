/*
 * Holds the controller and the generation it was issued for. notifyChange does all its work while
 * holding controller.lock and calls muteStream only after every guard passes.
 */
package unnamed;

/**
 * One muting round of a VolumeMuteController. Settings changes, output device changes and the
 * first poll after registering all call notifyChange; while the round is still the controller's
 * current one and no mute is in progress, the music stream is muted again if something unmuted it.
 */
public final class MuteToken {
    public final VolumeMuteController controller;
    public final long generation;

    public MuteToken(VolumeMuteController controller, long generation) {
        this.controller = controller;
        this.generation = generation;
    }

    public final void notifyChange() {
        VolumeMuteController controller = this.controller;
        synchronized (controller.lock) {
            // A token does nothing once the controller is inactive or busy, or has moved to
            // another generation or another pendingToken.
            if (!controller.active || controller.busy || controller.generation != generation || controller.pendingToken != this) {
                return;
            }
            try {
                // An already muted stream needs nothing. A RuntimeException while reading the mute
                // state also returns without muting.
                if (controller.audioHelper.isMuted()) {
                    return;
                }
            } catch (RuntimeException e) {
                return;
            }
            controller.muteStream();
        }
    }
}
