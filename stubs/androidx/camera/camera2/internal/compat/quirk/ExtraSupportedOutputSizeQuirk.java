// Stand-in for androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk: marks devices with output sizes they do not report; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class ExtraSupportedOutputSizeQuirk {
}
