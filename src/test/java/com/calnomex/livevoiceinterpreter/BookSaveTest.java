/*
 * Drives MainActivity's book-translation screen from a picked gallery photo, through a finished
 * translation, to the screen's own save controls. It then checks what MediaStore received and what
 * a fresh activity restores. Every test starts with bookPage, which turns auto-save off so nothing
 * is written until the right button is tapped. It then calls translate, which finishes the page by
 * rendering its preview and running a PendingTask with the scanner's current generation. files
 * registers in-memory streams before any save, so the JPEG bytes the app writes land where decode
 * can read them back and compare sizes with the page's own bitmaps.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BookScanner;
import unnamed.PendingTask;
import unnamed.RefCountedBitmap;
import unnamed.RenderTask;
import unnamed.ScanLayout;

/**
 * Editing, saving and reopening a translated book page. The page is picked from the gallery
 * and translated as in BookTranslateTest; the merge stops at a hidden (blank) key after writing each paragraph's
 * translation, so the test does the rest of translatePage (render the page) and hands the page
 * back the way TranslateTask does (PendingTask → onRecognized), which binds the book page's
 * translation view. From there the app's own buttons are used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookSaveTest {
  /**
   * Source line drawn on the test page. It is expected back in the first edit box (index 0) after
   * translation and after reopening.
   */
  static final String LINE = "THE QUICK BROWN FOX";
  /**
   * Translation the tests expect in the second edit box (index 1): the source line with a "[zh] "
   * prefix.
   */
  private static final String ZH = "[zh] " + LINE;

  /** 原图, then 保存 writes the photo and the translated page to MediaStore under DCIM/Camera. */
  @Test
  public void savesTheTranslatedPageToTheGallery() throws Exception {
    // Shadow of the application's resolver, the one the app inserts into. Its insert log counts
    // the pictures saved.
    ShadowContentResolver resolver =
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    // Two streams, on MediaStore ids 1 and 2, for the original photo and the translated page in
    // that insert order. The size checks below rely on that order.
    List<ByteArrayOutputStream> files = files(resolver, 2);
    MainActivity activity = bookPage();
    BookScanner scanner = translate(activity);
    ScanLayout scan = activity.streetCapture.liveTranslateView;
    assertEquals(ZH, ((TextView) scan.translationView.editTexts.get(1)).getText().toString());
    // The 原图 tab turns the right button into 保存. The label is checked before the tap, so a wrong
    // mode fails here instead of showing up later as a missing save.
    VisionSteps.tap(scan.originalTab);
    assertEquals("保存", scan.rightButton.label.getText().toString());
    VisionSteps.tap(scan.rightButton);
    // Saving finishes asynchronously. waitFor polls scanner.saving for up to 30 s before any
    // result is read.
    VisionSteps.waitFor(() -> !scanner.saving, 30_000);

    assertTrue(scanner.currentPage().closed);
    assertEquals("已保存", scan.rightButton.label.getText().toString());
    assertEquals("原图与译文已保存", scan.statusText.getText().toString());
    // Two inserts, the photo and the translated page. Only the second row's MIME type and relative
    // path are checked.
    assertEquals(2, resolver.getInsertStatements().size());
    ContentValues row = resolver.getInsertStatements().get(1).getContentValues();
    assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
    assertEquals("DCIM/Camera", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    // The first stream is sized like the page's bitmap and the second like its previewBitmap,
    // which shows the original is inserted before the rendered translation.
    Bitmap original = decode(files.get(0));
    assertEquals(scanner.currentPage().bitmap.getWidth(), original.getWidth());
    assertEquals(scanner.currentPage().bitmap.getHeight(), original.getHeight());
    Bitmap translated = decode(files.get(1));
    assertEquals(scanner.currentPage().previewBitmap.getWidth(), translated.getWidth());
    assertEquals(scanner.currentPage().previewBitmap.getHeight(), translated.getHeight());
  }

  /** The translated page is kept in book-last-translation.zip and shown again on reopening. */
  @Test
  public void reopensTheLastTranslatedPage() throws Exception {
    // Waits for an empty task submitted to the first scanner's saveExecutor, so work queued there
    // earlier has been picked up before a second activity is built.
    BookScanner first = translate(bookPage());
    first.saveExecutor.submit(() -> { }).get();

    // A second MainActivity is built and set up. Idling the main looper runs its posted start-up
    // work before the book entry is clicked.
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    VisionSteps.find(again.getWindow().getDecorView(), null, "书籍翻译，外文书籍").performClick();
    ScanLayout scan = again.streetCapture.liveTranslateView;
    // The last page comes back asynchronously, so the test waits up to 30 s for the scan
    // controller to have a current page.
    VisionSteps.waitFor(() -> scan.scanController.currentPage() != null, 30_000);

    assertTrue(scan.translationScroll.isShown());
    assertEquals(LINE, ((TextView) scan.translationView.editTexts.get(0)).getText().toString());
    assertEquals(ZH, ((TextView) scan.translationView.editTexts.get(1)).getText().toString());
    // The status shows the finished state, not the retry message the unfinished merge leaves,
    // because translate completed the page before it was stored.
    assertEquals("✓  翻译完成", scan.statusText.getText().toString());
  }

  /**
   * A typed translation is kept under EditableOverlayView's hidden (blank) key, and 保存 draws
   * the edited page from the reading blocks' "zh", so one picture is saved.
   */
  @Test
  public void savesAnEditedTranslation() throws Exception {
    ShadowContentResolver resolver =
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    List<ByteArrayOutputStream> files = files(resolver, 1);
    MainActivity activity = bookPage();
    BookScanner scanner = translate(activity);
    ScanLayout scan = activity.streetCapture.liveTranslateView;
    // The translation box (index 1) is edited as a user would edit it: tap to focus, type, then
    // the IME done action.
    EditText box = (EditText) scan.translationView.editTexts.get(1);
    VisionSteps.tap(box);
    box.setText("快速的棕色狐狸");
    // IME_ACTION_DONE commits the edit. Idling the looper lets any posted handling run before
    // textEdited is read.
    box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    ShadowLooper.idleMainLooper();
    assertTrue(scan.translationView.textEdited);
    // Before anything is saved, toEditedJson already holds the edit as the first entry of
    // editedReadingBlocks.
    assertEquals("快速的棕色狐狸",
        scan.translationView.toEditedJson().getJSONArray("editedReadingBlocks").getJSONObject(0).getString(""));

    VisionSteps.tap(scan.originalTab);
    assertEquals("保存", scan.rightButton.label.getText().toString());
    VisionSteps.tap(scan.rightButton);
    VisionSteps.waitFor(() -> !scanner.saving, 30_000);

    // With an edited translation only one picture is written, not the two in
    // savesTheTranslatedPageToTheGallery, and the status reports that count.
    assertEquals("已保存修改后的译文，共 1 张", scan.statusText.getText().toString());
    assertEquals(1, resolver.getInsertStatements().size());
    // Only the height is compared, against the page's previewBitmap, the picture the edited save
    // draws.
    assertEquals(scanner.currentPage().previewBitmap.getHeight(), decode(files.get(0)).getHeight());
    // After saving, the page's metadata still carries the edited text.
    assertEquals("快速的棕色狐狸", scanner.currentPage().metadata
        .getJSONArray("editedReadingBlocks").getJSONObject(0).getString(""));
  }

  /** The book page with auto-save off, so saving waits for the button. */
  private static MainActivity bookPage() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    MainActivity activity = VisionSteps.open("书籍翻译");
    // Clicking the element described 自动保存，开启 switches auto-save off, so nothing is written before
    // the test taps 保存 itself.
    VisionSteps.find(activity.getWindow().getDecorView(), null, "自动保存，开启").performClick();
    return activity;
  }

  /** BookTranslateTest's page, rendered and handed back as TranslateTask hands back a translated copy. */
  static BookScanner translate(MainActivity activity) throws Exception {
    // Picks a gallery photo showing LINE, then waits up to 60 s for the scanner to be idle and
    // holding a page.
    BookScanner scanner = VisionSteps.pickBookPhoto(activity, VisionImages.words(LINE));
    VisionSteps.waitFor(() -> !scanner.busy && scanner.currentPage() != null, 60_000);
    // Guards the state the next steps assume: the page exists but is not ready yet.
    assertFalse(scanner.currentPage().isReady());
    // The copy returned by copyPage is rendered from its own metadata and handed back, instead of
    // the current page being changed in place.
    RefCountedBitmap page = BookScanner.copyPage(scanner.currentPage());
    page.previewBitmap = (Bitmap) new RenderTask(1, page.metadata).run();
    // The scanner's current generation is passed, as the task that produced the page would pass
    // it. Idling the main looper then lets the handed-back page bind the translation view.
    new PendingTask(scanner, scanner.generation, page, null, false).run();
    ShadowLooper.idleMainLooper();
    return scanner;
  }

  /** MediaStore's next entries (Robolectric numbers inserts from 1), written to memory. */
  private static List<ByteArrayOutputStream> files(ShadowContentResolver resolver, int count) {
    List<ByteArrayOutputStream> files = new ArrayList<>();
    // count must equal the number of pictures the test expects. Stream id-1 is registered on id
    // under the primary external images URI, so the n-th insert writes into the n-th stream.
    for (int id = 1; id <= count; id++) {
      ByteArrayOutputStream file = new ByteArrayOutputStream();
      files.add(file);
      resolver.registerOutputStream(ContentUris.withAppendedId(
          MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), id), file);
    }
    return files;
  }

  private static Bitmap decode(ByteArrayOutputStream file) {
    byte[] jpeg = file.toByteArray();
    // BitmapFactory returns null for bytes it cannot decode, so an empty or broken write fails at
    // the size checks with a NullPointerException.
    return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
  }
}
