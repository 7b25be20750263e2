// Stand-in for androidx.camera.lifecycle.LifecycleCamera: a camera whose use cases stream while its owner is at least STARTED.
package androidx.camera.lifecycle;

import java.util.function.Consumer;

import unnamed.BoundCameraAdapter;
import unnamed.LifecycleOwner;
import unnamed.LifecycleState;

public final class LifecycleCamera implements Consumer<LifecycleState> {
    public final LifecycleOwner owner;
    /** The camera use case adapter, under its obfuscated name. */
    public final BoundCameraAdapter I;

    public LifecycleCamera(LifecycleOwner owner, BoundCameraAdapter adapter) {
        this.owner = owner;
        this.I = adapter;
        owner.getLifecycle().a(this);
    }

    @Override
    public void accept(LifecycleState state) {
        if (state.isAtLeast(LifecycleState.STARTED)) {
            this.I.attach();
            return;
        }
        this.I.detach();
        // On DESTROYED this shuts the camera down; CameraX's onDestroy removes the adapter's use
        // cases instead.
        if (state == LifecycleState.DESTROYED) {
            this.owner.getLifecycle().d(this);
            this.I.cameraInternal.shutdown();
        }
    }
}
