package unnamed;

import android.os.IBinder;

/**
 * Calls an account accessor through its binder.
 */
public final class AccountAccessorProxy extends RemoteProxy implements Keyed {
    public AccountAccessorProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}
