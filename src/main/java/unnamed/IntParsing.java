/*
 * Parses a signed decimal string into an Integer, returning null instead of throwing for empty
 * input, a lone sign, a non-digit or an out-of-range value.
 */
package unnamed;

public abstract class IntParsing extends IntParsingBase {

  public static Integer tryParse(String value) {
    RadixUtils.checkRadix(10);
    int length = value.length();
    if (length != 0) {
      int index = 0;
      boolean negative = false;
      int limit = -2147483647;
      int radix = 10;
      // Only a first character below '0' is read as a sign; anything but '+' or '-' there yields
      // null.
      if (CompareUtils.compare(value.charAt(0), 48) < 0) {
        if (length == 1) {
          return null;
        }
        char first = value.charAt(0);
        if (first == '+') {
          negative = false;
        } else if (first == '-') {
          negative = true;
          limit = Integer.MIN_VALUE;
        } else {
          return null;
        }
        index = 1;
      }
      // Digits accumulate negatively so MIN_VALUE fits. E.g. "2147483648": nine digits give
      // -214748364, times 10 is -2147483640, below limit + 8 = -2147483639, so null; with '-' it
      // returns MIN_VALUE.
      int multmin = -59652323;
      int result = 0;
      while (index < length) {
        int digit = Character.digit((int) value.charAt(index), radix);
        if (digit < 0) {
          return null;
        }
        if (result < multmin) {
          if (multmin != -59652323) {
            return null;
          }
          multmin = limit / radix;
          if (result < multmin) {
            return null;
          }
        }
        result *= radix;
        if (result < limit + digit) {
          return null;
        }
        result -= digit;
        index++;
      }
      if (negative) {
        return result;
      }
      return -result;
    }
    return null;
  }
}
