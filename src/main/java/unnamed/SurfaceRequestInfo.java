package unnamed;

/** A surface request of a processor, with the flag that lets it read YUV. */
public final class SurfaceRequestInfo {
    public final CameraQuirks config;

    public SurfaceRequestInfo(CameraQuirks config) {
        this.config = config;
    }
}
