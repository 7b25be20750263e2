/*
 * A builder for a generated message, created from the default instance it is handed.
 */
package unnamed;

public final class SettingsMessage5 extends GeneratedBuilder {
   public SettingsMessage5(GeneratedMessageBase defaultInstance) {
      super(defaultInstance);
   }
}
