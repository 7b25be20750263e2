/*
 * An IOException with a fixed message that carries an integer error code and its HTTP cause.
 */
package unnamed;

import java.io.IOException;

public final class UnavailableException extends IOException {
  public final int errorCode;

  public UnavailableException(int errorCode, HttpErrorException cause) {
    super("当前 Gemini Key 无法使用朗读服务", cause);
    this.errorCode = errorCode;
  }
}
