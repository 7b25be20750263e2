/*
 * Opens a content URI read-only and maps the whole file into memory as a read-only buffer.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Maps a font file served by a content provider into memory. */
public abstract class gt1 {
    /** Returns null when the file cannot be opened or mapped. */
    public static MappedByteBuffer a(Context context, Uri uri) {
        // try-with-resources closes the descriptor and the stream on every path. A mapping made by
        // FileChannel.map stays valid after its channel closes, so the returned buffer outlives
        // both.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            // The resolver can return a null descriptor rather than throw, so that case also
            // yields null.
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                // The mapping covers bytes 0 to the channel's size, so an empty file gives a
                // zero-length buffer, not null.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            // Any IOException, including a missing file, is turned into null. Callers therefore
            // cannot tell "absent" from "unreadable".
            return null;
        }
    }
}
