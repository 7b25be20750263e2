// Stand-in for androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk: marks devices that support more surface combinations than they report; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class ExtraSupportedSurfaceCombinationsQuirk {
}
