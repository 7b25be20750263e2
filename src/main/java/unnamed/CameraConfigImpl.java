/*
 * Builds a fixed use-case configuration: the constructor fills a mutable attribute set once, and
 * getConfig hands back that same set rather than a copy.
 */
package unnamed;

import java.util.UUID;

public final class CameraConfigImpl implements dm0 {
    public final MutableAttributeSet config;

    public CameraConfigImpl() {
        MutableAttributeSet newInstance = MutableAttributeSet.create();
        newInstance.put(dm0.OPTION_KEY, new DefaultOption());
        newInstance.put(CaptureOptions.CAPTURE_MODE, 34);
        newInstance.put(TargetOptions.targetClass, l10.class);
        String canonicalName = l10.class.getCanonicalName();
        StringBuilder sb = new StringBuilder();
        sb.append(canonicalName);
        sb.append("-");
        // The random UUID suffix gives each instance its own target name: the canonical name of
        // l10, then "-", then a fresh UUID.
        sb.append(UUID.randomUUID());
        newInstance.put(TargetOptions.targetName, sb.toString());
        this.config = newInstance;
    }

    @Override
    public final UseCaseType getMeteringMode() {
        return UseCaseType.METERING_REPEATING;
    }

    @Override
    public final AttributeSet2 getConfig() {
        return this.config;
    }
}
