// Stand-in for androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk: marks devices that write broken JPEG metadata; present only in a device's quirk list.
package androidx.camera.core.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class IncorrectJpegMetadataQuirk {
}
