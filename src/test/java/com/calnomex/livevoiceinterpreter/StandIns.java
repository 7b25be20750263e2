/*
 * Makes sure a local Python server is listening before tests that need network answers. If the
 * port already accepts connections, that server is reused. Otherwise python3 runs the script from
 * the working directory, logs to target/standins.log, and is destroyed when the JVM exits.
 */
package com.calnomex.livevoiceinterpreter;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts stubs/servers/standins.py on 127.0.0.1:${standins.port}, once per test JVM. */
public final class StandIns {
  private StandIns() {}

  /**
   * The method is synchronized so two threads cannot both see the port free and launch two
   * processes.
   */
  public static synchronized int start() throws Exception {
    // The port comes from the system property standins.port, or 8765 when it is unset.
    int port = Integer.getInteger("standins.port", 8765);
    if (listening(port)) {
      return port;
    }
    Process process = new ProcessBuilder("python3", "stubs/servers/standins.py", "--port", String.valueOf(port))
        .redirectErrorStream(true)
        .redirectOutput(new File("target/standins.log"))
        .start();
    Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    // Up to 100 checks are made 100 ms apart, about ten seconds plus connect timeouts; the port is
    // returned even if the server never came up, which leaves the failure to the test.
    for (int i = 0; i < 100 && !listening(port); i++) {
      Thread.sleep(100);
    }
    return port;
  }

  private static boolean listening(int port) {
    try (Socket socket = new Socket()) {
      // The connect has a 200 ms timeout, and any IOException, refused or timed out, counts as not
      // listening.
      socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
