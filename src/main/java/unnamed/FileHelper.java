/*
 * Owns a CaptureWorkspace, created lazily under the no-backup files directory, and tracks the
 * editors it hands out. reserve sizes and opens an editor and records it in pending; persist and
 * store commit data through editors; release, abortPending and close end them. Saved photos are
 * reached through BitmapOptionsHolder leases, and the static discard drops a photo's entry once
 * nothing else holds it. After close, getWorkspace throws, so reserve, open and cleanup fail with
 * IOException, while the static helpers still work on leases already held.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * The app's temporary photo store: reserves space in the capture workspace under the no-backup
 * files directory, writes bitmaps into reservations and hands out leases on the saved photos.
 */
public final class FileHelper implements Closeable {
    public final Context context;
    /**
     * Editors reserved but not yet released, guarded by the list's own monitor and not by this
     * object's lock, which guards workspace.
     */
    public final ArrayList<Editor> pending = new ArrayList<>();
    /**
     * Volatile so that close on one thread stops getWorkspace and the cleanup prompt on others.
     */
    public volatile boolean closed;
    /**
     * Read and replaced only inside the main-looper post, so only the main thread touches it.
     */
    public Dialog dialog;
    /**
     * Created on first use and cleared by close; guarded by this object's monitor.
     */
    public CaptureWorkspace workspace;

    public FileHelper(Context context) {
        this.context = context;
    }

    public final synchronized CaptureWorkspace getWorkspace() throws IOException {
        // Checked under the lock, so once close has set the flag no new workspace can be created.
        if (closed) {
            throw new IOException("Photo store is closed");
        }
        if (workspace == null) {
            workspace = new CaptureWorkspace(context.getNoBackupFilesDir());
        }
        return workspace;
    }

    /**
     * Reserves room for an image of the given pixel units and rows: four bytes per unit, one per
     * row and 64 KiB of headers bound the encoded size.
     */
    public final Editor reserve(long units, int rows, boolean jpeg, int purpose, String job) throws IOException {
        // For example, a 1000 by 1000 image passed as 1,000,000 units and 1000 rows gives
        // 4,000,000 + 1000 + 65,536 = 4,066,536 bytes. multiplyExact throws ArithmeticException if
        // units times 4 overflows a long.
        long bytes = CaptureWorkspace.saturatedAdd(CaptureWorkspace.saturatedAdd(Math.multiplyExact(units, 4L), rows), 64L * 1024L);
        Editor editor = getWorkspace().reserve(bytes, job, jpeg ? "jpg" : "png", purpose);
        // A null editor from the workspace becomes an IOException, so callers never receive null.
        if (editor == null) {
            throw new IOException("Invalid capture reservation");
        }
        // Recorded so that abortPending or close can still end the editor if the caller never
        // releases it.
        synchronized (pending) {
            pending.add(editor);
        }
        return editor;
    }

    /** Writes bitmap into the reservation (JPEG or PNG) and returns a lease on the saved photo. */
    public final BitmapOptionsHolder persist(Editor editor, Bitmap bitmap, boolean jpeg) throws IOException {
        // The jpeg flag here picks the encoding, while the file extension was fixed by the jpeg
        // flag given to reserve.
        return editor.commit(new BitmapWriter(bitmap, jpeg));
    }

    /**
     * Same as persist.
     */
    public final BitmapOptionsHolder put(Editor editor, Bitmap bitmap, boolean jpeg) throws IOException {
        return persist(editor, bitmap, jpeg);
    }

    /** Ends a reservation; one that was never committed is discarded with its draft. */
    public final void release(Editor editor) {
        // Null is ignored, so a caller can release in a finally block even when reserve failed.
        if (editor == null) {
            return;
        }
        synchronized (pending) {
            // Dropped from pending first, so a later abortPending no longer sees it.
            pending.remove(editor);
        }
        editor.close();
    }

    /**
     * Same as release.
     */
    public final void remove(Editor editor) {
        release(editor);
    }

    /**
     * Same as release.
     */
    public final void discard(Editor editor) {
        release(editor);
    }

    /** Drops every reservation still open. */
    public final void abortPending() {
        ArrayList<Editor> open;
        synchronized (pending) {
            // Copies and clears under the lock, then closes outside it, so slow closes do not hold
            // up reserve or release on other threads.
            open = new ArrayList<>(pending);
            pending.clear();
        }
        for (Editor editor : open) {
            editor.close();
        }
    }

    /**
     * Same as abortPending.
     */
    public final void clear() {
        abortPending();
    }

    /** A new lease on the saved photo at file. */
    public final BitmapOptionsHolder open(File file) throws IOException {
        // Canonical paths are compared, so a relative path, or one through a symbolic link, still
        // matches the stored draft file.
        CaptureWorkspace ws = getWorkspace();
        File wanted = file.getCanonicalFile();
        // Scanning and leasing happen under the workspace's lock, so the entry cannot change
        // between the match and acquireLease.
        synchronized (ws.workspace) {
            for (CaptureEntry entry : ws.workspace.entries.values()) {
                // Only entries whose state is 2 can match, and they are compared by the draftFile
                // path built with false.
                if (entry.state == 2 && wanted.equals(CaptureWorkspace.draftFile(ws.workspace, entry, false))) {
                    return ws.acquireLease(entry);
                }
            }
        }
        // Also thrown for a file that exists on disk but has no matching entry.
        throw new FileNotFoundException("Photo is not in the capture workspace");
    }

    public final BitmapOptionsHolder holderFor(File file) throws IOException {
        // Same as open.
        return open(file);
    }

