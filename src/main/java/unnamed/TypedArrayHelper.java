/*
 * Static pass-through returning TypedArray.getType, the value type at an index.
 */
package unnamed;

import android.content.res.TypedArray;

public abstract class TypedArrayHelper {
  public static int getAttributeType(TypedArray array, int index) {
    return array.getType(index);
  }
}
