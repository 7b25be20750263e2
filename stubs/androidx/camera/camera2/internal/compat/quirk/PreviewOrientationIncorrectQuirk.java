// Stand-in for androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk: marks devices whose preview orientation is reported wrongly; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class PreviewOrientationIncorrectQuirk {
}
