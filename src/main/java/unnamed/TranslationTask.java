/*
 * Runnable with two jobs chosen by constructor: mode 0 marks a speech request as started, and mode
 * 1 applies a finished page translation to a BookScanner. The fields are shared by both modes and
 * cast back in run, so each field's type depends on mode. The page path stores the new bitmap,
 * refreshes the UI for the visible page, may hand a lease to a background save, and always closes
 * its own lease.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class TranslationTask implements Runnable {

    public final int mode;
    public final AutoCloseable source;
    public final Object payload;
    public final AutoCloseable target;
    public final Object metadata;
    public final String model;
    public final int index;
    public final Object closeable;

    public TranslationTask(BookScanner scanner, int captureIndex, Bitmap bitmap, RefCountedBitmap page, JSONObject pageMetadata, String status, PageLease lease) {
        super();
        this.mode = 1;
        this.source = scanner;
        this.index = captureIndex;
        this.payload = bitmap;
        this.target = page;
        this.metadata = pageMetadata;
        this.model = status;
        this.closeable = lease;
    }

    public TranslationTask(SpeechController controller, AtomicLong startedAt, SpeechPermit permit, DiagnosticSession session, String speechModel, int speechIndex, BackgroundTask timeout) {
        super();
        this.mode = 0;
        this.source = controller;
        this.payload = startedAt;
        this.target = permit;
        this.metadata = session;
        this.model = speechModel;
        this.index = speechIndex;
        this.closeable = timeout;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                SpeechController controller = (SpeechController)this.source;
                AtomicLong startedAt = (AtomicLong)this.payload;
                SpeechPermit permit = (SpeechPermit)this.target;
                DiagnosticSession session = (DiagnosticSession)this.metadata;
                String speechModel = this.model;
                int speechIndex = this.index;
                BackgroundTask timeout = (BackgroundTask)this.closeable;
                startedAt.set(SystemClock.elapsedRealtime());
                synchronized(permit.gate) {
                    // Only the first start sets the flag and moves the counter. Math.max keeps
                    // elapsedMs from decreasing, so with elapsedMs 500 and a computed 300 it stays
                    // 500.
                    if(!permit.started) {
                        permit.started = true;
                        CountedTimestamp counter = permit.counter;
                        counter.elapsedMs = Math.max(counter.elapsedMs, ModelNames.maxOf(permit.gate.now(), 0L));
                    }
                }

                session.logSpeech(speechModel, speechIndex, "start", 0L, 0L, "none", 0);
                Log.i("BookReadAloud", "speech model=" + speechModel + " state=start ms=0");
                // Every model except the one named in this literal gets an 8000 ms timeout posted
                // on the main handler; that model gets none.
                if(!speechModel.equals("gemini-2.5-flash-preview-tts")) {
                    controller.mainHandler.postDelayed(timeout, 8000L);
                }

                return;
            }
            default: {
                BookScanner scanner = (BookScanner)this.source;
                int captureIndex = this.index;
                Bitmap bitmap = (Bitmap)this.payload;
                RefCountedBitmap page = (RefCountedBitmap)this.target;
                JSONObject pageMetadata = (JSONObject)this.metadata;
                String status = this.model;
                PageLease lease = (PageLease)this.closeable;
                try {
                    // isLatest is true only for the newest save. Older captures still store their
                    // bitmap but neither clear saving nor update the status.
                    boolean isLatest = captureIndex == scanner.saveSeq;
                    if(isLatest) {
                        scanner.saving = false;
                    }

                    if(bitmap != null) {
                        // The old preview is held so it can be recycled once the new bitmap is in
                        // place.
                        Bitmap previous = page.previewBitmap;
                        page.previewBitmap = bitmap;
                        page.metadata = pageMetadata;
                        page.closed = true;
                        // The translation view is rebound only while the scanner is open and this
                        // page is the current one.
                        if(!scanner.closed && scanner.currentPage() == page) {
                            ((ScanLayout)scanner.ui.target).translationView.bind(bitmap, pageMetadata);
                        }

                        // Showing the page also requires the newest capture. Failing that, if this
                        // page is the one held by the scanner's last translated lease, a fresh
                        // lease is sent to the save executor with mode 1.
                        if(!scanner.closed && isLatest && scanner.currentPage() == page) {
                            scanner.showPage(scanner.showingTranslation);
                        }
                        else if(!scanner.closed) {
                            PageLease pending = scanner.lastTranslatedLease;
                            if((pending == null ? null : (RefCountedBitmap)pending.getValue()) == page) {
                                // The extra reference belongs to persistLease, which
                                // ScanPersistTask closes after writing.
                                page.refCount.incrementAndGet();
                                IdleStateFunction idleState = new IdleStateFunction(0);
                                TaskConsumer consumer = new TaskConsumer(0);
                                PageLease persistLease = new PageLease(page, idleState, consumer);
                                scanner.saveExecutor.execute(new ScanPersistTask(scanner, persistLease, 1));
                            }
                        }

                        // Recycling only after the swap means page never points at a recycled
                        // bitmap.
                        if(previous != null) {
                            previous.recycle();
                        }
                    }

                    // Controls and status update only for the newest capture of the visible page,
                    // even when bitmap was null.
                    if(!scanner.closed && isLatest && scanner.currentPage() == page) {
                        scanner.ui.setTextViewsEnabled(true);
                        scanner.refreshControls();
                        scanner.setStatus(status);
                    }
                }
                finally {
                    // Closing in finally releases this task's lease even if a UI call throws.
                    lease.close();
                }

                return;
            }
        }
    }
}
