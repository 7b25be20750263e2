package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

/**
 * Writes a {@link Bitmap} as JPEG or PNG to the given stream.
 */
public final class BitmapWriter implements CaptureWriter {
    public final Object bitmap;
    public final boolean jpeg;

    public BitmapWriter(Object bitmap, boolean jpeg) {
        this.bitmap = bitmap;
        this.jpeg = jpeg;
    }

    @Override
    public void writeTo(OutputStream os) {
        if (((Bitmap)bitmap).compress(
                jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 92, os)) {
            return;
        }
        AppLog.ioError("无法保存照片");
    }
}
