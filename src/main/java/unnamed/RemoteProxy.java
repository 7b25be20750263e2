/*
 * Base for Binder client proxies. It holds the remote IBinder and the interface descriptor, builds
 * request parcels stamped with that descriptor, and sends them with flags 0, a normal synchronous
 * transaction. Each transact helper recycles the request parcel however the call ends.
 * transactAndReadReply and transactForReply hand the reply to the caller, who then owns it.
 * transactVoid and transactOneway recycle the reply themselves. reply.readException rethrows an
 * exception the remote side wrote into the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
  public final IBinder remote;
  public final String descriptor;
  /**
   * Selects a branch in asBinder and newRequestParcel, where every branch gives the same result.
   */
  public final int kind;

  public RemoteProxy(IBinder iBinder, String aidlClassName, int kind) {
    this.kind = kind;
    remote = iBinder;
    descriptor = aidlClassName;
  }

  @Override
  public final IBinder asBinder() {
    switch (kind) {
      case 0:
        return remote;
      case 1:
        return remote;
      default:
        return remote;
    }
  }

  public Parcel transactAndReadReply(Parcel parcel, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, parcel, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
    return reply;
  }

  public void transactVoid(Parcel parcel, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, parcel, reply, 0);
      reply.readException();
    } finally {
      parcel.recycle();
      reply.recycle();
    }
  }

  public void transactOneway(Parcel parcel, int code) {
    try {
      Parcel reply = Parcel.obtain();
      try {
        remote.transact(code, parcel, reply, 0);
        reply.readException();
      } finally {
        parcel.recycle();
        reply.recycle();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public Parcel transactForReply(Parcel parcel, int code) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, parcel, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
    return reply;
  }

  public Parcel newRequestParcel() {
    switch (kind) {
      case 1:
        {
          Parcel parcel = Parcel.obtain();
          // The interface token goes first so the receiving stub can check the descriptor before
          // reading arguments.
          parcel.writeInterfaceToken(descriptor);
          return parcel;
        }
      default:
        {
          Parcel parcel = Parcel.obtain();
          parcel.writeInterfaceToken(descriptor);
          return parcel;
        }
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
