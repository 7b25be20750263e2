/*
 * Runnable that finishes one page-repair request for a BookScanner. It drops stale work by
 * comparing requestId with the scanner's generation and checking the closed and active flags, then
 * remaps the page's other issue boxes into the crop. With no issues left the crop goes into
 * recognition; otherwise a synthetic report built from the issues goes to onRecognized; without a
 * crop or temp file the scanner is put into a failed state showing the current page. The temp file
 * and crop bitmap pass to the scanner only once setSource is called; until then the finally block
 * deletes and recycles them, and it closes the lease.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PageFixTask implements Runnable {
    public final BookScanner controller;
    public final int requestId;
    public final CropRegion pageImage;
    public final BitmapOptionsHolder tempFile;
    public final String pageId;
    public final RefCountedBitmap pageRecord;
    public final int pageNumber;
    public final String note;
    public final PageLease resource;

    public PageFixTask(BookScanner controller, int requestId, CropRegion pageImage, BitmapOptionsHolder tempFile, String pageId, RefCountedBitmap pageRecord, int pageNumber, String note, PageLease resource) {
        this.controller = controller;
        this.requestId = requestId;
        this.pageImage = pageImage;
        this.tempFile = tempFile;
        this.pageId = pageId;
        this.pageRecord = pageRecord;
        this.pageNumber = pageNumber;
        this.note = note;
        this.resource = resource;
    }

    @Override
    public final void run() {
        try {
            BookScanner bookScanner = controller;
            CropRegion crop = pageImage;
            BitmapOptionsHolder holder = tempFile;
            // Cleared once the temp file and the crop bitmap have been handed to the scanner
            boolean ownsResources = true;
            try {
                try {
                    // A mismatched id or a closed or inactive scanner means the result is stale;
                    // returning here still runs the finally block, which frees the crop and temp
                    // file.
                    if (requestId != bookScanner.generation || bookScanner.closed || !bookScanner.active) {
                        return;
                    }
                    bookScanner.busy = false;
                    bookScanner.ui.setGraphData(null, java.util.Collections.emptyList());
                    if (crop != null && holder != null) {
                        JSONArray issues = BookScanner.remapOtherBoxes(pageRecord.source.issues, pageNumber, pageRecord.bitmap, crop);
                        if (issues.length() == 0) {
                            // A separate immutable ARGB_8888 copy is passed alongside the crop
                            // bitmap, so recognition receives two bitmaps.
                            Bitmap bitmapCopy = crop.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                            File file = holder.getFile();
                            // The holder registered for the file is looked up before setSource is
                            // called.
                            BitmapOptionsHolder savedHolder = bookScanner.files.holderFor(file);
                            bookScanner.setSource(holder, file);
                            // From here the scanner owns the temp file and bitmap, so the finally
                            // block must not delete or recycle them.
                            ownsResources = false;
                            bookScanner.startRecognition(crop.bitmap, false, true, bitmapCopy, file, savedHolder, requestId);
                            return;
                        }
                        // The synthetic report marks the page as found, not full-page, unreadable
                        // and flat, with the remapped issues and an empty paragraph list.
                        IssueReport fixedReport = new IssueReport(new JSONObject().put("pageFound", true).put("fullPage", false)
                                .put("readable", false).put("flat", true)
                                .put("quad", new JSONArray(""))
                                .put("issues", issues).put("paragraphs", new JSONArray()));
                        RefCountedBitmap fixedPage = new RefCountedBitmap(crop.bitmap, fixedReport);
                        fixedPage.scaledBitmap = crop.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        fixedPage.name = note;
                        // The status text ends with the number of issues still present.
                        fixedPage.path = "\u6b64\u5904\u5df2\u8865\u597d\uff0c\u8fd8\u6709" + issues.length() + "";
                        bookScanner.setSource(holder, holder.getFile());
                        ownsResources = false;
                        bookScanner.onRecognized(fixedPage, null);
                        return;
                    }
                    // Reached when the crop or temp file is missing: the scanner is marked failed,
                    // the current page is shown again and pageId becomes the status.
                    bookScanner.failed = true;
                    bookScanner.showPhoto(bookScanner.currentPage().bitmap);
                    bookScanner.ui.setLoadingVisible(true);
                    bookScanner.postLayoutRefresh();
                    bookScanner.setStatus(pageId);
                    bookScanner.refreshControls();
                } catch (Exception e) {
                    // Any exception marks failure with an empty status; anything not yet handed to
                    // the scanner is still released in the finally block.
                    bookScanner.failed = true;
                    bookScanner.setStatus("");
                    bookScanner.refreshControls();
                }
            } finally {
                if (ownsResources) {
                    FileHelper.deleteQuietly(holder);
                    if (crop != null && !crop.bitmap.isRecycled()) {
                        crop.bitmap.recycle();
                    }
                }
                resource.close();
            }
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged, including checked ones that run does not declare.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
