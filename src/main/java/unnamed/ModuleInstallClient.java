/*
 * Client for the module install service, extending the shared Play services client base. The base
 * class calls these overrides to learn the binder interface descriptor, the service start action
 * and the supported features, and to turn a bound IBinder into an interface. The constructor
 * passes context, looper, config and callbacks straight to the base.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ModuleInstallClient extends com.google.android.gms.common.internal.a {

  @Override
  public final IInterface m(IBinder iBinder) {
    // No binder means no interface.
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    // Reuses a same-process ServiceProxy when the binder returns one, otherwise wraps the binder
    // in a new ServiceProxy under the same descriptor.
    return queryLocalInterface instanceof ServiceProxy ? (ServiceProxy) queryLocalInterface : new ServiceProxy(iBinder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService",0);
  }

  @Override
  public final String r() {
    // Descriptor must match the string passed to queryLocalInterface in m.
    return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
  }

  @Override
  public final String s() {
    // Intent action used to start the module install service.
    return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
  }

  @Override
  public final boolean t() {
    return true;
  }

  @Override
  public final int e() {
    return 17895000;
  }

  @Override
  public final ParcelableVersion[] o() {
    // Feature list reported to the base class.
    return ModuleInstallFeatures.ALL;
  }

  public ModuleInstallClient(Context context, Looper looper, int i, ClientConfig clientConfig,
          ConnectCallback connectCallback, ConnectFailureListener failureListener) {
    super(context, looper, i, clientConfig, connectCallback, failureListener);
  }
}
