/*
 * Covers the camera and gallery routes into book translation, plus one paragraph-joining rule. The
 * camera test needs CameraSensor and its Shutter shadow so the still taken at 定格 shows the two
 * printed lines. It walks the right button through its three states, reading each state from the
 * content description before tapping. The gallery test feeds a page with no text to check the
 * refusal status. The last test calls PageParagraphBuilder.buildParagraphs directly on hand-built
 * rows, with no activity at all.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.BookScanner;
import unnamed.ImageCaptureUseCase;
import unnamed.PageParagraphBuilder;
import unnamed.RefCountedBitmap;
import unnamed.ScanLayout;

/**
 * A book page taken with the camera (开始取景, 定格, 确认翻译) is flattened, transcribed online
 * (the stand-in reads its printed lines), laid out as paragraphs and sent for translation.
 * Merging the answer reads a hidden (blank) key in TranslateParagraphsTask, so the page stays on
 * its original with "翻译未完成，点识别重试".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookTranslateTest {
  @Test
  @Config(shadows = {CameraSensor.class, CameraSensor.Shutter.class})
  public void transcribesThePageAndAsksForItsTranslation() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    // Must be set before the screen opens, since every frame the readers hand out is drawn from
    // CameraSensor.scene while it is set.
    CameraSensor.pointAt(VisionImages.words("THE QUICK BROWN FOX", "JUMPS OVER THE DOG"));
    MainActivity activity = VisionSteps.open("书籍翻译");
    ScanLayout scan = activity.streetCapture.liveTranslateView;
    BookScanner scanner = scan.scanController;
    // The first tap starts the viewfinder. The wait until the still-capture use case has a camera
    // with a session ensures the next tap can take a picture.
    VisionSteps.tap(scan.rightButton);
    VisionSteps.waitFor(() -> {
      ImageCaptureUseCase still = scan.cameraView.imageCapture;
      return still != null && still.camera != null && still.camera.session != null;
    }, 30_000);
    assertEquals("定格", String.valueOf(scan.rightButton.getContentDescription()));
    VisionSteps.tap(scan.rightButton);
    // Waits for both a frozen bitmap and an idle scanner before the button is expected to read
    // 确认翻译.
    VisionSteps.waitFor(() -> !scanner.busy && scanner.frozenBitmap != null, 60_000);
    assertEquals("确认翻译", String.valueOf(scan.rightButton.getContentDescription()));
    VisionSteps.tap(scan.rightButton);
    VisionSteps.waitFor(() -> !scanner.busy && scanner.currentPage() != null, 60_000);
    RefCountedBitmap page = scanner.currentPage();
    // fromGallery is false, confirming the page came through the camera route and not a picked
    // photo.
    assertFalse(scanner.fromGallery);
    assertTrue(page.source.isUsable());
    JSONArray paragraphs = page.metadata.getJSONArray("paragraphs");
    // All paragraph sources are collected into one newline-separated string, which also serves as
    // the failure message.
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < paragraphs.length(); i++) {
      text.append(paragraphs.getJSONObject(i).getString("source")).append('\n');
    }
    assertTrue(text.toString(), text.toString().contains("QUICK BROWN FOX"));
    // previewBitmap stays null and the status asks for a retry, because the run ends before any
    // rendering.
    assertNull(page.previewBitmap);
    assertEquals("翻译未完成，点识别重试", scan.statusText.getText().toString());
  }

  /** A page with no readable line and no region to retake is refused as not surely complete. */
  @Test
  public void refusesAPageWithoutReadableText() throws Exception {
    StandIns.start();
    VisionSteps.saveKey();
    MainActivity activity = VisionSteps.open("书籍翻译");
    // VisionImages.words() with no arguments gives a page with no lines to read.
    BookScanner scanner = VisionSteps.pickBookPhoto(activity, VisionImages.words());
    VisionSteps.waitFor(() -> !scanner.busy && scanner.currentPage() != null, 60_000);
    assertFalse(scanner.currentPage().source.isUsable());
    // Not usable yet with an empty issues list: the case that gets the 未能确认全文完整 refusal below.
    assertEquals(0, scanner.currentPage().source.issues.length());
    assertEquals("未能确认全文完整，请重新识别",
        activity.streetCapture.liveTranslateView.statusText.getText().toString());
  }

  /** A blank row after a line ending in Chinese stays in its paragraph and adds nothing to it. */
  @Test
  public void joinsABlankRowAfterAChineseLine() throws Exception {
    // Rows r1 to r3: Chinese text, a whitespace-only row, then Chinese text.
    JSONObject page = new JSONObject().put("paragraphs", new JSONArray()
        .put(new JSONObject().put("id", "r1").put("kind", "line").put("source", "第一行"))
        .put(new JSONObject().put("id", "r2").put("kind", "line").put("source", "  "))
        .put(new JSONObject().put("id", "r3").put("kind", "line").put("source", "第二行")));
    JSONArray paragraphs = PageParagraphBuilder.buildParagraphs(page).getJSONArray("paragraphs");
    assertEquals(1, paragraphs.length());
    // Worked case: 第一行, then the blank row (dropped), then 第二行, giving one paragraph 第一行第二行 with
    // no separator inserted.
    assertEquals("第一行第二行", paragraphs.getJSONObject(0).getString("source"));
  }
}
