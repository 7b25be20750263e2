/*
 * Consumer whose kind picks one of six result handlers for a BookScanner. id is the generation the
 * handler was made for; handlers that check it against owner.generation ignore results from an
 * outdated generation. Kind 0 updates the scanner directly: it clears busy, shows the status,
 * schedules frameCheckTask after 1200 ms and refreshes the controls. Kinds 1 to 4 hand their
 * result to the main handler as a posted task, and the default kind passes a frame to onFrozen or
 * recycles it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.function.Consumer;

public final class ResultConsumer3
        implements Consumer {

    public final int kind;
    public final BookScanner owner;
    public final int id;

    public ResultConsumer3(BookScanner owner, int id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 0: {
                BookScanner bookScanner = this.owner;
                int id = this.id;
                String status = (String) arg;
                // A stale id leaves busy, status and controls untouched and schedules nothing.
                if (id == bookScanner.generation) {
                    bookScanner.busy = false;
                    bookScanner.setStatus(status);
                    bookScanner.mainHandler.postDelayed(bookScanner.frameCheckTask, 1200L);
                    bookScanner.refreshControls();
                }
                break;
            }
            case 1: {
                BookScanner bookScanner = this.owner;
                int id = this.id;
                String status = (String) arg;
                // Kinds 1 and 2 post the same DispatchRunnable5 form, so a status and an error
                // take the same path.
                bookScanner.mainHandler.post(new DispatchRunnable5(bookScanner, id, status, 0));
                break;
            }
            case 2: {
                BookScanner bookScanner = this.owner;
                int id = this.id;
                String error = (String) arg;
                bookScanner.mainHandler.post(new DispatchRunnable5(bookScanner, id, error, 0));
                break;
            }
            case 3: {
                BookScanner bookScanner = this.owner;
                int id = this.id;
                Bitmap bitmap = (Bitmap) arg;
                bookScanner.mainHandler.post(new BitmapTask(bookScanner, id, bitmap, 1));
                break;
            }
            case 4: {
                BookScanner bookScanner = this.owner;
                int id = this.id;
                RefCountedBitmap page = (RefCountedBitmap) arg;
                // The copy is made before posting, so the posted task holds the copy rather than
                // page.
                RefCountedBitmap copy = BookScanner.copyPage(page);
                bookScanner.mainHandler.post(new TranslateTask(bookScanner, id, copy, 1));
                break;
            }
            default: {
                BookScanner bookScanner = this.owner;
                int id = this.id;
                Bitmap frame = (Bitmap) arg;
                // Frames from an outdated generation or a closed camera are dropped.
                if (id == bookScanner.generation && bookScanner.active) {
                    bookScanner.onFrozen(frame);
                } else {
                    // The frame is not passed on in this branch, so its pixels are freed here.
                    frame.recycle();
                }
                break;
            }
        }

    }
}
