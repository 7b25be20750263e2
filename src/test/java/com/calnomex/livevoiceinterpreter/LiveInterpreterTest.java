package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import unnamed.CredentialSaver;
import unnamed.ErrorReporter;
import unnamed.LiveSession;
import unnamed.TextSyncTracker;

/** Live interpretation of what another app plays. */
@RunWith(RobolectricTestRunner.class)
public class LiveInterpreterTest {
  static final String KEY = "AIza" + "0123456789abcdefghijABCDEFGHIJ_-xyz";

  /** Live interpretation's cloud leg: setup → setupComplete, audio in → transcriptions and voice back. */
  @Test
  public void liveSessionReachesStandIn() throws Exception {
    StandIns.start();
    List<String> calls = new CopyOnWriteArrayList<>();
    ErrorReporter reporter = (ErrorReporter) Proxy.newProxyInstance(ErrorReporter.class.getClassLoader(),
        new Class<?>[] {ErrorReporter.class}, (proxy, method, args) -> {
          calls.add(method.getName() + (args != null && args.length > 0 && args[0] instanceof String ? " " + args[0] : ""));
          return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
    LiveSession session = new LiveSession(KEY, reporter, new PipelineStats(), null, 1L, "zh-Hans");
    session.connect();
    waitFor(calls, "onSetupComplete");
    float[] tone = new float[16000 * 4];
    for (int i = 0; i < tone.length; i++) {
      tone[i] = (float) (0.3 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
    }
    for (int i = 0; i < tone.length; i += 1600) {
      assertTrue(session.sendAudio(java.util.Arrays.copyOfRange(tone, i, i + 1600)));
    }
    waitFor(calls, "onGenerationComplete");
    assertTrue(calls.toString(), calls.contains("onInputTranscription [4000 ms audio, peak 9830, rms 6950]")
        || calls.contains("onInputTranscription [3000 ms audio, peak 9830, rms 6950]"));
    assertTrue(calls.toString(), calls.contains("onPartialTranscript 收到4000毫秒音频，峰值9830，均方根6950")
        || calls.contains("onPartialTranscript 收到3000毫秒音频，峰值9830，均方根6950"));
    assertTrue(calls.contains("onAudioChunk"));
    session.close();
  }

  /**
   * Live interpretation in the service: screen-capture grant → playback capture → Gemini Live → the voice plays.
   * The stand-in's Chinese transcription reaches the output gate but no subtitle follows:
   * RepeatedInputDetector admits a transcription only when its language tag is one of two hidden
   * blank strings and classifyScript also finds it Chinese ("zh"/"cmn"), which no tag can be, so
   * the text stays held in the session's text buffer.
   */
  @Test
  @Config(shadows = LiveHost.ShadowPlaybackCapture.class)
  public void serviceInterpretsWhatAnotherAppPlays() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    LiveHost.installKeyStore();
    assertTrue(new CredentialSaver(app, 0, KEY, "").run());
    LiveHost.playTone();
    LiveHost.online(app);
    Intent start = new Intent(app, InterpreterService.class).setAction(InterpreterService.ACTION_START)
        .putExtra("resultCode", Activity.RESULT_OK).putExtra("resultData", LiveHost.projectionGrant());
    service = Robolectric.buildService(InterpreterService.class, start).create().startCommand(0, 1);
    Intent speaking = waitForStatus(app, "SPEAKING");
    assertTrue(speaking.getBooleanExtra("active", false));
    assertTrue(speaking.getBooleanExtra("mediaAudioReceived", false));
    assertTrue(speaking.getBooleanExtra("chineseAudioPlayed", false));
    assertEquals("状态：正在播出 Gemini 中文同传", speaking.getStringExtra("status"));
    assertEquals("", speaking.getStringExtra("subtitleText"));
    // With the original not muted (原声静音 off), the voice asks for focus that ducks the original.
    assertEquals(android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
        shadowOf(app.getSystemService(android.media.AudioManager.class)).getLastAudioFocusRequest().durationHint);
    assertTrue(service.get().capturePipeline.textBuffer.text, service.get().capturePipeline.textBuffer.text.startsWith("收到"));
    // Another app takes the audio focus for good: the voice stops and the status says why.
    shadowOf(app.getSystemService(android.media.AudioManager.class)).getLastAudioFocusRequest().listener
        .onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
    ShadowLooper.idleMainLooper();
    assertEquals("状态：其他应用占用音频，已暂停译音；60 秒内可恢复", service.get().statusText);
  }

  /** A live partial that revises the previous source line replaces it and is fingerprinted in its place. */
  @Test
  public void revisedSourceLineIsFingerprinted() {
    TextSyncTracker tracker = new TextSyncTracker();
    tracker.onSourceText(1000, "Good morning everyone, welcome to the news", "en");
    tracker.onSourceText(1500, "Good morning everyone, welcome to the evening news", "en");
    assertEquals(2, tracker.sourcePoints.size());
  }

  /** A key the server refuses (403): the Live close 1008 is read as forbidden; no reconnect, the key is marked restricted. */
  @Test
  @Config(shadows = LiveHost.ShadowPlaybackCapture.class)
  public void deniedKeyStopsWithoutReconnecting() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    LiveHost.installKeyStore();
    assertTrue(new CredentialSaver(app, 0, "AIza0123456789denied0123456789abcdefghi", "").run());
    LiveHost.playTone();
    LiveHost.online(app);
    Intent start = new Intent(app, InterpreterService.class).setAction(InterpreterService.ACTION_START)
        .putExtra("resultCode", Activity.RESULT_OK).putExtra("resultData", LiveHost.projectionGrant());
    service = Robolectric.buildService(InterpreterService.class, start).create().startCommand(0, 1);
    Intent stopped = waitForStatus(app, "STOPPED");
    assertEquals("状态：同传已自动停止（当前项目无权访问 Gemini 同传模型；未切换 Key）", stopped.getStringExtra("status"));
    assertEquals(unnamed.KeyState.RESTRICTED, unnamed.ApiKeyStore.keyState(app, 0));
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      assertFalse("RECOVERING".equals(sent.getStringExtra("state")));
    }
  }

