/*
 * Wraps an output configuration with a mutable physical camera id and compares both; it does not
 * extend OutputConfigImpl, so it never equals one.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.Objects;

/** An output configuration before API 33, with the physical camera id kept beside it. */
public final class OutputConfigImplLegacy {
    public final OutputConfiguration configuration;
    /**
     * Mutable yet part of equals and hashCode, so changing it while this object is a key in a hash
     * set or map makes that entry unreachable.
     */
    public String physicalCameraId;

    public OutputConfigImplLegacy(OutputConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigImplLegacy)) {
            return false;
        }
        OutputConfigImplLegacy other = (OutputConfigImplLegacy) obj;
        return Objects.equals(this.configuration, other.configuration) && Objects.equals(this.physicalCameraId, other.physicalCameraId);
    }

    @Override
    public final int hashCode() {
        // Needs a non-null configuration, unlike equals, which uses Objects.equals; a null
        // physical id hashes to 0.
        return (this.configuration.hashCode() * 31) ^ Objects.hashCode(this.physicalCameraId);
    }
}
