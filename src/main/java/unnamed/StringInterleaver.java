/*
 * Merges two strings by alternating characters, starting with the first string.
 */
package unnamed;

public abstract class StringInterleaver {
  public static String interleave(String input1, String input2) {
    int lengthDiff = input1.length() - input2.length();
    // input1 must be as long as input2 or one longer, otherwise a warning is logged and null
    // returned. Example: "ace" and "bd" give "abcde".
    if (lengthDiff <0 || lengthDiff > 1) {
      AppLog.warn("Invalid input received");
      return null;
    }
    StringBuilder s = new StringBuilder(input1.length() + input2.length());
    for (int i = 0; i < input1.length(); i++) {
      s.append(input1.charAt(i));
      if (input2.length() > i) s.append(input2.charAt(i));
    }
    return s.toString();
  }
}
