// Stand-in for androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk: marks devices whose flash is fired as a torch; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class UseTorchAsFlashQuirk {
}
