/*
 * Delegates equality and varargs hashing to java.util.Objects, so two nulls compare equal.
 */
package unnamed;

import java.util.Objects;

/** Thin wrappers around {@link java.util.Objects}. */
public abstract class ObjectsUtil {

  public static boolean equal(
      Object a, Object b) {
    return Objects.equals(a, b);
  }

  public static int hashAll(Object... objectArr) {
    return Objects.hash(objectArr);
  }
}
