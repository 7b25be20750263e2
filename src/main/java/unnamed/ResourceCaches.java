/*
 * Static state only; the class is abstract and defines nothing to run.
 */
package unnamed;

import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

// Colour state lists inflated by ColorStateListLoader, per resources and theme.
public abstract class ResourceCaches {
    public static final Object lock = new Object();
    /**
     * WeakHashMap drops an entry once its ResourceKey is no longer strongly held, and is not
     * synchronized itself.
     */
    public static final WeakHashMap<ResourceKey, SparseArray<CachedColorStateList>> cache = new WeakHashMap<>();
    /**
     * ThreadLocal gives each thread its own TypedValue, so threads do not share a scratch
     * instance.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
}
