/*
 * Signals a protocol tag whose wire type is invalid, using a fixed message.
 */
package unnamed;

public final class InvalidWireTypeException extends TransferException {
  public InvalidWireTypeException() {
    super("Protocol message tag had invalid wire type.");
  }
}
