/*
 * Builder for generated messages that only forwards its message to GeneratedBuilder.
 */
package unnamed;

public final class SetupMessageBuilder extends GeneratedBuilder {
  public SetupMessageBuilder(GeneratedMessageBase message) {
    super(message);
  }
}
