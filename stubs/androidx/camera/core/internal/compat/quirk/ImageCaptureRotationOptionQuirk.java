// Stand-in for androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk: marks devices whose JPEG rotation option is ignored; present only in a device's quirk list.
package androidx.camera.core.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class ImageCaptureRotationOptionQuirk {
}
