/*
 * Value holding a short array, a count and a timestamp, with equality and hashing tied to the
 * array reference. toString prints only the class name in brackets.
 */
package unnamed;

/**
 * Immutable value holding a short array, a count and a timestamp.
 */
public final class ShortArrayKey extends InterpreterHelpers {

  public final short[] values;
  public final int count;
  public final long timestamp;

  public ShortArrayKey(long timestamp, short[] values, int count) {
    this.values = values;
    this.count = count;
    this.timestamp = timestamp;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof ShortArrayKey) {
      ShortArrayKey other = (ShortArrayKey) o;
      // Arrays compare by reference here, so two keys with equal contents in different arrays are
      // unequal.
      return this.count == other.count
          && this.timestamp == other.timestamp
          && this.values.equals(other.values);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // The array's identity hash is added to the combined timestamp and count hash, which keeps
    // hashing consistent with the reference-based equals.
    return values.hashCode() + CameraStateUtils.combineHashLong(timestamp, count * 31, 31);
  }

  @Override
  public final String toString() {
    Object[] fields = new Object[]{values, count, timestamp};
    String[] names;
    // The name list is empty, so the loop appends nothing and the result is ShortArrayKey[].
    if ("".length() == 0) {
      names = new String[0];
    } else {
      names = "".split(";");
    }
    StringBuilder builder = new StringBuilder(ShortArrayKey.class.getSimpleName());
    builder.append("[");
    for (int i = 0; i < names.length; i++) {
      builder.append(names[i]);
      builder.append("=");
      builder.append(fields[i]);
      if (i != names.length - 1) {
        builder.append(", ");
      }
    }
    return builder.append("]").toString();
  }
}
