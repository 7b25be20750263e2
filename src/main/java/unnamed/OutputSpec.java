/*
 * Describes one session output; every field except yuvCapable is fixed at construction.
 */
package unnamed;

import java.util.List;

/** One output of a session: its surface, the surfaces sharing it, mirroring, group and range. */
public final class OutputSpec {
    public final ActionTarget surface;
    /**
     * Kept by reference, not copied, so later changes by the caller are visible here.
     */
    public final List sharedSurfaces;
    /**
     * Boxed so that null can mean not set, apart from any number.
     */
    public final Integer mirrorMode;
    public final Integer surfaceGroupId;
    public final CaptureRequest2 dynamicRange;
    /** Whether a processor may read this output as YUV. */
    public boolean yuvCapable;

    public OutputSpec(ActionTarget surface, List sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, CaptureRequest2 dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}
