// Stand-in for androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk: marks devices that need the preview surface first in a session; present only in a device's quirk list.
package androidx.camera.core.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class SurfaceOrderQuirk {
}