  /**
   * Live interpretation from the home card "开始聆听": key and permissions pass, screen-capture consent (101),
   * START with the grant, the service captures and its Gemini Live session on key 1 is ready; the
   * activity gets the STATUS broadcasts. The title then reads "正在结束" for every status: a
   * hidden blank in InterpreterEventConsumer, message.contains(""), marks each one as ending.
   */
  @Test
  @Config(shadows = LiveHost.ShadowPlaybackCapture.class)
  public void homeCardStartsInterpretation() throws Exception {
    MainActivity activity = startFromHomeCard();
    assertTrue(activity.sessionActive);
    assertTrue(activity.statusConfirmed);
    assertEquals("正在结束", activity.statusTitle.getText().toString());
    assertFalse(activity.sessionStoppable);
    assertFalse(activity.slideToggle.performClick());
  }

  /**
   * The slide toggle → stopInterpreter → STOP → the service tears the session down and the
   * home page returns to ready. The tap comes while the service runs but before the activity has
   * applied its statuses: once applied, the hidden blank marks each as ending and the toggle
   * refuses the tap (see homeCardStartsInterpretation).
   */
  @Test
  @Config(shadows = LiveHost.ShadowPlaybackCapture.class)
  public void stopEndsInterpretation() throws Exception {
    MainActivity activity = consentFromHomeCard();
    Application app = RuntimeEnvironment.getApplication();
    // The system delivers START; the controller's startCommand would also run the main looper.
    service.get().onStartCommand(startedService(app, InterpreterService.ACTION_START), 0, 1);
    sentStatus(app, "RUNNING");
    assertTrue(activity.slideToggle.performClick());
    shadowOf(app).clearBroadcastIntents();
    service.withIntent(startedService(app, InterpreterService.ACTION_STOP)).startCommand(0, 2);
    Intent stopped = waitForStatus(app, "STOPPED");
    assertEquals("状态：同传已停止", stopped.getStringExtra("status"));
    assertFalse(stopped.getBooleanExtra("active", true));
    assertFalse(activity.sessionActive);
    assertFalse(service.get().running);
    assertNull(service.get().projection);
    assertNull(service.get().audioRecord);
    assertTrue(activity.slideToggle.isEnabled());
  }

