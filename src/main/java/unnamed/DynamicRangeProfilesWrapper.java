/*
 * Maps camera2 dynamic range profile constants to CaptureRequest2 values, given as (encoding, bit
 * depth), and reports which ranges a camera supports and which ones may be combined with a given
 * range. Any profile with no mapping is dropped from every set.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.HashSet;
import java.util.Set;

/** The dynamic ranges a camera reports through its DynamicRangeProfiles (API 33 and up). */
public final class DynamicRangeProfilesWrapper implements DynamicRangeSource {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesWrapper(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }

    /** Encodings: 1 SDR, 3 HLG, 4 HDR10, 5 HDR10+, 6 Dolby Vision; null for an unknown profile. */
    public static CaptureRequest2 toRange(long profile) {
        if (profile == DynamicRangeProfiles.STANDARD) return CaptureRequest2.STANDARD;
        if (profile == DynamicRangeProfiles.HLG10) return new CaptureRequest2(3, 10);
        if (profile == DynamicRangeProfiles.HDR10) return new CaptureRequest2(4, 10);
        if (profile == DynamicRangeProfiles.HDR10_PLUS) return new CaptureRequest2(5, 10);
        // Every 10-bit Dolby Vision profile maps to (6, 10) and every 8-bit one to (6, 8), so
        // several profiles can yield equal values.
        if (profile >= DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF && profile <= DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO) return new CaptureRequest2(6, 10);
        if (profile >= DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF && profile <= DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO) return new CaptureRequest2(6, 8);
        return null;
    }

    /**
     * Builds a HashSet, so two profiles that map to the same range appear only once.
     */
    public final Set toRanges(Set<Long> profileSet) {
        HashSet ranges = new HashSet();
        for (Long profile : profileSet) {
            CaptureRequest2 range = toRange(profile);
            if (range != null) ranges.add(range);
        }
        return ranges;
    }

    @Override
    public final Set getSupportedRanges(CaptureRequest2 range) {
        // Takes the first supported profile whose range equals the argument. That profile's
        // constraint set lists the profiles that may share a capture request with it, and those
        // are returned as ranges.
        for (Long profile : profiles.getSupportedProfiles()) {
            if (range.equals(toRange(profile))) {
                return toRanges(profiles.getProfileCaptureRequestConstraints(profile));
            }
        }
        throw new IllegalArgumentException("DynamicRange is not supported: " + range);
    }

    @Override
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return profiles;
    }

    @Override
    public final Set getAllRanges() {
        return toRanges(profiles.getSupportedProfiles());
    }
}
