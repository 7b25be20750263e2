/*
 * Starts the local servers, then loads MainActivity by name and runs setup, which creates, starts,
 * resumes and shows it. It drains the main looper, draws the decor view into a bitmap and writes
 * it as a PNG. Finally it walks the view tree and prints each visible, non-empty text in
 * depth-first order.
 */
package com.calnomex.livevoiceinterpreter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, its host here: the application and the launcher activity
 * from the manifest, created, started, resumed and made visible; the main looper runs; the
 * screen is saved to target/start.png and its texts are printed, with the stand-in servers
 * running. Not a test: README runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    StandIns.start();
    Class<? extends Activity> main =
        Class.forName("com.calnomex.livevoiceinterpreter.MainActivity").asSubclass(Activity.class);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(main).setup();
    // Runs the work that setup posted, so the drawn screen and the printed texts reflect it.
    ShadowLooper.idleMainLooper();
    View root = controller.get().getWindow().getDecorView();
    // A decor view that has not been laid out reports width 0, so a 1080 by 1920 bitmap is used
    // instead.
    int width = root.getWidth() > 0 ? root.getWidth() : 1080;
    int height = root.getHeight() > 0 ? root.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory. FileOutputStream throws if target does not
    // exist.
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + png.getAbsolutePath());
    printTexts(root);
  }

  private static void printTexts(View view) {
    // A view that is not visible is skipped together with its whole subtree, even if some children
    // are marked visible.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Children are visited in index order, so output follows the layout's child order
      // depth-first.
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
