/*
 * Camera error that carries only a message, passed unchanged to BaseError.
 */
package unnamed;

public final class CameraException2 extends BaseError {
   public CameraException2(String message) {
      super(message);
   }
}
