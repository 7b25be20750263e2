package unnamed;

/** A capture submission: the request it serves and the session to finish afterwards. */
public final class SurfaceReleaser {
    public final MainThreadCheck client;
    public final CameraSession3 session;

    public SurfaceReleaser(MainThreadCheck client, CameraSession3 session) {
        this.client = client;
        this.session = session;
    }
}
