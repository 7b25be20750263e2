package unnamed;

/**
 * Checked exception carrying only an integer code, with no message.
 */
public final class ErrorCodeException2 extends Exception {
   public final int code;

   public ErrorCodeException2(int code) {
      this.code = code;
   }
}
