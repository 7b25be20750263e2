package unnamed;

import android.os.IInterface;

/**
 * An object passed across an AIDL call as a binder.
 */
public interface RemoteObject extends IInterface {
}
