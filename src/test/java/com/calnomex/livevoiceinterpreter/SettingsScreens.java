/*
 * Helpers shared by the settings and vision tests. start launches the StandIns servers and a fully
 * set-up MainActivity. Views are found by their exact visible text through a depth-first walk and
 * clicked through their nearest clickable ancestor. Every action idles the main looper so its
 * posted work has run before the caller checks anything, and waitFor polls for results that come
 * from other threads.
 */
package com.calnomex.livevoiceinterpreter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the settings tests: start the app, find views by their text, wait. */
final class SettingsScreens {
  private SettingsScreens() {}

  static MainActivity start() throws Exception {
    // The servers start first so the activity's network calls find them listening.
    StandIns.start();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // setup() takes the activity to resumed, and idling then runs the work it posted along the
    // way.
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** Opens the settings page the way a person does: the home page's "设置". */
  static void openSettings(MainActivity activity) {
    clickText(activity.getWindow().getDecorView(), "设置");
    ShadowLooper.idleMainLooper();
  }

  /** Clicks the nearest clickable view holding a visible text equal to the given one. */
  static View clickText(View root, String text) {
    TextView view = findText(root, text);
    if (view == null) {
      throw new AssertionError("no text " + text);
    }
    View target = view;
    // Text views are often not clickable themselves, so climbing the parents reaches the row or
    // button that handles the click.
    while (target != null && !target.isClickable()) {
      // The decor view's parent is not a View, so the climb ends with null at the top of the
      // window and the error below.
      target = target.getParent() instanceof View ? (View) target.getParent() : null;
    }
    if (target == null) {
      throw new AssertionError("nothing clickable around " + text);
    }
    target.performClick();
    ShadowLooper.idleMainLooper();
    return target;
  }

  static TextView findText(View view, String text) {
    // A view that is not VISIBLE hides its whole subtree, so GONE or INVISIBLE branches are never
    // searched.
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // contentEquals compares the characters of any CharSequence, so styled text matches as well as
    // plain text.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Children are searched in order and the first match wins, so when texts repeat, the
      // earliest in the tree is returned.
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Clicks the confirm button of a dialog of MainActivity.showConfirmDialog (its label is blank). */
  static void confirm(android.app.Dialog dialog) {
    java.util.List<android.widget.Button> buttons = new java.util.ArrayList<>();
    collectButtons(dialog.getWindow().getDecorView(), buttons);
    // Buttons are gathered in tree order and the last one is taken as confirm; with no visible
    // button, get(-1) throws IndexOutOfBoundsException.
    android.widget.Button last = buttons.get(buttons.size() - 1);
    // The check is against the cancel label, because the confirm label is blank.
    if ("取消".contentEquals(last.getText())) {
      throw new AssertionError("no confirm button");
    }
    last.performClick();
    ShadowLooper.idleMainLooper();
  }

  private static void collectButtons(View view, java.util.List<android.widget.Button> buttons) {
    // isShown also requires every ancestor to be visible, so buttons inside hidden parts of the
    // dialog are left out.
    if (view instanceof android.widget.Button && view.isShown()) {
      buttons.add((android.widget.Button) view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectButtons(group.getChildAt(i), buttons);
      }
    }
  }

  static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
    // The loop runs at most 200 rounds of 50 ms, about ten seconds. Each round idles the main
    // looper first, so results other threads posted to it get delivered.
    for (int i = 0; i < 200; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return true;
      }
      Thread.sleep(50);
    }
    // Returns false on timeout, and callers decide whether to assert it.
    return false;
  }
}
