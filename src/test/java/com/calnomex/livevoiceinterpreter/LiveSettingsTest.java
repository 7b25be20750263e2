/*
 * Robolectric tests that drive MainActivity through SettingsScreens and run InterpreterService
 * through a ServiceController, with LiveHost preparing the key store, a playing tone, the network
 * and a projection grant. The first test checks that the "原声静音" preference written by the settings
 * page is read by the next session, which mutes STREAM_MUSIC only while it runs. The second checks
 * that starting without a saved key is refused and that the status chip explains why.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.CredentialSaver;

/** Muting the original audio and the status chip of live interpretation. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingsTest {
  /**
   * "原声静音" in settings stores interpreter_audio_settings/mute_original; the next session
   * mutes the original (the music stream) until it stops, and its voice plays on a voice-call track
   * apart from media, with no ducking audio focus.
   */
  @Test
  @Config(shadows = LiveHost.ShadowPlaybackCapture.class)
  public void muteOriginalAppliesToTheVoice() throws Exception {
    MainActivity activity = SettingsScreens.start();
    SettingsScreens.openSettings(activity);
    // The preference starts unset, so the true read back later can only come from the click.
    assertFalse(activity.getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", false));
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "原声静音");
    // Idling lets the work the click posted run before the preference is read back.
    ShadowLooper.idleMainLooper();
    assertTrue(activity.getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", false));

    Application app = RuntimeEnvironment.getApplication();
    LiveHost.installKeyStore();
    // The session needs a saved key; the second test shows what happens when none is saved.
    assertTrue(new CredentialSaver(app, 0, LiveInterpreterTest.KEY, "").run());
    LiveHost.playTone();
    LiveHost.online(app);
    // The start intent carries the grant from LiveHost.projectionGrant under "resultCode" and
    // "resultData", the extras the service reads on ACTION_START.
    Intent start = new Intent(app, InterpreterService.class).setAction(InterpreterService.ACTION_START)
        .putExtra("resultCode", Activity.RESULT_OK).putExtra("resultData", LiveHost.projectionGrant());
    ServiceController<InterpreterService> service = Robolectric.buildService(InterpreterService.class, start).create().startCommand(0, 1);
    AudioManager audio = app.getSystemService(AudioManager.class);
    try {
      // By SPEAKING the session has produced voice, so the mute and the playing track are in place
      // when they are checked.
      LiveInterpreterTest.waitForStatus(app, "SPEAKING");
      assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
      // The track the player currently targets is cast to AudioTrack, so its attributes can show
      // that the voice uses voice-communication usage rather than media.
      AudioTrack voice = (AudioTrack) service.get().audioPlayer.currentTrack.target;
      assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, voice.getAudioAttributes().getUsage());
      // No recorded focus request means the session never asked for audio focus, which rules out
      // ducking the original.
      assertNull(shadowOf(audio).getLastAudioFocusRequest());
    } finally {
      // Destroying in finally stops the service even when an assertion fails, so no session runs
      // on into later tests.
      service.destroy();
    }
    // This is checked only after destroy, because the mute must last while the session runs and be
    // lifted when it stops; it runs only if the try block passed.
    assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
  }

  /** With no key, "开始聆听" is refused; the status chip then shows the full status in a dialog. */
  @Test
  public void statusChipShowsFullStatus() throws Exception {
    MainActivity activity = SettingsScreens.start();
    // The activity binds the service; Robolectric leaves creating it to the test.
    org.robolectric.Robolectric.buildService(InterpreterService.class).create().get()
        .onBind(new android.content.Intent(activity, InterpreterService.class));
    // Idling lets the binding settle before the start button is clicked.
    ShadowLooper.idleMainLooper();
    SettingsScreens.clickText(activity.getWindow().getDecorView(), "开始聆听");
    ShadowLooper.idleMainLooper();
    // Nothing was started for a result, so the refusal comes before any further prompt.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    // The chip shows the short status plus a tap hint, while the dialog below shows the status
    // without the hint.
    assertEquals("请先添加 Key · 点按查看提示", activity.statusChip.getText().toString());
    activity.statusChip.performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("请先添加 Key", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }
}
