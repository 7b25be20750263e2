// Stand-in for androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk: marks devices that turn the torch off after a still capture; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class TorchIsClosedAfterImageCapturingQuirk {
}
