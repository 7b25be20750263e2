/*
 * Runs one of several BookScanner jobs, chosen by mode. Mode 0 reads a saved page archive, re-lays
 * out version 2 pages that were not restored, and posts the loaded page, or null, to the main
 * handler. Mode 1 is a frame-check loop that samples camera frames, tracks steadiness and hands
 * new frames to the OCR executor. Mode 3 refreshes a progress status each second, and any other
 * mode maps the current page's issue boxes into overlay coordinates. Every mode reads and writes
 * fields of the shared host, and modes 1 and 3 schedule their next run through its mainHandler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AtomicFile;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PageWorker implements Runnable {
  /**
   * Selects the job that run performs: 0, 1 or 3, while any other value runs the overlay job.
   */
  public final int mode;
  public final BookScanner host;

  public PageWorker(BookScanner host, int mode) {
    this.mode = mode;
    this.host = host;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      // Loads the stored page; each bitmap decoded here is either handed to the result or recycled
      // on every failure path.
      case 0: {
        BookScanner scanner = this.host;
        LiveSessionAdapter adapter = (LiveSessionAdapter) scanner.sessionRestorer.primary;
        RefCountedBitmap result = null;

        Bitmap originalBitmap = null;
        Bitmap translatedBitmap = null;
        Bitmap scaledBitmap = null;
        IssueReport assessment = null;
        JSONObject pageMeta = null;
        boolean closed = false;

        try {
          // The adapter's target is the AtomicFile holding the page archive, and openRead reads
          // its committed contents.
          AtomicFile file = (AtomicFile) adapter.target;
          ZipInputStream zis = new ZipInputStream(file.openRead());
          try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
              String name = entry.getName();
              // Entries are matched by exact name and unknown names are skipped; a repeated name
              // overwrites the earlier value.
              switch (name) {
                case "page.json" -> {
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  byte[] buffer = new byte[8192];
                  int count;
                  // ZipInputStream.read returns -1 at the end of the current entry, so this copies
                  // exactly one entry.
                  while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                  }
                  pageMeta = new JSONObject(baos.toString(StandardCharsets.UTF_8.name()));
                }
                case "original.png" -> originalBitmap = BitmapFactory.decodeStream(zis);
                case "translated.png" -> translatedBitmap = BitmapFactory.decodeStream(zis);
                case "captured.png" -> scaledBitmap = BitmapFactory.decodeStream(zis);
                // Only the first byte of the entry is read, and the page counts as album-saved
                // only if that byte is 1.
                case "album-saved" -> closed = zis.read() == 1;
                case "assessment.json" -> {
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  byte[] buffer = new byte[8192];
                  int count;
                  while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                  }
                  JSONObject json = new JSONObject(baos.toString(StandardCharsets.UTF_8.name()));
                  assessment = new IssueReport(json);
                }
              }
              zis.closeEntry();
            }
          } catch (Throwable t) {
            try {
              zis.close();
            } catch (Throwable t2) {
              t.addSuppressed(t2);
            }
            throw t;
          }
          zis.close();

          // A page needs a usable assessment plus both the original and translated images;
          // otherwise everything decoded is recycled and result stays null.
          if (assessment == null || !assessment.isUsable() || originalBitmap == null || translatedBitmap == null) {
            if (originalBitmap != null) originalBitmap.recycle();
            if (translatedBitmap != null) translatedBitmap.recycle();
            if (scaledBitmap != null) scaledBitmap.recycle();
          } else {
            String pathReason = null;
            // Version 1 layouts only get a reason string, stored later in result.path, and are not
            // re-laid out.
            if (assessment.json.optInt("originalLayoutVersion", 0) == 1) {
              pathReason = "旧原图为文字重排，请重新识别以还原书页";
            }

            // Re-layout runs only for version 2 pages whose originalRestored key is present and
            // false; a missing key skips it.
            boolean v2UnrestoredPage = assessment.json.optInt("originalLayoutVersion", 0) == 2
                && assessment.json.has("originalRestored")
                && !assessment.json.optBoolean("originalRestored");
            boolean translationMatches = true;

            if (v2UnrestoredPage) {
              try {
                JSONArray paragraphs = assessment.json.getJSONArray("paragraphs");
                JSONArray regions = assessment.json.optJSONArray("printRegions");
                JSONArray printRegions = regions != null ? regions : new JSONArray();
                // Builds the union box of all paragraphs, starting at 1000 and 0 so real boxes
                // shrink and grow it; boxes [10,20,300,400] and [50,5,200,500] give
                // [10,5,300,500], and with no paragraphs it stays [1000,1000,0,0].
                double minX = 1000.0, minY = 1000.0;
                double maxX = 0.0, maxY = 0.0;
                for (int i = 0; i < paragraphs.length(); i++) {
                  JSONArray box = paragraphs.getJSONObject(i).getJSONArray("box");
                  minX = Math.min(minX, box.getDouble(0));
                  minY = Math.min(minY, box.getDouble(1));
                  maxX = Math.max(maxX, box.getDouble(2));
                  maxY = Math.max(maxY, box.getDouble(3));
                }
                JSONArray emptyArray = new JSONArray();
                JsonArrayQuintet quintet = new JsonArrayQuintet(
                    paragraphs,
                    new JSONArray().put(minX).put(minY).put(maxX).put(maxY),
                    emptyArray, null, printRegions);
                // layoutResult supplies the replacement image, paragraphs and printRegions used
                // below.
                LayoutResult layoutResult = BitmapScaler.layout(originalBitmap, quintet);
                try {
                  // The assessment is copied through its string form before being marked version
                  // 3, so the loaded JSON object is left unchanged.
                  JSONObject newJson = new JSONObject(assessment.json.toString())
                      .put("originalLayoutVersion", 3)
                      .put("paragraphs", layoutResult.paragraphs)
                      .put("printRegions", layoutResult.printRegions);
                  IssueReport newAssessment = new IssueReport(newJson);

                  if (pageMeta != null && pageMeta.has("sourceRows")) {
                    JSONArray sourceRows = pageMeta.getJSONArray("sourceRows");
                    JSONArray printedRows = new JSONArray(sourceRows.toString());
                    // Printed rows get the new boxes only if the row count and every source text
                    // match the laid-out paragraphs in order; a mismatch clears
                    // translationMatches, which skips line refinement below.
                    boolean orderMatches = sourceRows.length() == layoutResult.paragraphs.length();
                    for (int i = 0; orderMatches && i < sourceRows.length(); i++) {
                      orderMatches = sourceRows.getJSONObject(i).getString("source")
                          .equals(layoutResult.paragraphs.getJSONObject(i).getString("source"));
                    }
                    if (orderMatches) {
                      for (int i = 0; i < printedRows.length(); i++) {
                        printedRows.getJSONObject(i).put("box",
                            layoutResult.paragraphs.getJSONObject(i).getJSONArray("box"));
                      }
                      // pageMeta is copied before printedSourceRows is added, so the parsed object
                      // is not modified.
                      pageMeta = new JSONObject(pageMeta.toString())
                          .put("printedSourceRows", printedRows);
                    } else {
                      translationMatches = false;
                    }
                  }

                  // A changed image clears the album-saved flag, so the restored page is treated
                  // as not yet saved.
                  if (!layoutResult.image.sameAs(originalBitmap)) closed = false;
                  // The old original is recycled only after the new assessment and metadata exist,
                  // so a failure above leaves it in use.
                  originalBitmap.recycle();
                  originalBitmap = layoutResult.image;
                  assessment = newAssessment;
                } catch (Exception e) {
                  // the restored page is dropped and the stored one is kept
                  layoutResult.image.recycle();
                }
              } catch (Exception ignored) {}
            }

            // The stored translated image is the default preview; when metadata exists, a rendered
            // preview replaces it and the stored image is recycled, but any failure keeps the
            // stored one.
            Bitmap previewBitmap = translatedBitmap;
            if (pageMeta != null) {
              try {
                // Line boxes are refined against the original only when row order matched and the
                // page is not version 1.
                if (translationMatches && assessment.json.optInt("originalLayoutVersion", 0) != 1) {
                  pageMeta = ImageLineRefiner.refineLineBoxes(originalBitmap, pageMeta);
                }
                previewBitmap = JsonLayouts.toBitmap(pageMeta);
                translatedBitmap.recycle();
              } catch (Exception ignored) {
                previewBitmap = translatedBitmap;
              }
            }

            // The result takes over every bitmap that was not recycled, along with the metadata,
            // saved flag and reason.
            result = new RefCountedBitmap(originalBitmap, assessment);
            result.scaledBitmap = scaledBitmap;
            result.previewBitmap = previewBitmap;
            result.metadata = pageMeta;
            result.closed = closed;
            result.path = pathReason;
          }
        } catch (Exception e) {
          if (originalBitmap != null) originalBitmap.recycle();
          if (translatedBitmap != null) translatedBitmap.recycle();
          if (scaledBitmap != null) scaledBitmap.recycle();
        }

        RefCountedBitmap finalResult = result;
        PageLease lease = null;
        if (finalResult != null) {
          lease = new PageLease(finalResult, new IdleStateFunction(0), new TaskConsumer(0));
        }
        PageLease finalLease = lease;
        // The lease is posted even when it is null, so the main thread is told that loading ended
        // either way.
        scanner.mainHandler.post(new ScanPersistTask(scanner, finalLease, 0));
        return;
      }
      case 1: {
        BookScanner scanner = this.host;
        // Sampling runs only while the scanner is active and not closed, idle, frozen, busy or
        // picking an image, and no usable page is shown; otherwise nothing is rescheduled and the
        // loop ends.
        if (scanner.active && !scanner.closed && !scanner.idle && scanner.frozenBitmap == null
            && !scanner.busy && !scanner.pickingImage && !scanner.fromGallery
            && !scanner.failed && (scanner.currentPage() == null || !scanner.currentPage().source.isUsable())) {
          BookCameraController cameraView = ((ScanLayout) scanner.ui.target).cameraView;
          Bitmap sampled = null;
          // latestBitmap and running are read under the view's lock, so they are consistent with
          // each other.
          synchronized (cameraView) {
            Bitmap latest = cameraView.latestBitmap;
            if (latest != null && cameraView.running) {
              // A 24x32 thumbnail, 768 pixels, is small enough to compare successive frames
              // cheaply.
              sampled = Bitmap.createScaledBitmap(latest, 24, 32, true);
            }
          }
          if (sampled == null) {
            scanner.mainHandler.postDelayed(scanner.frameCheckTask, 150L);
          } else {
            long now = SystemClock.elapsedRealtime();
            BookCameraController cameraViewB = ((ScanLayout) scanner.ui.target).cameraView;
            long timestamp = 0;
            synchronized (cameraViewB) {
              timestamp = cameraViewB.frameTimestamp;
            }
            // An unchanged timestamp means the same frame, so the sample is dropped and only the
            // next check is scheduled.
            if (timestamp == scanner.lastFrameAt) {
              // same frame
              sampled.recycle();
              scanner.mainHandler.postDelayed(scanner.frameCheckTask, 150L);
            } else {
              scanner.lastFrameAt = timestamp;

              // sampled is already 24x32, and Android returns the source bitmap when the size is
              // unchanged, which is why the recycle below checks identity first.
              Bitmap scaledFor32 = Bitmap.createScaledBitmap(sampled, 24, 32, true);
              float[] pixels = new float[768];
              int[] rawPixels = new int[768];
              scaledFor32.getPixels(rawPixels, 0, 24, 0, 0, 24, 32);
              for (int i = 0; i < 768; i++) {
                int r = Color.red(rawPixels[i]);
                int g = Color.green(rawPixels[i]);
                int b = Color.blue(rawPixels[i]);
                // Each pixel becomes the mean of its channels; for example, (90,120,150) gives
                // 120.0.
                pixels[i] = (r + g + b) / 3.0F;
              }
              if (scaledFor32 != sampled) scaledFor32.recycle();
              sampled.recycle();

              float diff = BookScanner.cornerDistance(pixels, scanner.lastCorners);
              scanner.lastCorners = pixels;
              // A difference under 3.8 counts as steady; steadySince keeps the first steady moment
              // and resets on any larger change.
              if (diff < 3.8F) {
                if (scanner.steadySince == 0L) scanner.steadySince = now;
              } else {
                scanner.steadySince = 0L;
              }
              // True during the 2500 ms after a translation ended.
              boolean withinGarment = scanner.translateEndedAt > 0L && now - scanner.translateEndedAt < 2500L;
              if (scanner.currentPage() == null) {
                scanner.setStatus(withinGarment
                    ? (scanner.steadySince > 0L ? "" : "")
                    : "");
              }
              scanner.mainHandler.postDelayed(scanner.frameCheckTask, 150L);
              // A capture starts only when none is pending and at least 1200 ms have passed since
              // the last start; both fields are set before submitting, so later ticks wait.
              if (!scanner.framePending && now - scanner.translateStartedAt >= 1200L) {
                Bitmap frameBitmap = ((ScanLayout) scanner.ui.target).cameraView.copyLatestBitmap();
                if (frameBitmap != null) {
                  scanner.translateStartedAt = now;
                  scanner.framePending = true;
                  int capturedGeneration = scanner.generation;
                  RefCountedBitmap currentPage = scanner.currentPage();
                  // In retake mode the retake regions serve as reference boxes; otherwise the
                  // current page's issues are used, or an empty array when there is no page.
                  JSONArray referenceBoxes = scanner.retakeMode ? scanner.retakeRegions
                      : (currentPage != null ? currentPage.source.issues : new JSONArray());
                  boolean isSupplement = scanner.retakeMode;
                  Bitmap refClone = null;
                  if (currentPage != null && currentPage.source.complete && currentPage.source.issues.length() > 0) {
                    // The current page image is copied only when its source is complete and has
                    // issues, giving the task its own bitmap.
                    refClone = currentPage.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                  }
                  scanner.ocrExecutor.execute(new BitmapTask(scanner, refClone, isSupplement,
                      referenceBoxes, frameBitmap, capturedGeneration, pixels));
                }
              }
            }
          }
        }
        return;
      }
      case 3: {
        // Progress tick: while work runs, the status shows the stage label and the seconds spent.
        BookScanner scanner = this.host;
        if (!scanner.closed && (scanner.busy || scanner.saving)) {
          long seconds = (SystemClock.elapsedRealtime() - scanner.progressStartedAt) / 1000L;
          scanner.setStatus(seconds > 0L ? scanner.progressLabel + " " + seconds + "s" : scanner.progressLabel);
          // Rescheduling stops once the scanner closes or neither busy nor saving holds.
          scanner.mainHandler.postDelayed(this, 1000L);
        }
        return;
      }
      default: {
        BookScanner scanner = this.host;
        // Overlay job: turns the current page's issues into rejection markers, except in retake
        // mode or when the controls-state flag is set.
        if (!scanner.closed && scanner.currentPage() != null && !scanner.retakeMode) {
          FlagSet state = scanner.ui.buildControlsState();
          if (!state.supportChangeCnameCnameInGetDns) {
            ArrayList page = new ArrayList<>();
            RefCountedBitmap page2 = scanner.currentPage();

            LiveSessionAdapter adapterC = scanner.ui;
            Bitmap bm = page2.bitmap;
            ScanLayout layout = (ScanLayout) adapterC.target;
            RectF rect = new RectF(0.0f, 0.0f, bm.getWidth(), bm.getHeight());
            ImageView photoView = layout.photoView;
            // The image matrix maps the bitmap bounds to the view's drawn area; the offset below
            // moves that area into the layout's coordinates, including the view's padding.
            photoView.getImageMatrix().mapRect(rect);
            int[] loc = new int[2];
            int[] parentLoc = new int[2];
            photoView.getLocationOnScreen(loc);
            layout.getLocationOnScreen(parentLoc);
            int dx = loc[0] - parentLoc[0];
            rect.offset((float) (dx + photoView.getPaddingLeft()), (float) ((loc[1] - parentLoc[1]) + photoView.getPaddingTop()));

            final float left = rect.left;
            final float top = rect.top;
            final float width = rect.width();
            final float height = rect.height();
            final int layoutW = layout.getWidth();
            final int layoutH = layout.getHeight();

            try {
              for (int i = 0; i < scanner.currentPage().source.issues.length(); i++) {
                JSONObject obj = scanner.currentPage().source.issues.getJSONObject(i);
                JSONArray box = obj.getJSONArray("box");
                float minX = (float) box.getDouble(0);
                float minY = (float) box.getDouble(1);
                float maxX = (float) box.getDouble(2);
                float maxY = (float) box.getDouble(3);
                // Box values are scaled by the drawn image size, so they are fractions of the
                // image; x 0.5 with width 400, left 40 and layout width 480 gives (200+40)/480 =
                // 0.5 of the layout.
                float[] quad = new float[]{minX, minY, maxX, minY, maxX, maxY, minX, maxY};
                for (int j = 0; j < 8; j += 2) {
                  quad[j] = (quad[j] * width + left) / (float) layoutW;
                  quad[j + 1] = (quad[j + 1] * height + top) / (float) layoutH;
                }
                page.add(new Rejection(quad, obj.getString("reason")));
              }
            } catch (Exception ignore) {}

            adapterC.setGraphData(null, page);
            return;
          }
        }
        return;
      }
    }
  }
}
