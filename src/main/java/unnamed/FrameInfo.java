/*
 * Describes one image's metadata: its tags, timestamp, rotation and sensor-to-buffer matrix;
 * getTags just returns getTagBundle.
 */
package unnamed;

import android.graphics.Matrix;

/** What is known of one image besides its pixels. */
public interface FrameInfo {
    TagMap getTagBundle();

    long getTimestamp();

    int getRotationDegrees();

    Matrix getSensorToBufferTransformMatrix();

    default TagMap getTags() {
        return getTagBundle();
    }
}
