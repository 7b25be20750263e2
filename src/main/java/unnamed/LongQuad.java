/*
 * Holds four longs, each forced into 0 to 1,000,000,000 or else set to -1, so -1 serves as the
 * not-set value that UNSET uses for all four. The of factory turns arbitrary objects into these
 * values through parseValue. Equals, hashCode and toString each work over the four fields in
 * order.
 */
package unnamed;

import java.math.BigDecimal;

public final class LongQuad extends InterpreterHelpers {
  public static final LongQuad UNSET = new LongQuad(-1L, -1L, -1L, -1L);

  public final long first, second, third, fourth;

  public LongQuad(long first, long second, long third, long fourth) {
    this.first = validate(first);
    this.second = validate(second);
    this.third = validate(third);
    this.fourth = validate(fourth);
  }

  /**
   * Keeps values in the range 0 to 1,000,000,000 and maps anything else to -1.
   */
  public static long validate(long value) {
    // For example, 1_000_000_001 and -5 both become -1.
    return value >= 0 && value <= 1_000_000_000 ? value : -1L;
  }

  public static long parseValue(Object inputValue) {
    // Anything that is not a Number, null included, gives -1.
    if (!(inputValue instanceof Number)) return -1L;

    try {
      // Parsing the decimal string means a Double such as 2.5 fails longValueExact and gives -1,
      // while 3.0 gives 3. Values too large for a long also throw and give -1.
      final BigDecimal number = new BigDecimal(inputValue.toString());
      return validate(number.longValueExact());
    } catch (ArithmeticException | NumberFormatException npe) {
      return -1;
    }
  }

  public static LongQuad of(Object first, Object second, Object third, Object fourth) {
    return new LongQuad(parseValue(first), parseValue(second), parseValue(third), parseValue(fourth));
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof LongQuad)) {
      return false;
    } else {
      final LongQuad compare = (LongQuad) other;
      return this.first == compare.first && this.second == compare.second && this.third == compare.third && this.fourth == compare.fourth;
    }
  }

  @Override
  public final int hashCode() {
    // Depends only on the four fields in order, so equal quads hash equally.
    int result = Long.hashCode(this.first) * 31;

    result = HashCodes.mix(this.second, result, 31);
    result = HashCodes.mix(this.third, result, 31);

    return Long.hashCode(this.fourth) + result;
  }

  @Override
  public final String toString() {
    final Object[] values = new Object[] {this.first, this.second, this.third, this.fourth};
    final String[] names;
    if ("a;b;c;d".length() == 0) {
      names = new String[0];
    } else {
      // The four names match the values by index, so UNSET prints as LongQuad[a=-1, b=-1, c=-1,
      // d=-1].
      names = "a;b;c;d".split(";");
    }
    final StringBuilder builder = new StringBuilder(LongQuad.class.getSimpleName());
    builder.append("[");
    for (int i = 0; i < names.length; i++) {
      builder.append(names[i]);
      builder.append("=");
      builder.append(values[i]);
      if (i != names.length - 1) {
        builder.append(", ");
      }
    }
    return builder.append("]").toString();
  }

}
