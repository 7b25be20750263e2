// Stand-in for androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk: marks devices that fail to move a surface to a second session; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class ConfigureSurfaceToSecondarySessionFailQuirk {
}
