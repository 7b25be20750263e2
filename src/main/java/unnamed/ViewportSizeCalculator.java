package unnamed;

import android.util.Rational;
import android.util.Size;

/**
 * 根据预览和目标旋转信息调整附加视图大小
 */
public final class ViewportSizeCalculator {

    public final boolean isPortraitMode;
    public final int sensorRotation;
    public final int lensFacing;
    public final Rational targetAspectRatio;

    /**
     * @param cameraInfo       the camera info with correct sensor orientation info.
     * @param targetAspectRatio 带有旋转信息的视图的长宽比。The aspect ratio of the view finder with rotation info.
     */
    public ViewportSizeCalculator(CameraInfoSnapshot cameraInfo,
            Rational targetAspectRatio) {
        sensorRotation = cameraInfo.getSensorRotationDegrees();
        lensFacing = cameraInfo.getLensFacing();
        this.targetAspectRatio = targetAspectRatio;

        // default is portrait mode
        isPortraitMode = (targetAspectRatio == null)
                || (targetAspectRatio.getNumerator() >= targetAspectRatio.getDenominator());
    }

    /**
     * 根据目标旋转与传感器方向计算相对旋转角度，为 90 或 270 度时交换宽高。
     *
     * @param GAT 要调整的使用案例/surface。The use case/surface to adjust
     * @return The dimension that should be configured in the surface.
     */
    public final Size getAdjustedSize(CaptureRequestOptions GAT) {
        int deviceRotationDegrees = GAT.getTargetRotation();
        Size targetSize = (Size) GAT.getOrDefault(
                CaptureRequestOptions.TARGET_SIZE, null);
        // With no target size set, the method returns null rather than a default size.
        if (targetSize != null) {
            int targetRotatedDegrees = CameraOrientationHelper.getDegreesFromSurfaceRotation(deviceRotationDegrees);

            // Only lensFacing == 1 sets the facing flag for the relative-rotation calculation.
            boolean TARGET_FACING =
                    1 == lensFacing;
            int relativeRotation = CameraOrientationHelper.getRelativeImageRotation(targetRotatedDegrees,
                    sensorRotation, TARGET_FACING);
            // A quarter turn swaps the axes. A 1920x1080 target at 90 or 270 becomes 1080x1920; at
            // 0 or 180 it is returned unchanged.
            if (relativeRotation == 90 || relativeRotation == 270) {
                return new Size(targetSize.getHeight(), targetSize.getWidth());
            }
        }
        return targetSize;
    }
}
