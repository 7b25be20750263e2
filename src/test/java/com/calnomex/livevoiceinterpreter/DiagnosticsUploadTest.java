/*
 * Runs a full diagnostics upload from the settings page. AndroidKeyStoreStandIn is installed
 * before the activity starts, ANDROID_ID is set and one session log is written. The test then
 * confirms the consent dialog and waits for the accepted status. Afterwards a second dialog must
 * show the result, and a fresh FileLogStore on the same directory must still read the session
 * line, showing the upload leaves the logs in place.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FileLogStore;

/**
 * Upload diagnostics: consent, the stand-in's challenge, a key attested in the device key store,
 * the signed report uploaded and its receipt shown; the logs stay on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsUploadTest {
  @Test
  public void consentedUploadIsAcceptedAndKeepsTheLogs() throws Exception {
    AndroidKeyStoreStandIn.install();
    MainActivity activity = SettingsScreens.start();
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    File logs = new File(activity.getNoBackupFilesDir(), "logs");
    FileLogStore log = new FileLogStore(logs, true);
    log.open("session-1");
    assertTrue(log.writeLine("SESSION_START mode=listen"));
    SettingsScreens.openSettings(activity);

    SettingsScreens.clickText(activity.getWindow().getDecorView(), "上传脱敏日志");
    Dialog consent = ShadowDialog.getLatestDialog();
    assertNotNull(SettingsScreens.findText(consent.getWindow().getDecorView(), "上传内容"));
    SettingsScreens.clickText(consent.getWindow().getDecorView(), "确认上传");

    String accepted = "服务器已接收本次脱敏日志，共1份";
    // Polls until the status equals the accepted text, which reports one log.
    assertTrue(SettingsScreens.waitFor(() -> accepted.contentEquals(activity.settingsPage.exportStatus.getText())));
    Dialog result = ShadowDialog.getLatestDialog();
    // The result dialog must be a new dialog, not the consent dialog reused.
    assertNotSame(consent, result);
    assertNotNull(SettingsScreens.findText(result.getWindow().getDecorView(), "日志处理完成"));
    // Read through a new FileLogStore on the same directory, so the check sees what is on disk
    // rather than the writer's state.
    assertTrue(new String(new FileLogStore(logs, true).readSnapshot().current, java.nio.charset.StandardCharsets.UTF_8)
        .contains("SESSION_START mode=listen"));
  }
}
