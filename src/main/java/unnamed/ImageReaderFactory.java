package unnamed;

import android.media.ImageReader;

public abstract class ImageReaderFactory {

    public ImageReaderFactory() {
    }

    /**
     * 创建 ImageReader 并包装为 CameraSession。
     *
     * @param width 宽
     * @param height 高
     * @param format ImageFormat
     * @param maxImages maxImages
     * @return 包装后的 CameraSession
     */
    public static TaskContext createImageReader(int width, int height, int format, int maxImages) {
        ImageReader reader = ImageReader.newInstance(width, height, format, maxImages);

        return new ImageReaderContext(reader);
    }
}
