package unnamed;

import java.util.HashSet;

/**
 * The use cases that share one stream, as a virtual camera sees them: which of them are active,
 * and the reset each active one gets when the shared session is rebuilt.
 */
public final class SessionRequests {
    public final CameraUseCase parent;
    public final HashSet active = new HashSet();

    public SessionRequests(CameraUseCase parent) {
        this.parent = parent;
    }

    public final void start(CameraUseCase child) {
        MainThreadCheck.check();
        if (this.active.add(child)) {
            this.parent.notifyReset();
        }
    }

    public final void stop(CameraUseCase child) {
        MainThreadCheck.check();
        if (this.active.remove(child)) {
            this.parent.notifyReset();
        }
    }

    /** The child's settings changed; only an active child is told. */
    public final void pause(CameraUseCase child) {
        MainThreadCheck.check();
        if (this.active.contains(child)) {
            notifyRequest(child);
        }
    }

    public final void resume(CameraUseCase child) {
        notifyRequest(child);
    }

    public final void notifyRequest(CameraUseCase child) {
        MainThreadCheck.check();
        child.notifyReset();
    }
}
