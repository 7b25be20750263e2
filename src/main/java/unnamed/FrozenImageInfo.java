/*
 * FrameInfo whose four values are checked and fixed in the constructor. Afterwards only the used
 * flag changes: markUsed sets it and nothing here clears it. A null tag bundle or matrix is
 * rejected with NullPointerException, while timestamp and rotation accept any value.
 */
package unnamed;

import android.graphics.Matrix;

/** Image info fixed when the image arrives. */
public final class FrozenImageInfo implements FrameInfo {
    public final TagMap tagBundle;
    public final long timestamp;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;
    public boolean used;

    public FrozenImageInfo(TagMap tagBundle, long timestamp, int rotationDegrees, Matrix sensorToBufferTransform) {
        // The checks run in field order, so a null tagBundle is reported even when the matrix is
        // null as well.
        if (tagBundle == null) {
            throw new NullPointerException("Null tagBundle");
        }
        this.tagBundle = tagBundle;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        if (sensorToBufferTransform == null) {
            throw new NullPointerException("Null sensorToBufferTransformMatrix");
        }
        // The Matrix is stored by reference, not copied, so a caller that later changes its Matrix
        // changes this info too.
        this.sensorToBufferTransform = sensorToBufferTransform;
    }

    @Override
    public final TagMap getTagBundle() {
        return this.tagBundle;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final int getRotationDegrees() {
        return this.rotationDegrees;
    }

    @Override
    public final Matrix getSensorToBufferTransformMatrix() {
        return this.sensorToBufferTransform;
    }

    /** Marks the image as taken by its consumer. */
    public final void markUsed() {
        this.used = true;
    }

    @Override
    public final String toString() {
        // Prints the name ImmutableImageInfo rather than this class's name, and spells the matrix
        // key out in full.
        return "ImmutableImageInfo{tagBundle=" + this.tagBundle + ", timestamp=" + this.timestamp + ", rotationDegrees=" + this.rotationDegrees + ", sensorToBufferTransformMatrix=" + this.sensorToBufferTransform + "}";
    }
}
