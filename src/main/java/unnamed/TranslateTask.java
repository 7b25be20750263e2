/*
 * One Runnable with two paths picked by kind. Both are tied to the scanner generation captured
 * when the task was built: kind 0 passes it into the cancel check and result consumer, and kind 1
 * compares it before showing the page.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Kind 0 runs on the work executor: translates a usable page copy and hands it back like a fresh
 * recognition. Kind 1 runs on the main thread: shows a recognized page copy while its translation
 * is still running.
 */
public final class TranslateTask implements Runnable {
    public final BookScanner scanner;
    public final int generation;
    public final RefCountedBitmap page;
    public final int kind;

    public TranslateTask(BookScanner scanner, int generation, RefCountedBitmap page, int kind) {
        this.scanner = scanner;
        this.generation = generation;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BookScanner scanner = this.scanner;
        switch (kind) {
            case 0: {
                try {
                    // translatePage gets a cancel check and a result consumer bound to this
                    // generation, and a deadline 45 seconds ahead on the elapsed-realtime clock.
                    scanner.serviceHolder.translatePage(page, new CancelSignal(scanner, generation, 2),
                            new ResultConsumer3(scanner, generation, 1), SystemClock.elapsedRealtime() + 45000L);
                } catch (Exception e) {
                    // On failure the page is closed here, since no PendingTask is posted for it.
                    page.close();
                    return;
                }
                // On success the page is not closed here; it goes back to the main thread with its
                // path in a PendingTask.
                scanner.mainHandler.post(new PendingTask(scanner, generation, page, page.path, false));
                return;
            }
            default: {
                // A page from an older generation, or one that arrives after the scanner closed,
                // is closed and dropped instead of shown.
                if (generation != scanner.generation || scanner.closed) {
                    page.close();
                    return;
                }
                // Order: clear the old photo, set and show this page, then set the status text.
                scanner.clearPagePhoto();
                scanner.setPage(page);
                scanner.showPage(false);
                scanner.setStatus("原图已就绪，正在翻译");
                return;
            }
        }
    }
}
