/*
 * Holds the pipeline stills are taken from; the field stays null until one is assigned.
 */
package unnamed;

/** The capture side of a virtual camera: the pipeline its stills are taken from, once there is one. */
public final class CaptureController {
    public SurfaceReleaser pipeline;
}
