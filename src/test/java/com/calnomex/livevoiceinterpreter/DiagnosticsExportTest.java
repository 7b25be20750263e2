/*
 * Drives the settings page's diagnostics export by calling onActivityResult with request code 103
 * and the result a document pick would return. export registers an in-memory stream on that
 * document and checks the in-progress status. It then waits until the status no longer starts with
 * 正在 and returns the final text. The cases are a report written from one session log, an export
 * without ANDROID_ID set (which must fail and write nothing), and a cancelled pick.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import unnamed.FileLogStore;

/** Export diagnostics: the document picked for request 103 receives the redacted report. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsExportTest {
  private static final Uri DOCUMENT =
      Uri.parse("content://com.android.externalstorage.documents/document/diagnostics.txt");

  private static String export(MainActivity activity, ByteArrayOutputStream out) throws Exception {
    SettingsScreens.openSettings(activity);
    // Registered before onActivityResult, so the app's write to DOCUMENT lands in out.
    Shadows.shadowOf(activity.getContentResolver()).registerOutputStream(DOCUMENT, out);
    activity.onActivityResult(103, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
    // The in-progress text is already shown when onActivityResult returns, before the report is
    // written.
    assertEquals("正在生成脱敏诊断日志…", activity.settingsPage.exportStatus.getText().toString());
    // Any status not starting with 正在 ends the wait, success and failure alike; the callers assert
    // which one it is.
    assertTrue(SettingsScreens.waitFor(() -> !activity.settingsPage.exportStatus.getText().toString().startsWith("正在")));
    return activity.settingsPage.exportStatus.getText().toString();
  }

  @Test
  public void pickedDocumentReceivesTheReport() throws Exception {
    MainActivity activity = SettingsScreens.start();
    // Gives the device an ANDROID_ID. withoutDeviceIdentityTheExportFails leaves it unset and gets
    // the failure status.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    // One session's log, written as the interpreter service writes its own.
    FileLogStore log = new FileLogStore(new File(activity.getNoBackupFilesDir(), "logs"), true);
    log.open("session-1");
    assertTrue(log.writeLine("SESSION_START mode=listen"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    String status = export(activity, out);
    String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
    System.out.println(status + " bytes=" + out.size() + "\n" + text);
    assertEquals("脱敏诊断日志已导出 · 1 份", status);
    assertTrue(text.contains("versionName=1.8.88"));
    // The session line written above must appear in the exported text.
    assertTrue(text.contains("SESSION_START mode=listen"));
  }

  @Test
  public void withoutDeviceIdentityTheExportFails() throws Exception {
    MainActivity activity = SettingsScreens.start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals("诊断日志导出失败，请重试", export(activity, out));
    // A failed export writes no bytes to the document.
    assertEquals(0, out.size());
  }

  @Test
  public void cancelledPickIsReported() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    // A cancelled result carries no data and is reported as cancelled without any export.
    activity.onActivityResult(103, Activity.RESULT_CANCELED, null);
    assertEquals("已取消诊断日志导出", activity.settingsPage.exportStatus.getText().toString());
  }
}
