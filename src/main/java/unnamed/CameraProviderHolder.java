/*
 * Keeps one process-wide instance that maps each lifecycle owner to a LifecycleCamera.
 * bindToLifecycle must run on the main thread after configuration is set. It drops owners whose
 * lifecycle is destroyed, picks a camera id with the selector, then reuses or replaces the owner's
 * camera and adds the group's use cases to it. unbind removes the given use cases from every
 * camera held.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;

import androidx.camera.lifecycle.LifecycleCamera;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The process-wide camera provider: binds use cases to a camera for a lifecycle owner. */
public final class CameraProviderHolder {
    public static final CameraProviderHolder INSTANCE = new CameraProviderHolder();

    public final Object lock = new Object();
    public CompleterFuture providerFuture;
    public CameraSetup configuration;
    public Context context;
    /**
     * Holds at most one camera per owner; binding to a different camera id replaces the owner's
     * entry.
     */
    public final HashMap<LifecycleOwner, LifecycleCamera> cameras = new HashMap<>();

    public final LifecycleCamera bindToLifecycle(LifecycleOwner owner, CameraLensSelector selector, UseCaseBundleBuilder group) {
        MainThreadCheck.assertMainThread();
        Preconditions2.checkState("CameraX is not initialized.", this.configuration != null);
        // Owners that were destroyed let their camera go.
        for (Iterator<Map.Entry<LifecycleOwner, LifecycleCamera>> it = this.cameras.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getKey().getLifecycle().b() == LifecycleState.DESTROYED) {
                it.remove();
            }
        }
        // select throws IllegalArgumentException when no camera faces the wanted way, and nothing
        // in the map changes in that case.
        String cameraId = selector.select(this.configuration.manager);
        LifecycleCamera camera = this.cameras.get(owner);
        // The owner's camera is reused only when it serves the selected id; otherwise a new one is
        // built and put in its place.
        if (camera == null || !camera.I.cameraInternal.info.cameraId.equals(cameraId)) {
            Camera2Camera device;
            try {
                device = new Camera2Camera(this.context, cameraId);
            } catch (CameraAccessException e) {
                // A camera that cannot be read becomes an IllegalArgumentException, and the
                // owner's entry is left as it was.
                throw new IllegalArgumentException("Unable to read camera " + cameraId, e);
            }
            camera = new LifecycleCamera(owner, new BoundCameraAdapter(device));
            this.cameras.put(owner, camera);
        }
        // The use cases are added on every call, whether the camera was reused or just created,
        // together with the group's viewport.
        camera.I.addUseCases(group.useCases, group.viewport);
        return camera;
    }

    public final void unbind(CameraUseCase... useCases) {
        List removed = Arrays.asList(useCases);
        for (LifecycleCamera camera : this.cameras.values()) {
            // The same list is offered to every bound camera, so the use cases are removed
            // wherever they were added.
            camera.I.removeUseCases(removed);
        }
    }
}