    public final BitmapOptionsHolder load(File file) throws IOException {
        // Same as open.
        return open(file);
    }

    /**
     * Saves info (such as the text read from the photo) as a JSON entry beside the leased photo,
     * under the photo's id as job and with the photo's purpose.
     */
    public final void store(BitmapOptionsHolder photo, JSONObject info) throws IOException {
        CaptureEntry entry;
        // Looked up under the workspace lock; a null from requireEntry means the photo has gone.
        synchronized (photo.owner.workspace) {
            entry = photo.owner.requireEntry(photo);
        }
        if (entry == null) {
            throw new IOException("Photo is no longer available");
        }
        // The JSON is encoded first, so its exact byte length sizes the reservation.
        byte[] bytes = info.toString().getBytes(StandardCharsets.UTF_8);
        // Reserved through the workspace that issued the lease rather than through getWorkspace;
        // this editor is never added to pending.
        Editor editor = photo.owner.reserve(bytes.length, entry.id, "json", entry.purpose);
        if (editor == null) {
            throw new IOException("Invalid capture reservation");
        }
        try {
            // The lease returned by commit is closed at once. The finally closes the editor even
            // when commit throws, and since the editor is not in pending, it is the only thing
            // that ends it.
            editor.commit(out -> out.write(bytes)).close();
        } finally {
            editor.close();
        }
    }

    /** Removes saved photos that are neither leased nor kept; returns how many went. */
    public final int deleteUnusedTempPhotos() throws IOException {
        return getWorkspace().evictIdle();
    }

    /** Offers to remove unused temporary photos while canRetry holds. */
    public final void promptCleanup(Activity activity, ExecutorService executor, BooleanSupplier canRetry) {
        // The UI work runs on the main thread through this handler, so the method may be called
        // from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // Rechecked when the post runs, because by then the store may be closed, retrying may
            // no longer be wanted, or the activity may be finishing.
            if (closed || !canRetry.getAsBoolean() || activity.isFinishing()) {
                return;
            }
            // Only one prompt shows at a time: an earlier dialog is dismissed before the new one
            // replaces it.
            if (dialog != null) {
                dialog.dismiss();
            }
            // The positive button hands the retry condition, executor, handler and activity to
            // DialogClickListener; the negative button only closes the dialog.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("临时照片空间不足")
                    .setMessage("可以清理未使用的临时照片后重试。正在使用和已保留的照片不会删除。")
                    .setPositiveButton("清理", new DialogClickListener(this, canRetry, executor, handler, activity))
                    .setNegativeButton("取消", null)
                    .create();
            showDialog(dialog);
        });
    }

    @Override
    public final void close() {
        // The flag is set first, so getWorkspace rejects new work while pending editors are being
        // ended.
        closed = true;
        abortPending();
        CaptureWorkspace ws;
        // The workspace is detached under the lock and closed outside it, so a second close finds
        // null and closes nothing more.
        synchronized (this) {
            ws = workspace;
            workspace = null;
        }
        if (ws != null) {
            ws.close();
        }
    }

    /**
     * A null resource is ignored, and any Exception from close, checked or runtime, is swallowed.
     */
    public static void closeQuietly(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void release(BitmapOptionsHolder holder) {
        closeQuietly(holder);
    }

    /** Closes the lease and removes the photo at once unless another lease holds it or it is kept. */
    public static void discard(BitmapOptionsHolder holder) {
        if (holder == null) {
            return;
        }
        // After closing the lease, the entry is discarded under the workspace lock only if it
        // still exists, its purpose is not 5, and pendingByKey has nothing for its key.
        holder.close();
        CaptureWorkspace ws = holder.owner;
        synchronized (ws.workspace) {
            CaptureEntry entry = ws.workspace.entries.get(holder.key);
            if (entry != null && entry.purpose != 5 && !ws.workspace.pendingByKey.containsKey(holder.key)) {
                CaptureWorkspace.discardEntry(ws.workspace, entry);
            }
        }
    }

    public static void deleteFile(BitmapOptionsHolder holder) {
        // Same as discard.
        discard(holder);
    }

    public static void deleteQuietly(BitmapOptionsHolder holder) {
        // Same as discard.
        discard(holder);
    }

    /** Decodes file with its longer side at most maxSide pixels; null when it cannot be decoded. */
    public static Bitmap decodeSampled(File file, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // A first pass reads only the bounds; non-positive dimensions mean the file is missing or
        // could not be decoded.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while half the size still reaches maxSide, so the decoded longer side
        // stays at least maxSide. For example, 4000 px with maxSide 1000 gives sample 4, since
        // 4000/8 = 500 is below 1000, and decodes to about 1000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
        if (decoded == null) {
            return null;
        }
        int longer = Math.max(decoded.getWidth(), decoded.getHeight());
        // The power-of-two sample can leave the image larger than maxSide; a filtered exact scale
        // then follows. For example, 3000 px with maxSide 1000 decodes at sample 2 to 1500 and is
        // then scaled by 0.667 to 1000.
        if (longer <= maxSide) {
            return decoded;
        }
        float scale = (float) maxSide / longer;
        // Each side is rounded and kept at least 1 pixel, so a very thin image never scales to
        // zero.
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)), Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        // createScaledBitmap can return the same bitmap, so the original is recycled only when a
        // new one was made.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /** Byte count as B, KB, MB or GB with one decimal. */
    public static String formatSize(long bytes) {
        // For example, 1536 gives 1.5 KB and 1048576 gives 1.0 MB, while values below 1024,
        // negatives included, stay in bytes. Sizes of 1024 TB or more stay in TB, because the loop
        // stops at the last unit.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }
}
