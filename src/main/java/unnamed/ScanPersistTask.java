/*
 * Runnable that acts on a BookScanner with a PageLease, choosing its action by mode. Mode 0 stores
 * the lease as the scanner's last translated lease and restores that page, but only when the
 * scanner is open and holds none yet. Any other mode writes the lease through the session
 * restorer. Each lease received is closed unless the scanner keeps it.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class ScanPersistTask implements Runnable {

    public final int mode;
    public final BookScanner scanner;
    public final PageLease translation;

    public ScanPersistTask(BookScanner scanner, PageLease translation, int mode) {
        super();
        this.mode = mode;
        this.scanner = scanner;
        this.translation = translation;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                BookScanner bookScanner = this.scanner;
                PageLease lease = this.translation;
                if(lease != null) {
                    if(!bookScanner.closed && bookScanner.lastTranslatedLease == null) {
                        bookScanner.lastTranslatedLease = lease;
                        bookScanner.restorePreviousPage();
                    }
                    else {
                        lease.close();
                    }
                }

                return;
            }
            default: {
                BookScanner bookScanner = this.scanner;
                PageLease lease = this.translation;
                try {
                    // A write failure is only logged; the finally block closes the lease whether
                    // or not the write succeeded.
                    bookScanner.sessionRestorer.writeMessage(lease);
                }
                catch(IOException e) {
                    Log.w("BookScanner", "Cannot persist last translation", e);
                }
                finally {
                    lease.close();
                }

                return;
            }
        }
    }
}
