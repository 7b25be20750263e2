package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

/**
 * 图像矩阵变换与尺寸旋转工具
 */
public abstract class ImageTransformUtil {
    /**
     * 归一化单位矩形：水平与垂直均为 [-1,1]。
     */
    public static final RectF unitRect = new RectF(-1F, -1F, 1F, +1F);

    /**
     * 构造把任意矩形映射成另一个矩形的变换
     * Constructs the transform that maps a source rect to output rect.
     *
     * @param source source rect
     * @param target target mapped rect
     * @return transform that maps source rect to output rect.
     */
    public static Matrix buildTransformMatrix(RectF source, RectF target, int orientationDegrees,
            boolean needsMirroring) {
        // Scaling into the [-1,1] square first puts the source centre at the origin, so
        // postRotate, which turns about (0,0), keeps a 90° multiple inside the same square.
        Matrix matrixFromRectToUnitRect = new Matrix();
        matrixFromRectToUnitRect.setRectToRect(source, unitRect, Matrix.ScaleToFit.FILL);
        matrixFromRectToUnitRect.postRotate(orientationDegrees);
        // Because the flip comes after the rotation, it mirrors the rotated picture horizontally;
        // putting it before would mirror the other axis for 90 and 270.
        if (needsMirroring) {
            // 旋转之后再做水平翻转
            // Mirroring is applied after the rotation.
            matrixFromRectToUnitRect.postScale(-1, 1);
        }
        Matrix matrixFromUnitRectToTargetRect = new Matrix();
        matrixFromUnitRectToTargetRect.setRectToRect(unitRect, target, Matrix.ScaleToFit.FILL);
        // The first matrix is reused, and postConcat makes the unit-to-target mapping the last
        // step. For example, source (0,0,100,50) at 90° fills the target with its long side along
        // the target's height.
        Matrix transform = matrixFromRectToUnitRect;
        transform.postConcat(matrixFromUnitRectToTargetRect);
        return transform;
    }

    /**
     * 判断图像方向是否使裁剪输入维度交换
     * Determines whether the crop input dimensions are swapped due to the image orientation
     *
     * @param rotation 旋转
     * @return If the source input resolution dimensions are swapped.
     */
    public static boolean isSidewaysRotation(int rotation) {
        // Only 0, 90, 180 and 270 are accepted; callers must normalize first. Any other value goes
        // to AppLog.fail, and if that returns, the result is false.
        switch (rotation) {
            case 0:
            case 180:
                break;
            case 90:
            case 270:
                return true;
            default:
                AppLog.fail(CameraStateUtils.concatIntSuffix(rotation, "Invalid rotation degrees: "));
                break;
        }
        // 0 和 180 度不交换宽高
        return false;
    }

    /**
     * 判断两个大小的宽高比是否兼容
     * Compares the two sizes' aspect ratios and determines whether they are compatible.
     *
     * @param size1   source size.
     * @param size2   target size.
     * @param isExact {@code true} 时按源尺寸的精确宽高比比较，否则源尺寸也允许 ±1 像素误差
     * @return {@code true} if both size has compatible aspect ratio, otherwise {@code false}
     */
    public static boolean isAspectRatioCompatible(Size size1, boolean isExact, Size size2) {
        // With isExact false, size1 becomes a ratio range. For example, 640x480 gives min
        // 639/481≈1.328 and max 641/479≈1.338.
        float currentMaxRatio = 0f;
        float currentMinRatio = 0f;
        if (isExact) {
            currentMaxRatio = (float) size1.getWidth() / size1.getHeight();
            currentMinRatio = currentMaxRatio;
        } else {
            // 允许 ±1 像素舍入误差的比例范围
            currentMaxRatio = (1.0f + size1.getWidth()) / (size1.getHeight() - 1.0f);
            currentMinRatio = (size1.getWidth() - 1.0f) / (1.0f + size1.getHeight());
        }
        // size2 always gets the ±1 pixel tolerance, whatever isExact says.
        float rectMaxRatio = (1.0f + size2.getWidth()) / (size2.getHeight() - 1.0f);
        float rectMinRatio = (size2.getWidth() - 1.0f) / (1.0f + size2.getHeight());
        // True when the two closed ratio ranges overlap; touching ends count.
        return (currentMaxRatio >= rectMinRatio) && (rectMaxRatio >= currentMinRatio);
    }

    /**
     * 由区域的宽高构造大小
     * Creates a size from a rectangular area.
     */
    public static Size sizeFromRect(Rect rect) {
        // An empty rect gives a zero width or height.
        return new Size(rect.width(), rect.height());
    }

    /**
     * 按角度旋转大小宽高
     * Rotates a size based on the number of rotational degrees.
     */
    public static Size rotateSize(Size size, int degrees) {
        // Negative multiples of 90 are allowed, because they are normalized first. For example,
        // -90 becomes 270, which swaps width and height.
        Preconditions2.check("Invalid rotation degrees: " + degrees, degrees % 90 == 0);
        return isSidewaysRotation(normalizeDegrees(degrees)) ? new Size(size.getHeight(), size.getWidth()) : size;
    }

    /**
     * 归一化角度到 0-359 值
     * Normalizes an degree value to 0 - 359 value
     */
    public static int normalizeDegrees(int degrees) {
        // Java's % keeps the sign of the dividend, so 360 is added before the second %. For
        // example, -90 gives 270 and 450 gives 90.
        return ((degrees % 360) + 360) % 360;
    }
}
