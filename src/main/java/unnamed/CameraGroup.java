/*
 * Holds the given list of camera ids as is.
 */
package unnamed;

import java.util.List;

/**
 * The ids of the cameras the camera executor serves.
 */
public final class CameraGroup {
    public final List cameras;

    public CameraGroup(List cameras) {
        this.cameras = cameras;
    }
}
