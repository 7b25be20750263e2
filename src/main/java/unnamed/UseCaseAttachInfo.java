/*
 * Mutable record tying a session config, use-case config, stream spec and capture types to
 * attached and active flags, both false when created.
 */
package unnamed;

import java.util.List;

public final class UseCaseAttachInfo {

    public final List captureTypes;

    public final CaptureParam streamSpec;

    public final dm0 useCaseConfig;

    public final Event sessionConfig;

    public boolean attached = false;

    public boolean active = false;

    /**
     * The list reference is kept without copying, so later changes made through the caller's list
     * show through.
     */
    public UseCaseAttachInfo(Event sessionConfig, dm0 useCaseConfig, CaptureParam streamSpec, List list) {
        this.sessionConfig = sessionConfig;
        this.useCaseConfig = useCaseConfig;
        this.streamSpec = streamSpec;
        this.captureTypes = list;
    }

    /**
     * Prints all six fields; null references appear as "null".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UseCaseAttachInfo{mSessionConfig=");
        sb.append(this.sessionConfig);
        sb.append(", mUseCaseConfig=");
        sb.append(this.useCaseConfig);
        sb.append(", mStreamSpec=");
        sb.append(this.streamSpec);
        sb.append(", mCaptureTypes=");
        sb.append(this.captureTypes);
        sb.append(", mAttached=");
        sb.append(this.attached);
        sb.append(", mActive=");
        sb.append(this.active);
        sb.append("}");
        return sb.toString();
    }
}
