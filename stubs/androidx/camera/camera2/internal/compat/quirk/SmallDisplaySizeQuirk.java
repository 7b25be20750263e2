// Stand-in for androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk: marks devices that report a too small display size; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class SmallDisplaySizeQuirk {
}
