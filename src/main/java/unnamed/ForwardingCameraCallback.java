/*
 * Adapts a RecordData to FrameInfo. Metadata population, the tag bundle and the timestamp come
 * from the delegate. Rotation is always 0, and each call returns a new identity Matrix as the
 * sensor-to-buffer transform.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * 将 {@link FrameInfo} 调用转发到 {@link RecordData}；优先级固定为 0。
 */
public final class ForwardingCameraCallback implements FrameInfo {
    public final RecordData delegate;

    public ForwardingCameraCallback(RecordData delegate) {
        this.delegate = delegate;
    }

    public final void configure(ExifBuilder config) {
        delegate.populateMetadata(config);
    }

    @Override
    public final TagMap getTagBundle() {
        return delegate.getConfig();
    }

    @Override
    public final int getRotationDegrees() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return delegate.getTimestamp();
    }

    @Override
    public final Matrix getSensorToBufferTransformMatrix() {
        return new Matrix();
    }
}
