/*
 * Drives the settings page and the background check-in, then checks what ends up in the
 * published_version preferences. Test one checks the version row, the attempt stamp and that
 * nothing from a reply is stored. Test two catches the check-in request on a local HTTP server and
 * reads its device_id. Test three seeds a newer release into preferences and expects the label to
 * become a link.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DiagnosticIds;
import unnamed.ReleaseChecker;

/**
 * About: the version rows and the check-in made when the settings page is built. The release
 * reply's version patterns are hidden blanks, so every reply is rejected and nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
  @Test
  public void checkInRunsAndItsRejectedReplyLeavesTheLabel() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    View root = activity.getWindow().getDecorView();
    assertNotNull(SettingsScreens.findText(root, "版本信息 1.8.88 Release (921)"));
    SharedPreferences prefs = activity.getSharedPreferences("published_version", 0);
    // The attempt stamp is already set before the check-in finishes, so it is written whether or
    // not the reply is later accepted.
    assertTrue(prefs.getLong("last_attempt", 0L) > 0L);

    // Waits for the background check-in to end. Otherwise the absent keys checked below could only
    // mean that the reply had not arrived yet.
    assertTrue(SettingsScreens.waitFor(() -> !ReleaseChecker.checkInRunning));
    assertFalse(prefs.contains("version"));
    assertFalse(prefs.contains("client_ip"));
    assertFalse(prefs.contains("last_activity_success"));
    // With nothing stored, the label keeps its default text instead of showing a release.
    assertNotNull(SettingsScreens.findText(root, "最新版本"));
  }

  /** The daily check-in from the app's start names the device: the app's package is the one it checks. */
  @Test
  public void checkInCarriesTheDeviceId() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Sets a known ANDROID_ID before the app starts, so the id computed at start and the one
    // computed below use the same device settings.
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    AtomicReference<String> received = new AtomicReference<>();
    // Port 0 lets the OS pick a free loopback port, which is read back through
    // getAddress().getPort() for the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/client-api/check-in", exchange -> {
      received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // Status 204 with length -1 sends no response body.
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
    server.start();
    // The checkin.url system property aims the app's check-in at this server. It must be set
    // before SettingsScreens.start triggers the check-in.
    System.setProperty("checkin.url", "ws://127.0.0.1:" + server.getAddress().getPort() + "/client-api/check-in");
    try {
      SettingsScreens.start();
      assertTrue(SettingsScreens.waitFor(() -> received.get() != null));
    } finally {
      // Stopping in finally frees the port even when waitFor times out.
      server.stop(0);
    }
    // The captured body is parsed as JSON, and its device_id must equal what DiagnosticIds
    // computes for the same context.
    assertEquals(DiagnosticIds.getDiagnosticId(context), new JSONObject(received.get()).getString("device_id"));
  }

  @Test
  public void storedNewerReleaseMakesTheLabelALink() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences("published_version", 0).edit()
        .putString("version", "1.9.0").putString("published_at", "2026-11-01 10:00").apply();
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    android.widget.TextView label =
        SettingsScreens.findText(activity.getWindow().getDecorView(), "1.9.0 2026-11-01 10:00");
    assertNotNull(label);
    // A LinkMovementMethod is what makes the label's link tappable.
    assertTrue(label.getMovementMethod() instanceof LinkMovementMethod);
  }
}
