/*
 * Connects a LiveSession with a given key and records every ErrorReporter call made on it, then
 * polls the session's flags. The reporter is a dynamic proxy that logs each call's method name and
 * arguments and returns null for all of them. Both tests poll every 100 ms for at most 100 rounds,
 * about 10 s. Each reads the flags, closes the session, then asserts, so the session is closed
 * even when the assertion fails.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ErrorReporter;
import unnamed.LiveSession;

/**
 * LiveSession.connect opens the WebSocket (DispatchFunction, WebSocketConnector, Envelope,
 * GeminiLiveSocketListener) to the Live stand-in; the listener sends the setup on open.
 */
@RunWith(RobolectricTestRunner.class)
public class GeminiLiveSocketTest {
  /**
   * Copy-on-write, so calls recorded from other threads can be read by the polling loops.
   */
  private final List<String> calls = new CopyOnWriteArrayList<>();

  private LiveSession connect(String key) throws Exception {
    StandIns.start();
    ErrorReporter reporter = (ErrorReporter) Proxy.newProxyInstance(ErrorReporter.class.getClassLoader(),
        new Class<?>[] {ErrorReporter.class}, (p, m, a) -> {
          // Entries look like reportHttpError[401]: the method name followed by Arrays.toString of
          // the arguments, or the bare name when there are none.
          calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
          return null;
        });
    LiveSession session = new LiveSession(key, reporter, new PipelineStats(), null, 1L, "zh-CN");
    session.connect();
    return session;
  }

  @Test
  public void setupIsAnsweredWithSetupComplete() throws Exception {
    LiveSession session = connect("AIza" + "0123456789abcdefghijABCDEFGHIJ_-xyz");
    for (int i = 0; i < 100 && !session.sessionReady; i++) {
      Thread.sleep(100);
    }
    boolean ready = session.setupComplete && session.sessionReady;
    session.close();
    assertTrue("calls: " + calls, ready);
  }

  @Test
  public void rejectedKeyIsReportedAs401() throws Exception {
    LiveSession session = connect("not-a-key");
    // Stops as soon as the 401 report is recorded. sessionReady must still be false at that point.
    for (int i = 0; i < 100 && !calls.contains("reportHttpError[401]"); i++) {
      Thread.sleep(100);
    }
    boolean ready = session.sessionReady;
    session.close();
    assertTrue("calls: " + calls, calls.contains("reportHttpError[401]") && !ready);
  }
}
