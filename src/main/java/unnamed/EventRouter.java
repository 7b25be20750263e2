/*
 * Keeps one lazily created session per process and turns a TransportDestination into a
 * MetricsBuilder that carries a "cct" backend. initialize must run before getInstance, which
 * otherwise logs an error and returns null. The router is not stored directly: getInstance takes
 * it from the session's cacheProvider.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class EventRouter {
  /**
   * Set only under the class lock; volatile so that the unlocked first checks in initialize and
   * getInstance see a fully built session.
   */
  public static volatile ManagedSession instance;
  public final MetricEvent event;
  public final Clock primary;
  public final Clock secondary;
  public final SchedulerContext context;

  /**
   * Besides storing its parts, construction hands a DismissTask(12, client) to the client's
   * executor.
   */
  public EventRouter(Clock primary, Clock secondary, SchedulerContext context, MetricEvent event, ApiClient2 client){
    this.primary = primary;
    this.secondary = secondary;
    this.context = context;
    this.event = event;
    ((Executor) client.executor).execute(new DismissTask(12, client));
  }

  public static EventRouter getInstance(){
    ManagedSession managedSession = instance;
    if(managedSession != null){
      return (EventRouter) managedSession.cacheProvider.get();
    }

    AppLog.error("Not initialized!");
    return null;
  }

  public static void initialize(Context context){
    if(instance == null){
      synchronized (EventRouter.class){
        // The second check inside the lock stops two racing threads from each building a session.
        if(instance == null){
          Credentials builder = new Credentials();
          context.getClass();
          builder.context = context;
          instance = builder.build();
        }
      }
    }
  }

  public final MetricsBuilder buildContext(TransportDestination ctx) {
    Set<Encoding> capabilities;
    if (ctx instanceof TransportDestination) {
      capabilities = Collections.unmodifiableSet(TransportDestination.SUPPORTED_ENCODINGS);
    } else {
      capabilities = Collections.singleton(new Encoding("proto"));
    }

    ctx.getClass();
    String apiKey = ctx.apiKey;
    String endpoint = ctx.endpoint;
    if (endpoint == null) {
      endpoint = "";
    }

    // Packs the key and endpoint as "1$", key, one backslash, endpoint; e.g. key k with a null
    // endpoint gives the UTF-8 bytes of 1$k\.
    byte[] extras = ("1$" + apiKey + "\\" + endpoint).getBytes(Charset.forName("UTF-8"));

    return new MetricsBuilder(capabilities, new BackendInfo("cct", extras, JobPriority.DEFAULT), this, 20);
  }

}
