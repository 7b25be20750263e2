/*
 * Adds no state; equality comes from OutputConfigImpl, which delegates to OutputConfiguration's
 * own equals.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

/** An output configuration that camera2 itself compares, from API 33. */
public final class OutputConfigImplApi33 extends OutputConfigImpl {
    public OutputConfigImplApi33(OutputConfiguration configuration) {
        super(configuration);
    }
}
