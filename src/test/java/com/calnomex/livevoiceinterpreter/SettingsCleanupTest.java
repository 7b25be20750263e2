/*
 * Drives the settings page's "清理碎片" row through its confirmation dialog, with files placed in the
 * cache and no-backup directories. Confirming runs the cleanup off the main thread, so the test
 * waits for the activity's dialogShown flag to clear before it reads the summary text and checks
 * the files. Cancelling must leave both the files and the summary untouched.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cleaning fragments: the settings row, its confirmation, the cleanup thread and its summary. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCleanupTest {
  @Test
  public void cleanupRemovesLeftoverFilesAndKeepsOthers() throws Exception {
    MainActivity activity = SettingsScreens.start();
    File speech = new File(activity.getCacheDir(), "book-read-1.wav");
    File upload = new File(activity.getNoBackupFilesDir(), "upload-progress-7.tmp");
    File kept = new File(activity.getCacheDir(), "notes.txt");
    // createNewFile returns false when the file already exists, so a leftover from another run
    // fails here rather than skewing the count.
    for (File file : new File[] {speech, upload, kept}) {
      assertTrue(file.createNewFile());
    }
    SettingsScreens.openSettings(activity);
    View root = activity.getWindow().getDecorView();

    SettingsScreens.clickText(root, "清理碎片");
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Checking the confirmation text before confirming proves that the dialog shown is the cleanup
    // one.
    assertNotNull(SettingsScreens.findText(dialog.getWindow().getDecorView(), "清理朗读缓存、临时照片及处理过程中遗留的文件。"));
    SettingsScreens.confirm(dialog);

    // The return value is ignored, so a timeout shows up as failures of the assertions below.
    SettingsScreens.waitFor(() -> !activity.dialogShown);
    // The two are the .wav in the cache and the .tmp in the no-backup directory; notes.txt is not
    // counted.
    assertEquals("已清理 2 个文件", activity.settingsPage.cleanupStatus.getText().toString());
    assertFalse(speech.exists());
    assertFalse(upload.exists());
    assertTrue(kept.exists());
    // The row is enabled again once cleanup ends, so another run can start.
    assertTrue(activity.settingsPage.cleanupRow.isEnabled());
    assertFalse(activity.dialogShown);
  }

  @Test
  public void cancelLeavesFilesAlone() throws Exception {
    MainActivity activity = SettingsScreens.start();
    File speech = new File(activity.getCacheDir(), "book-read-2.wav");
    assertTrue(speech.createNewFile());
    SettingsScreens.openSettings(activity);
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "清理碎片");
    Dialog dialog = ShadowDialog.getLatestDialog();
    SettingsScreens.clickText(dialog.getWindow().getDecorView(), "取消");
    // The dialog is already gone here, because clickText idles the looper after the click.
    assertFalse(dialog.isShowing());
    assertTrue(speech.exists());
    // The summary keeps its initial text, showing no cleanup ran.
    assertEquals("干干净净，不留垃圾。", activity.settingsPage.cleanupStatus.getText().toString());
  }
}
