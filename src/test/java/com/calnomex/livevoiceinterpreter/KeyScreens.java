package com.calnomex.livevoiceinterpreter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.BackgroundTaskRunner;
import unnamed.Controller;
import unnamed.CredentialDialog;
import unnamed.InstanceHolder;

/** Shared steps of the key-screen tests: start the app, find a view by its text, wait. */
final class KeyScreens {
  private KeyScreens() {}

  static MainActivity start() throws Exception {
    StandIns.start();
    AndroidKeyStoreStandIn.install();
    // Each test is a fresh process: the app's process-wide key store handle and task flag start empty.
    InstanceHolder.INSTANCE.credentials = null;
    BackgroundTaskRunner.running.set(false);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The idle interpreter service's status broadcast, which confirms that no session runs.
    activity.sendBroadcast(new Intent(InterpreterService.ACTION_STATUS).setPackage(activity.getPackageName())
        .putExtra("status", "状态：已就绪").putExtra("statusSession", 1L).putExtra("statusSequence", 1L)
        .putExtra("active", false).putExtra("state", "STOPPED"));
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** Opens the key page from the home screen's "添加 Key" button. */
  static MainActivity openKeyPage() throws Exception {
    MainActivity activity = start();
    activity.addKeyButton.performClick();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** Types note and key into the add-key dialog of card slot, saves, and waits for the key's check to show. */
  static void addKey(Controller controller, int slot, String note, String key) throws Exception {
    controller.cardViews[slot].performClick();
    controller.updateButton.performClick();
    ShadowLooper.idleMainLooper();
    CredentialDialog dialog = (CredentialDialog) ShadowDialog.getLatestDialog();
    List<EditText> fields = new ArrayList<>();
    KeyAddTest.collect(dialog.panel, fields);
    fields.get(0).setText(note);
    fields.get(1).setText(key);
    click(dialog.panel, "保存修改");
    if (!waitFor(() -> !BackgroundTaskRunner.running.get() && !"待检查".contentEquals(controller.nameViews[slot].getText()))) {
      throw new AssertionError("key " + (slot + 1) + " was not checked");
    }
  }

  /** The first visible view under root whose text or content description equals label. */
  static View find(View root, String label) {
    if (label.contentEquals(String.valueOf(root.getContentDescription()))
        || (root instanceof TextView && label.contentEquals(((TextView) root).getText().toString()))) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), label);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void click(View root, String label) {
    View view = find(root, label);
    if (view == null) {
      throw new AssertionError("no view labelled " + label);
    }
    view.performClick();
    ShadowLooper.idleMainLooper();
  }

  static boolean waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      if (done.getAsBoolean()) {
        return true;
      }
      Thread.sleep(100);
    }
    return false;
  }
}
