// Stand-in for androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk: marks devices whose 3A thread crashes on preview; present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

/**
 * Implements nothing here; CameraX's class implements Quirk.
 */
public final class Preview3AThreadCrashQuirk {
}
