/*
 * Holds process-wide HTTP state: one client whose connect and read timeouts come from
 * checkDuration(8L), a fixed three-thread executor, a generation counter and a set of active
 * calls. cancelAll increments generation, drops queued tasks that have not started and cancels
 * every call in activeCalls. reset does exactly that. listModelsRequest builds a GET to the Gemini
 * models list with the key in the x-goog-api-key header.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/** Shared HTTP client, request executor and call registry for the Gemini API. */
public abstract class HttpSupport {
  public static final AtomicLongArray counters = new AtomicLongArray(3);
  public static final ClientWrapper httpClient;

  public static final ThreadPoolExecutor executor;

  // Bumped on every cancelAll().
  public static final AtomicLong generation;

  public static final ConcurrentHashMap.KeySetView<HttpCall, Boolean> activeCalls;

  static {
    ClientBuilder builder = new ClientBuilder();
    builder.connectTimeoutMillis = AudioConstants.checkDuration(8L, "timeout");
    builder.readTimeoutMillis = AudioConstants.checkDuration(8L, "timeout");
    httpClient = new ClientWrapper(builder);
    // Core and maximum sizes are both 3, and the queue is unbounded, so extra tasks wait instead
    // of being rejected.
    executor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    generation = new AtomicLong();
    activeCalls = ConcurrentHashMap.newKeySet();
  }

  public static HttpRequest listModelsRequest(String apiKey) {
    FontRequest request = new FontRequest();
    // The URL can be overridden with the gemini.models.url system property.
    request.setUrl(System.getProperty("gemini.models.url", "https://generativelanguage.googleapis.com/v1beta/models"));
    request.addHeader("x-goog-api-key", apiKey);
    request.setMethod("GET", null);
    return request.build();
  }

  public static void reset() {
    cancelAll();
  }

  public static void cancelAll() {
    generation.incrementAndGet();
    // Clearing the queue removes only tasks not yet started. Running tasks are reached through
    // their calls in activeCalls.
    executor.getQueue().clear();
    for (HttpCall call : activeCalls) call.cancel();
  }

}
