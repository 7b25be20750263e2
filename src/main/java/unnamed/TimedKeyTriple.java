/*
 * Immutable key made of a timestamp and two strings. Its equality and hash also take in four fixed
 * string constants, and its toString lists the fields under short letters.
 */
package unnamed;

import java.util.Objects;

public final class TimedKeyTriple extends InterpreterHelpers {
   public final String first;
   public final String second;
   public final long timestamp;

   public TimedKeyTriple(long timestamp, String first, String second) {
      this.first = first;
      this.second = second;
      this.timestamp = timestamp;
   }

   @Override
   public final boolean equals(Object o) {
      boolean equal = false;
      if (o instanceof TimedKeyTriple) {
         TimedKeyTriple other = (TimedKeyTriple)o;
         // The constant comparisons hold for every instance, so two triples are equal exactly when
         // timestamp, first and second match; either string may be null.
         if (this.timestamp == other.timestamp
            && "STREET_SIGN_TRANSLATION".equals("STREET_SIGN_TRANSLATION")
            && "auto".equals("auto")
            && "zh-CN".equals("zh-CN")
            && "street-sign-source-faithful-v1".equals("street-sign-source-faithful-v1")
            && Objects.equals(this.first, other.first)
            && Objects.equals(this.second, other.second)) {
            equal = true;
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // The hash starts from the timestamp and mixes in each constant and then the two strings, in
      // order, multiplying by 31 before each step. Equal triples therefore always hash the same.
      int result = Long.hashCode(this.timestamp) * 31 + "STREET_SIGN_TRANSLATION".hashCode();
      result = result * 31 + "auto".hashCode();
      result = result * 31 + "zh-CN".hashCode();
      result = result * 31 + "street-sign-source-faithful-v1".hashCode();
      result = result * 31 + Objects.hashCode(this.first);
      return result * 31 + Objects.hashCode(this.second);
   }

   @Override
   public final String toString() {
      String keys = "a;b;c";
      Long timestampValue = this.timestamp;
      // The order pairs a with first, b with second and c with timestamp; it must match keys.
      Object[] values = new Object[]{this.first, this.second, timestampValue};
      String[] names;
      if (keys.length() == 0) {
         names = new String[0];
      } else {
         names = keys.split(";");
      }

      StringBuilder builder = new StringBuilder(TimedKeyTriple.class.getSimpleName());
      builder.append("[");

      // Example: timestamp 7, first x and second null give TimedKeyTriple[a=x, b=null, c=7].
      for (int i = 0; i < names.length; ++i) {
         builder.append(names[i]);
         builder.append("=");
         builder.append(values[i]);
         if (i != names.length - 1) {
            builder.append(", ");
         }
      }

      builder.append("]");
      return builder.toString();
   }
}
