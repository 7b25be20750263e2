/*
 * Binds a binder, interface descriptor and total count through RemoteProxy unchanged.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends RemoteProxy {

   public BinderConnection(IBinder binder, String interfaceDescriptor, int total) {
      super(binder, interfaceDescriptor, total);
   }
}
