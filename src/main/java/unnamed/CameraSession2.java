/*
 * Merges several child use cases into one repeating stream. prepare walks the children, prepares
 * any child that has no surface yet, and adopts the first child surface it meets as this stream's
 * own. createRequest builds a session around that surface and adds the given config to it.
 * setRequest and clearRequest replace the stored session configs with one built config or with
 * none. release releases every child and drops the adopted surface, so the next prepare picks a
 * surface again.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * One camera stream shared by several use cases. Its output is the first output its children
 * have; the children see it through a virtual camera whose requests requestTracker keeps.
 */
public final class CameraSession2 extends CameraUseCase {
    public final Set children;
    public final SessionRequests requestTracker;

    public CameraSession2(AttributeBundle config, Set children) {
        super(config);
        this.children = children;
        this.requestTracker = new SessionRequests(this);
    }

    public final void clearRequest() {
        updateSessionConfigs(Collections.EMPTY_LIST);
    }

    /** The shared session: this stream's output and the given session's. */
    public final UseCaseSet createRequest(String cameraId, String tag, Event config, CaptureParam first, CaptureParam second) {
        UseCaseSet builder = createSessionBuilder();
        builder.add(config);
        return builder;
    }

    public final void setRequest(UseCaseSet request) {
        updateSessionConfigs(Collections.singletonList(request.build()));
    }

    @Override
    public final void prepare(Camera2Camera camera) {
        // Iteration follows the Set's own order, so "first" means first in that order.
        for (Object item : this.children) {
            CameraUseCase child = (CameraUseCase) item;
            // A child that gets its surface later, rather than inside prepare, leaves this stream
            // without a surface until prepare runs again.
            if (child.surface == null) {
                child.prepare(camera);
            }
            // Once a surface is adopted, later children never replace it.
            if (this.surface == null && child.surface != null) {
                this.surface = child.surface;
            }
        }
    }

    @Override
    public final boolean isRepeating() {
        return true;
    }

    @Override
    public final void release() {
        for (Object item : this.children) {
            ((CameraUseCase) item).release();
        }
        // Clearing the surface lets the next prepare adopt a fresh child surface instead of one
        // already given back.
        this.surface = null;
    }
}
