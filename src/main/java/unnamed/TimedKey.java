/*
 * Immutable key pairing a name with a timestamp, with value equality, a matching hash and a
 * bracketed field listing.
 */
package unnamed;

import java.util.Objects;

public final class TimedKey extends InterpreterHelpers {
   public final String name;
   public final long timestamp;

   public TimedKey(long timestamp, String name) {
      this.name = name;
      this.timestamp = timestamp;
   }

   @Override
   public final boolean equals(Object o) {
      boolean equal = false;
      if (o instanceof TimedKey) {
         TimedKey other = (TimedKey)o;
         // Objects.equals allows a null name; an object of any other type is never equal.
         if (this.timestamp == other.timestamp && Objects.equals(this.name, other.name)) {
            equal = true;
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // Example: timestamp 1 and a null name give 1*31 + 0 = 31.
      return Long.hashCode(this.timestamp) * 31 + Objects.hashCode(this.name);
   }

   @Override
   public final String toString() {
      String keys = "a;b";
      Long timestampValue = this.timestamp;
      // values must follow the order of the names in keys: a is the name and b the timestamp.
      Object[] values = new Object[]{this.name, timestampValue};
      String[] names;
      if (keys.length() == 0) {
         names = new String[0];
      } else {
         names = keys.split(";");
      }

      StringBuilder builder = new StringBuilder(TimedKey.class.getSimpleName());
      builder.append("[");

      // Example output: TimedKey[a=cam, b=42].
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
