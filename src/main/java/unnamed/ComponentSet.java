/*
 * Freezes the six parts gathered on a LoggerSetupBuilder into final typed fields. Each part is
 * cast, so a part of the wrong type fails with ClassCastException here, at construction, rather
 * than at first use.
 */
package unnamed;

public final class ComponentSet {

   public final ConfigSnapshot config;
   public final EventReceiver receiver;
   public final SendPolicy policy;
   public final TransportFactory transport;
   public final DelegateHolder scheduler;
   public final MetricsEvent logger;

   public ComponentSet(final LoggerSetupBuilder request) {
      this.config = (ConfigSnapshot) request.config;
      this.receiver = (EventReceiver) request.receiver;
      this.policy = (SendPolicy) request.policy;
      this.transport = (TransportFactory) request.transport;
      this.scheduler = (DelegateHolder) request.scheduler;
      this.logger = (MetricsEvent) request.logger;
   }
}
