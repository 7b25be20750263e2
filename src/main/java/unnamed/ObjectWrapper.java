/*
 * Wraps any object in an Id and reads it back. unwrap casts its argument to Id and returns the
 * stored value, while fromBinder accepts a binder only if its local interface is an ObjectWrapper.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ObjectWrapper extends Id {
   
    public ObjectWrapper(final Object reference) {
        super(reference);
    }

    public static Object unwrap(Object wrapper) {
        // An argument that is not an Id throws ClassCastException.
        return ((Id) wrapper).value;
    }

    // Only a wrapper made in this process can be read back.
    public static ObjectWrapper fromBinder(IBinder binder) {
        // A null binder gives null instead of an exception.
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (local instanceof ObjectWrapper) {
            return (ObjectWrapper) local;
        }
        throw new IllegalArgumentException("The object wrapper is not local");
    }

  
}
