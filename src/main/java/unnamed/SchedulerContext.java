/*
 * Immutable holder that hands an executor, a TransportBackendRegistry kept as clock, a
 * MetricsBuilder kept as store and two SqlSchema values to its users. The shared logger is keyed
 * on EventRouter's class name.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class SchedulerContext {
  public static final Logger LOGGER = Logger.getLogger(EventRouter.class.getName());

  public final Executor executor;
  public final TransportBackendRegistry clock;
  public final MetricsBuilder store;
  public final SqlSchema primary;
  public final SqlSchema secondary;

  public SchedulerContext(Executor executor, TransportBackendRegistry clock, MetricsBuilder store,
      SqlSchema primary, SqlSchema secondary) {
    this.executor = executor;
    this.clock = clock;
    this.store = store;
    this.primary = primary;
    this.secondary = secondary;
  }
}
