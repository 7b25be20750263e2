/*
 * Packs three related jobs into one Runnable, chosen by the type its constructor sets. Type 0
 * sends a key-validation event. Types 2 and 1 together handle an image pick: decoding an Intent's
 * image (type 2) posts a type-1 instance back through the view's main handler, which then uses or
 * discards the bitmap. The owner, data, flag and id fields mean something different for each type,
 * and run() casts them back according to type.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicLongArray;

public final class DispatchRunnable6 implements Runnable {
    /**
     * Set to 0, 1 or 2 by whichever constructor ran; run() treats any value other than 0 and 1 as
     * the decode step.
     */
    public final int type;
    public final Object owner;
    public final Object data;
    public final boolean flag;
    public final int id;

    public DispatchRunnable6(VersionStamp eventDispatcher, int id, boolean flag, KeyState supplier) {
        this.type = 0;
        this.owner = eventDispatcher;
        this.id = id;
        this.flag = flag;
        this.data = supplier;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                VersionStamp stamp = (VersionStamp) this.owner;
                int index = this.id;
                boolean enabled = this.flag;
                KeyState keyState = (KeyState) this.data;
                AtomicLongArray counters = HttpSupport.counters;
                // The event is sent only while the stamp is still current and no background run is
                // in progress; otherwise it is dropped without notice.
                if (stamp.isCurrent() && !BackgroundTaskRunner.running.get()) {
                    Work eventType = Work.VALIDATION;
                    // The counter is bumped before use, so with lastRunTime at 41 the event
                    // carries 42 and the field stays at 42.
                    KeyStoreEvent event = new KeyStoreEvent(BackgroundTaskRunner.lastRunTime += 1L, eventType, index, -1, enabled, stamp, null, keyState);
                    KeyEventListener sink = (KeyEventListener) BackgroundTaskRunner.currentRef.get();
                    if (sink != null) {
                        sink.onEvent(event);
                    } else {
                        // With no listener attached, the event is parked as lastTask instead of
                        // being lost.
                        BackgroundTaskRunner.lastTask = event;
                    }
                }
                return;
            }
            case 1: {
                StreetCaptureView streets = (StreetCaptureView) this.owner;
                boolean streetMode = this.flag;
                int sessionId = this.id;
                Bitmap bitmap = (Bitmap) this.data;
                // The bitmap is used only if the view is still open and the mode and session it
                // was decoded for are still current; a newer pick or a mode switch makes it stale.
                if (!streets.closed && streets.streetMode == streetMode && sessionId == streets.sessionId) {
                    streets.active = true;
                    streets.saveOriginalImmediately(bitmap, sessionId, new ImagePickCallback(streets, bitmap, 1));
                } else {
                    // A stale bitmap is recycled at once, because nothing else takes it.
                    bitmap.recycle();
                }
                return;
            }
            default: {
                StreetCaptureView streets = (StreetCaptureView) this.owner;
                Intent intent = (Intent) this.data;
                boolean streetMode = this.flag;
                int sessionId = this.id;
                Handler handler = streets.mainHandler;
                try {
                    // Blocking decode of the picked content URI, with ImageDownscaleListener(1)
                    // passed as the decoder's header listener.
                    Bitmap bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(streets.activity.getContentResolver(),
                            intent.getData()), new ImageDownscaleListener(1));
                    handler.post(new DispatchRunnable6(streets, streetMode, sessionId, bitmap));
                } catch (Exception e) {
                    // Any exception from resolving or decoding reports back for the same session
                    // instead of posting a bitmap.
                    handler.post(new CaptureCallbackTask(streets, sessionId, 0));
                }
                return;
            }
        }
    }

    public DispatchRunnable6(StreetCaptureView streets, Intent intent, boolean flag, int id) {
        this.type = 2;
        this.owner = streets;
        this.data = intent;
        this.flag = flag;
        this.id = id;
    }

    public DispatchRunnable6(StreetCaptureView streets, boolean flag, int id, Bitmap bitmap) {
        this.type = 1;
        this.owner = streets;
        this.flag = flag;
        this.id = id;
        this.data = bitmap;
    }
}
