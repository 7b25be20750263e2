/*
 * Drives the app's camera pages under Robolectric as a user would. saveKey stores a key, and open
 * readies the permission and a back camera, starts MainActivity and clicks a card found by its
 * text. tap and pickBookPhoto act on the scan page, and waitFor idles the main looper while
 * background work finishes. find and print walk only the visible view tree; print writes it to
 * standard output.
 */
package com.calnomex.livevoiceinterpreter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

/** A person's steps on the camera pages. */
final class VisionSteps {
  private VisionSteps() {}

  /** A Gemini key saved the app's way (CredentialSaver), in the tests' in-memory key store. */
  static void saveKey() throws Exception {
    // The in-memory key store goes in before the saver runs, because the save writes into it; a
    // false run() fails the test at once.
    LiveHost.installKeyStore();
    if (!new unnamed.CredentialSaver(RuntimeEnvironment.getApplication(), 0, LiveInterpreterTest.KEY, "").run()) {
      throw new AssertionError("key not saved");
    }
  }

  static MainActivity open(String card) {
    Context app = RuntimeEnvironment.getApplication();
    // The camera permission and back-facing camera "0" are set before the activity is built, so
    // the camera pages see both from setup on.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
    shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs the posted main-thread work so the card list exists and can be searched.
    ShadowLooper.idleMainLooper();
    View target = find(activity.getWindow().getDecorView(), card);
    // find returns the view that shows the card's text, and the loop climbs to its first clickable
    // ancestor, the card itself; a card text that is not visible gives null and this loop throws.
    while (!target.isClickable()) {
      target = (View) target.getParent();
    }
    target.performClick();
    // Idles again so the page opened by the click is showing before the caller looks at it.
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** Taps a control as a person can: only one that is on screen. */
  static void tap(View control) {
    // isShown also checks every ancestor's visibility, so a control on a hidden page fails the
    // test instead of being clicked silently.
    if (!control.isShown()) {
      throw new AssertionError("not shown: " + control.getContentDescription());
    }
    control.performClick();
  }

  /** On the book page: 相册, then the picture comes back as the picked photo. */
  static unnamed.BookScanner pickBookPhoto(MainActivity activity, android.graphics.Bitmap photo) {
    unnamed.ScanLayout scan = activity.streetCapture.liveTranslateView;
    tap(scan.leftButton);
    // The left button must start an activity for result. The next started one is that pick, and
    // answering it with RESULT_OK and the picture's Uri feeds the app's result handler.
    org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
        new android.content.Intent().setData(VisionImages.picked(photo)));
    // The scanner is returned without waiting; callers use waitFor for its work to finish.
    return scan.scanController;
  }

  /** Runs the main looper until done holds, at most timeoutMs. */
  static void waitFor(java.util.function.BooleanSupplier done, long timeoutMs)
      throws InterruptedException {
    // Polls every 100 ms and idles the looper each time, so callbacks posted from background work
    // run. At the timeout it returns without failing, so callers assert the result themselves; a
    // timeoutMs of 3000 gives about 30 polls.
    long end = System.currentTimeMillis() + timeoutMs;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    // One last idle runs callbacks posted by the step that made done true.
    ShadowLooper.idleMainLooper();
  }

  static View find(View view, String text) {
    return find(view, text, null);
  }

  /** The first visible view showing text, or described as description. */
  static View find(View view, String text, String description) {
    // A hidden view hides its whole subtree, so nothing under it can match.
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // && binds tighter than ||, so a match is either text on a TextView or a description on any
    // view; contentEquals compares the characters, whatever the CharSequence type.
    if (text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())
        || description != null && description.contentEquals(String.valueOf(view.getContentDescription()))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        // Depth-first in child order, so the first match in that order wins.
        View found = find(group.getChildAt(i), text, description);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    CharSequence desc = view.getContentDescription();
    String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
    // Only views with text or a description are printed, but the children of the others are still
    // walked, with one more space of indent per level.
    if (text.length() > 0 || desc != null) {
      System.out.println(indent + view.getClass().getSimpleName() + " [" + text + "] {" + desc + "} click=" + view.isClickable());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + " ");
      }
    }
  }
}
