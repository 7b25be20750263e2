/*
 * Inserts each image as a pending MediaStore row on the primary external volume, streams a JPEG at
 * quality 95 into it, then clears the pending flag. save runs insert for up to two bitmaps that
 * share one timestamp, so a pair is named prefix + time + _1.jpg and _2.jpg. An exception ends the
 * loop, so when the translated picture fails the original stays saved.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/** Writes pictures into the shared photo collection as JPEG files under a relative folder. */
public abstract class GallerySaver {
    public static final String TAG = "GallerySaver";

    /**
     * Saves each bitmap that is not null, original first, named prefix + time + index. A failed
     * picture is removed again and the failure thrown.
     */
    public static void save(ContentResolver resolver, Bitmap original, Bitmap translated, String prefix, String relativePath) throws IOException {
        long now = System.currentTimeMillis();
        Bitmap[] pictures = {original, translated};
        for (int i = 0; i < pictures.length; i++) {
            if (pictures[i] != null) {
                // Uses index i + 1 even when the original is null, so a lone translation is still
                // named _2.
                insert(resolver, pictures[i], prefix + now + "_" + (i + 1) + ".jpg", relativePath, now);
            }
        }
    }

    public static Uri insert(ContentResolver resolver, Bitmap bitmap, String displayName, String relativePath, long now) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are being written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        if (uri == null) {
            throw new IOException("Cannot create a photo entry");
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A null stream and a false result from compress both count as failure.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("Cannot write the photo");
            }
        } catch (IOException | RuntimeException e) {
            // Deletes the half-written row so no broken entry is left behind, then rethrows the
            // same exception.
            resolver.delete(uri, null, null);
            throw e;
        }
        ContentValues done = new ContentValues();
        done.put(MediaStore.Images.Media.IS_PENDING, 0);
        // Runs only after try-with-resources has closed the stream, so the file is complete before
        // it becomes visible; the result of update is not checked.
        resolver.update(uri, done, null, null);
        return uri;
    }
}