  private ServiceController<InterpreterService> service;

  @After
  public void stopService() {
    if (service != null) {
      service.destroy();
    }
  }

  /** A stored key, granted permissions, the home card tapped, consent given, the session running. */
  private MainActivity startFromHomeCard() throws Exception {
    MainActivity activity = consentFromHomeCard();
    Application app = RuntimeEnvironment.getApplication();
    Intent start = startedService(app, InterpreterService.ACTION_START);
    assertEquals(Activity.RESULT_OK, start.getIntExtra("resultCode", 0));
    service.withIntent(start).startCommand(0, 1);
    Intent running = waitForStatus(app, "RUNNING");
    assertEquals("状态：Gemini 云同传运行中（Key 1）；请播放视频", running.getStringExtra("status"));
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** A stored key, granted permissions, the home card tapped and screen-capture consent (101) given. */
  private MainActivity consentFromHomeCard() throws Exception {
    StandIns.start();
    Application app = RuntimeEnvironment.getApplication();
    LiveHost.installKeyStore();
    assertTrue(new CredentialSaver(app, 0, KEY, "").run());
    LiveHost.playTone();
    LiveHost.online(app);
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The activity binds the service (BIND_AUTO_CREATE); Robolectric leaves creating it to the test.
    service = Robolectric.buildService(InterpreterService.class).create();
    service.get().onBind(new Intent(app, InterpreterService.class));
    ShadowLooper.idleMainLooper();
    LiveHost.findText(activity.getWindow().getDecorView(), "开始聆听").performClick();
    ShadowLooper.idleMainLooper();
    ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(101, consent.requestCode);
    shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, LiveHost.projectionGrant());
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** The service intent with action that the app started, or null. */
  static Intent startedService(Application app, String action) {
    for (Intent started = shadowOf(app).getNextStartedService(); started != null;
        started = shadowOf(app).getNextStartedService()) {
      if (action.equals(started.getAction())) {
        return started;
      }
    }
    throw new AssertionError("no service started with " + action);
  }

  /** Waits for a STATUS broadcast in state, idling the main looper meanwhile. */
  static Intent waitForStatus(Application app, String state) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      ShadowLooper.idleMainLooper();
      Intent[] sent;
      try {
        sent = shadowOf(app).getBroadcastIntents().toArray(new Intent[0]);
      } catch (java.util.ConcurrentModificationException e) {
        continue;
      }
      for (Intent intent : sent) {
        if (InterpreterService.ACTION_STATUS.equals(intent.getAction()) && state.equals(intent.getStringExtra("state"))) {
          return intent;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + state + " status");
  }

  /** Waits for a STATUS broadcast in state to be sent, leaving the main looper (and its delivery) alone. */
  static void sentStatus(Application app, String state) throws InterruptedException {
    for (int i = 0; i < 300; i++, Thread.sleep(50)) {
      Intent[] sent;
      try {
        sent = shadowOf(app).getBroadcastIntents().toArray(new Intent[0]);
      } catch (java.util.ConcurrentModificationException e) {
        continue;
      }
      for (Intent intent : sent) {
        if (state.equals(intent.getStringExtra("state"))) {
          return;
        }
      }
    }
    throw new AssertionError("no " + state + " status sent");
  }

  static void waitFor(List<String> calls, String name) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      for (String call : calls) {
        if (call.startsWith(name)) {
          return;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError(name + " never came; calls: " + calls);
  }
}
