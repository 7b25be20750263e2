// Stand-in for androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk: marks devices whose TextureView surface closes early; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class TextureViewIsClosedQuirk {
}
