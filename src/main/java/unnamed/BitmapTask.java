/*
 * Runs bitmap work for the book scanner, and the work is picked by kind. Kind 0 hands a captured
 * frame to the scanner. Kind 1, or any other kind below 2, installs a decoded page photo. Kind 2
 * aligns a page image and maps flagged regions onto it. Kind 3 and above import a restored photo.
 * The capture, photo and import paths compare their stored generation or index with the scanner's
 * current generation, and they recycle the bitmaps once the scanner has moved on. Kind 2 recycles
 * its inputs and posts its findings to the scanner's main handler as an ImageDecodeTask. Each
 * constructor fills only the fields its kind reads and leaves the rest null, zero or false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BitmapTask implements Runnable {
    public final int generation;
    public final Bitmap bitmap;
    public final int kind;
    public final BookScanner owner;
    public final int index;
    public final Bitmap source;
    public final Bitmap target;
    public final boolean flag;
    public final Object payload;
    public final Object extra;

    /**
     * Used for kinds 0 and 1. The value i is the scanner generation at request time, and it is
     * checked again when the task runs.
     */
    public BitmapTask(BookScanner scanner, int i, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.owner = scanner;
        this.generation = i;
        this.bitmap = bitmap;
        this.index = 0;
        this.source = null;
        this.target = null;
        this.flag = false;
        this.payload = null;
        this.extra = null;
    }

    /**
     * Builds a kind 3 import task. The value i is compared with the scanner's generation, the file
     * goes on to importPhoto, and the handle is closed after the run.
     */
    public BitmapTask(BookScanner bookScanner, int i, Bitmap bitmap, Bitmap bitmap2, boolean z, File file, BitmapOptionsHolder resourceHandle) {
        this.kind = 3;
        this.owner = bookScanner;
        this.generation = 0;
        this.bitmap = null;
        this.index = i;
        this.source = bitmap;
        this.target = bitmap2;
        this.flag = z;
        this.payload = file;
        this.extra = resourceHandle;
    }

    /**
     * Builds a kind 2 task. The first bitmap is a reference image and may be null, the second is
     * the page image, and the JSON regions each carry a box and a reason. The values i and fArr
     * pass through unchanged to the posted result.
     */
    public BitmapTask(BookScanner bookScanner, Bitmap bitmap, boolean z, JSONArray jSONArray, Bitmap bitmap2, int i, float[] fArr) {
        this.kind = 2;
        this.owner = bookScanner;
        this.generation = 0;
        this.bitmap = null;
        this.source = bitmap;
        this.flag = z;
        this.payload = jSONArray;
        this.target = bitmap2;
        this.index = i;
        this.extra = fArr;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i >= 2) {
            runPageTask();
        } else if (i == 0) {
            BookScanner scanner = this.owner;
            int requestGeneration = this.generation;
            Bitmap captured = this.bitmap;
            // Stale or unusable frames are released right away.
            if (requestGeneration != scanner.generation || scanner.closed || !scanner.active) {
                captured.recycle();
                return;
            }
            // In retake mode the frame goes through clearFrozen and onFrozen, and it is not
            // retained as a capture.
            if (scanner.retakeMode) {
                scanner.clearFrozen();
                scanner.onFrozen(captured);
                return;
            }
            scanner.retainCapture(captured, true, false, null);
        } else {
            BookScanner scanner = this.owner;
            int requestGeneration = this.generation;
            Bitmap originalBitmap = this.bitmap;
            // Unlike kind 0, this path still installs the photo when the scanner is inactive. Only
            // a stale generation or a closed scanner drops it.
            if (requestGeneration != scanner.generation || scanner.closed) {
                originalBitmap.recycle();
                return;
            }
            // Clears the previous page photo before the new bitmap takes its place in pageBitmap
            // and is shown.
            scanner.clearPagePhoto();
            scanner.pageBitmap = originalBitmap;
            scanner.reusePageBitmap = true;
            scanner.showPhoto(originalBitmap);
        }
    }

    // Kinds 2 and 3: page alignment and photo import.
    public final void runPageTask() {
        switch (this.kind) {
            case 2: {
                BookScanner t = this.owner;
                Bitmap bitmap2 = this.source;
                boolean z = this.flag;
                JSONArray jSONArray = (JSONArray) this.payload;
                Bitmap bitmap = this.target;
                int i = this.index;
                float[] fArr = (float[]) this.extra;
                // regionQuads collects one Rejection per JSON region, regionQuad holds the page
                // outline, and detected reports success. Each keeps its default when a step
                // throws.
                List regionQuads = new ArrayList();
                float[] regionQuad = null;
                boolean detected = false;
                try {
                    if (bitmap2 != null) {
                        try {
                            // With the flag set and exactly one region, alignment is anchored on
                            // that region. Otherwise the whole images are aligned. A null matrix
                            // leaves detected false.
                            Matrix matrix = (!z || jSONArray.length() != 1) ? MatrixUtils.align(bitmap2, bitmap) : MatrixUtils.alignToRegion(bitmap2, bitmap, jSONArray.getJSONObject(0));
                            if (matrix != null) {
                                if (!z) {
                                    // The reference image's four corners, listed as x,y pairs from
                                    // the top left going clockwise, are mapped into page
                                    // coordinates and normalized against the page bitmap.
                                    regionQuad = new float[]{0.0f, 0.0f, bitmap2.getWidth(), 0.0f, bitmap2.getWidth(), bitmap2.getHeight(), 0.0f, bitmap2.getHeight()};
                                    matrix.mapPoints(regionQuad);
                                    BookScanner.normalizePoints(regionQuad, bitmap);
                                }
                                for (int j = 0; j < jSONArray.length(); j++) {
                                    JSONObject region = jSONArray.getJSONObject(j);
                                    // Box values are fractions of the reference image. For a
                                    // 1000x800 reference, a left of 0.1 and a top of 0.25 give the
                                    // point (100, 200) before mapping.
                                    JSONArray regionQuads2 = region.getJSONArray("box");
                                    float left = (float) regionQuads2.getDouble(0);
                                    float top = (float) regionQuads2.getDouble(1);
                                    float right = (float) regionQuads2.getDouble(2);
                                    float bottom = (float) regionQuads2.getDouble(3);
                                    float left_scaled = left * bitmap2.getWidth();
                                    float top_scaled = top * bitmap2.getHeight();
                                    float right_scaled = right * bitmap2.getWidth();
                                    float bottom_scaled = bottom * bitmap2.getHeight();
                                    float[] regionQuad2 = {left_scaled, top_scaled, right_scaled, top_scaled, right_scaled, bottom_scaled, left_scaled, bottom_scaled};
                                    matrix.mapPoints(regionQuad2);
                                    BookScanner.normalizePoints(regionQuad2, bitmap);
                                    regionQuads.add(new Rejection(regionQuad2, region.getString("reason")));
                                }
                                detected = true;
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Without a reference image, the page counts as detected only when the
                        // recognized text totals at least 20 characters. For example, blocks of 5,
                        // 8 and 6 characters sum to 19, so detected stays false even though a quad
                        // is found.
                        try {
                            ArrayList textBlocks = t.textRecognizer.recognize(bitmap, false, false);
                            int textLength = 0;
                            for (int j = 0; j < textBlocks.size(); j++) {
                                textLength += ((TextBlock) textBlocks.get(j)).text.length();
                            }
                            boolean validText = textLength >= 20;
                            regionQuad = MatrixUtils.findPageQuad(bitmap);
                            detected = validText;
                        } catch (Exception ignored2) {
                        }
                    }
                } finally {
                    // Both inputs are recycled whether or not a step threw. After this point the
                    // results hold only float arrays and strings.
                    bitmap.recycle();
                    if (bitmap2 != null) bitmap2.recycle();
                }
                // The result is posted even when detection failed, and it carries whatever
                // defaults remain.
                t.mainHandler.post(new ImageDecodeTask(t, i, regionQuad, (ArrayList) regionQuads, detected, fArr));
                break;
            }
            default: {
                BookScanner t2 = this.owner;
                int i2 = this.index;
                Bitmap bitmap3 = this.source;
                Bitmap bitmap4 = this.target;
                boolean z2 = this.flag;
                File imageFile = (File) this.payload;
                BitmapOptionsHolder handle = (BitmapOptionsHolder) this.extra;
                try {
                    // The import goes ahead only when the generation matches and the scanner is
                    // open and active. Otherwise both bitmaps are recycled.
                    if (i2 == t2.generation && !t2.closed && t2.active) {
                        // A missing target bitmap means the photo could not be restored. Any
                        // source bitmap is released, busy is cleared, failed is set, and a status
                        // message is shown.
                        if (bitmap4 == null) {
                            BookScanner.recycleBoth(bitmap3, null);
                            t2.busy = false;
                            t2.failed = true;
                            t2.setStatus("无法恢复照片，请从相册重新选择");
                            t2.refreshControls();
                        } else if (bitmap3 != null) {
                            t2.importPhoto(bitmap3, z2, true, bitmap4, imageFile);
                        } else {
                            t2.importPhoto(bitmap4, z2, false, null, imageFile);
                        }
                    } else {
                        BookScanner.recycleBoth(bitmap3, bitmap4);
                    }
                } finally {
                    // The handle is closed on every path, including stale tasks and exceptions
                    // thrown by importPhoto.
                    FileHelper.closeQuietly(handle);
                }
                break;
            }
        }
    }
}
