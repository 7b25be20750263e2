/*
 * Concrete RemoteProxy that only passes binder, descriptor and kind to the base.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends RemoteProxy {

  public ServiceProxy(IBinder iBinder, String aidlClassName, int kind) {
    super(iBinder, aidlClassName, kind);
  }
}
