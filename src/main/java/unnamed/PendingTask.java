/*
 * Carries a result back to a BookScanner as a Runnable, in one of two modes fixed by the
 * constructor used. Mode 0 reports a finished save and mode 1 delivers a recognized page. Both
 * ignore results whose sequence number no longer matches the scanner's current one.
 */
package unnamed;

public final class PendingTask implements Runnable {
    public final int mode;
    public final BookScanner scanner;
    public final int sequence;
    public final RefCountedBitmap page;
    public final String status;

    public PendingTask(BookScanner bookScanner, int i, RefCountedBitmap refCountedBitmap, String str) {
        this.mode = 0;
        this.scanner = bookScanner;
        this.sequence = i;
        this.page = refCountedBitmap;
        this.status = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                BookScanner bookScanner = this.scanner;
                int i = this.sequence;
                RefCountedBitmap refCountedBitmap = this.page;
                String str = this.status;
                // A newer save changes saveSeq, so a stale completion does nothing. A current
                // completion clears the saving flag even when the scanner is closed. It updates
                // the controls and the status, in white text (-1), only if this page is still
                // shown.
                if (i == bookScanner.saveSeq) {
                    bookScanner.saving = false;
                    if (!bookScanner.closed && bookScanner.currentPage() == refCountedBitmap) {
                        bookScanner.refreshControls();
                        ((ScanLayout) bookScanner.ui.target).statusText.setTextColor(-1);
                        bookScanner.setStatus(str);
                    }
                }
                return;
            default:
                BookScanner bookScanner2 = this.scanner;
                int i2 = this.sequence;
                RefCountedBitmap refCountedBitmap2 = this.page;
                String str2 = this.status;
                // A stale or closed result still owns its bitmap, so the bitmap is closed here.
                // Otherwise ownership passes to onRecognized.
                if (i2 != bookScanner2.generation || bookScanner2.closed) {
                    if (refCountedBitmap2 != null) {
                        refCountedBitmap2.close();
                        return;
                    }
                    return;
                }
                bookScanner2.onRecognized(refCountedBitmap2, str2);
                return;
        }
    }

    /**
     * The boolean's value is unused; its presence alone selects mode 1.
     */
    public PendingTask(BookScanner bookScanner, int i, RefCountedBitmap refCountedBitmap, String str, boolean z) {
        this.mode = 1;
        this.scanner = bookScanner;
        this.sequence = i;
        this.page = refCountedBitmap;
        this.status = str;
    }
}
