/*
 * Holds a value, an exception and an int code, with equality by value over all three fields. The
 * code is compared first, then the value and the error with null-safe equals.
 */
package unnamed;

import java.util.Objects;

/**
 * Result wrapper holding a value, an error and a code.
 */
public final class FailedResult extends InterpreterHelpers {
  public final Object value;
  public final Exception error;
  public final int code;

  public FailedResult(final Object value, final Exception error, final int code) {
    this.value = value;
    this.error = error;
    this.code = code;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof FailedResult) {
      final FailedResult that = (FailedResult) o;
      return this.code == that.code
          && Objects.equals(this.value, that.value)
          && Objects.equals(this.error, that.error);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Worked example: a null value, code 2 and a null error give (0 + 62) * 31 + 0 = 1922.
    return ((Objects.hashCode(value) + (code * 31)) * 31) + Objects.hashCode(error);
  }

  @Override
  public final String toString() {
    // The fields are labelled a, b and c in the order value, error, code, for example
    // FailedResult[a=x, b=null, c=2].
    String[] fields = "a;b;c".length() == 0 ? new String[] {} : "a;b;c".split(";");
    Object[] values = new Object[] {value, error, code};
    final StringBuilder res = new StringBuilder(FailedResult.class.getSimpleName());
    res.append("[");
    for (int i = 0; i < fields.length; i++) {
      res.append(fields[i]).append("=").append(values[i]);
      if (i != fields.length - 1) {
        res.append(", ");
      }
    }
    res.append("]");
    return res.toString();
  }
}
