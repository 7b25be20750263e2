/*
 * Lets a local object pass through a binder interface and be recovered within the same process.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder that carries a local object across an AIDL call within the process.
 */
public abstract class Id extends Binder implements RemoteObject {
    public final Object value;

    public Id(Object value) {
        // attachInterface registers this object under the descriptor, so queryLocalInterface in
        // the same process returns it.
        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        this.value = value;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public static RemoteObject asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        // A null binder gives null. A binder whose local interface is missing or isn't a
        // RemoteObject is wrapped in a lambda that just returns it.
        return local instanceof RemoteObject ? (RemoteObject) local : () -> binder;
    }
}
