/*
 * Runs a full interpretation session through InterpreterService and reads what it logged. After
 * the key, tone, network and projection grant are set up, the service starts. The test then polls
 * the log store until its current file has content, destroys the service, and reads the file again
 * to check for a session id and the cloud audio track event.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import unnamed.CredentialSaver;
import unnamed.FileLogStore;

/** H session diagnostics: an interpretation session leaves its records in no-backup "logs". */
@RunWith(RobolectricTestRunner.class)
public class SessionLogTest {
  @Test
  @Config(shadows = LiveHost.ShadowPlaybackCapture.class)
  public void sessionWritesItsDiagnosticsLog() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    // The store below reads this same directory under getNoBackupFilesDir, which is where the
    // session writes.
    File logs = new File(app.getNoBackupFilesDir(), "logs");
    LiveHost.installKeyStore();
    assertTrue(new CredentialSaver(app, 0, "AIza" + "0123456789abcdefghijABCDEFGHIJ_-xyz", "").run());
    LiveHost.playTone();
    LiveHost.online(app);
    Intent start = new Intent(app, InterpreterService.class).setAction(InterpreterService.ACTION_START)
        .putExtra("resultCode", Activity.RESULT_OK).putExtra("resultData", LiveHost.projectionGrant());
    ServiceController<InterpreterService> controller =
        Robolectric.buildService(InterpreterService.class, start).create().startCommand(0, 1);
    FileLogStore store = new FileLogStore(logs, true);
    // waitFor polls for about ten seconds (200 × 50 ms); the assertion fails the test if nothing
    // was logged in that time.
    assertTrue(SettingsScreens.waitFor(() -> store.readSnapshot().current.length > 0));
    // Destroying before the final read makes the check cover records written up to the end of the
    // session.
    controller.destroy();

    String written = new String(store.readSnapshot().current, StandardCharsets.UTF_8);
    // Each record names the session it belongs to.
    assertTrue(written, written.contains(" sid="));
    // This event name shows the session got as far as its cloud audio track.
    assertTrue(written, written.contains("CLOUD_AUDIO_TRACK_READY"));
  }
}
