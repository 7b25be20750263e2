/*
 * Tracks use cases for one Camera2Camera and mirrors changes onto it only while attached. attach
 * hands over every use case before opening the camera, and detach takes them all back before
 * closing it. Add and remove calls in between forward only the actual change. The flag checks make
 * attach and detach idempotent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The use cases bound to one camera for one lifecycle owner; they stream while attached. */
public final class BoundCameraAdapter {
    /** The camera answers both for its info and for its control. */
    public final Camera2Camera cameraInternal;
    public final Camera2Camera controlHolder;
    public final ArrayList<CameraUseCase> useCases = new ArrayList<>();
    public boolean attached;

    public BoundCameraAdapter(Camera2Camera camera) {
        this.cameraInternal = camera;
        this.controlHolder = camera;
    }

    public final void addUseCases(List added, ViewportBuilder viewport) {
        ArrayList<CameraUseCase> fresh = new ArrayList<>();
        for (Object item : added) {
            CameraUseCase useCase = (CameraUseCase) item;
            // The viewport is set on every passed use case, even one already held.
            useCase.viewport = viewport;
            if (!this.useCases.contains(useCase)) {
                this.useCases.add(useCase);
                // fresh collects only use cases not yet held, so a duplicate add never reaches the
                // camera twice.
                fresh.add(useCase);
            }
        }
        if (this.attached && !fresh.isEmpty()) {
            this.cameraInternal.addUseCases(fresh);
        }
    }

    public final void removeUseCases(List removed) {
        ArrayList<CameraUseCase> gone = new ArrayList<>();
        for (Object item : removed) {
            if (this.useCases.remove(item)) {
                gone.add((CameraUseCase) item);
            }
        }
        if (this.attached && !gone.isEmpty()) {
            this.cameraInternal.removeUseCases(gone);
        }
    }

    public final void attach() {
        if (this.attached) {
            return;
        }
        this.attached = true;
        // The use cases are added before open, and the camera gets a copy rather than this
        // adapter's list.
        this.cameraInternal.addUseCases(new ArrayList<>(this.useCases));
        this.cameraInternal.open();
    }

    public final void detach() {
        if (!this.attached) {
            return;
        }
        this.attached = false;
        this.cameraInternal.removeUseCases(new ArrayList<>(this.useCases));
        this.cameraInternal.close();
    }
}
