// Stand-in for androidx.camera.core.internal.compat.quirk.LowMemoryQuirk: marks low-memory devices, which process stills one at a time; present only in a device's quirk list.
package androidx.camera.core.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class LowMemoryQuirk {
}
