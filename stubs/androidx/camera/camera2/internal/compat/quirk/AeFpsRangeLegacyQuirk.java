// Stand-in for androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk: the target fps range legacy devices need, present only in a device's quirk list.
package androidx.camera.camera2.internal.compat.quirk;

import android.util.Range;

public final class AeFpsRangeLegacyQuirk {
    /** The fps range to request, under its obfuscated name; null when any range is fine. */
    public final Range<Integer> a;

    /**
     * Takes the range as given; CameraX derives it from camera characteristics.
     */
    public AeFpsRangeLegacyQuirk(Range<Integer> range) {
        this.a = range;
    }
}
