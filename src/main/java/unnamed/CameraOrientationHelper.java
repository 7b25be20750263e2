package unnamed;

import android.view.Surface;

/**
 * 相机朝向角度换算工具
 */
public abstract class CameraOrientationHelper {

    private static final String TAG = "CameraOrientationUtil";

    /**
     * 获取来源相对于目标的图像旋转角度
     * Gets the image rotation degrees of the source relative to target.
     *
     * @param destRotationDegrees    目标旋转角度
     * @param sourceRotationDegrees  源旋转角度
     * @param isOppositeFacingScreen 为真时用源减去目标，否则两者相加
     * @return 0-359 的相对旋转角度。
     */
    public static int getRelativeImageRotation(
            int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacingScreen) {
        int result;
        if (isOppositeFacingScreen) {
            // The +360 keeps the result non-negative only while both inputs lie in 0-359. For
            // example, source 90 and dest 270 give 180.
            result = (sourceRotationDegrees - destRotationDegrees + 360) % 360;
        } else {
            // For example, 270 + 180 = 450, which gives 90.
            result = (sourceRotationDegrees + destRotationDegrees) % 360;
        }
        // 仅在日志级别允许时记录详细信息
        if (AppLog2.isLoggable(2, TAG)) {
            AppLog2.debug(TAG, "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees=" + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacingScreen + ", result=" + result);
        }
        return result;
    }

    /**
     * 根据给定的屏幕旋转取得旋转角度
     * Translates the {@link Surface}'s rotation constant to degree value.
     *
     * <p><ul>
     * <li>Surface.ROTATION_0 = 0
     * <li>Surface.ROTATION_90 = 90
     * <li>Surface.ROTATION_180 = 180
     * <li>Surface.ROTATION_270 = 270
     * </ul>
     */
    public static int getDegreesFromSurfaceRotation(int surfaceRotation) {
        // Values outside the four Surface constants go to AppLog.fail and map to 0.
        if (surfaceRotation == Surface.ROTATION_0) {
            return 0;
        } else if (surfaceRotation == Surface.ROTATION_90) {
            return 90;
        } else if (surfaceRotation == Surface.ROTATION_180) {
            return 180;
        } else if (surfaceRotation == Surface.ROTATION_270) {
            return 270;
        } else {
            AppLog.fail(CameraStateUtils.concatIntSuffix(surfaceRotation, "Unsupported surface rotation: "));
            return 0;
        }
    }
}
