/*
 * Client-side Binder proxy. Each of its four methods writes credentials, a caller string, and
 * either a version or a flag and timeout into a request parcel. It then sends the parcel with a
 * fixed transaction code and turns the returned binder into a RemoteObject through Id.asInterface.
 * The write order in each method must match the order in which the receiving side reads the
 * values, and the codes 2, 8, 4 and 7 select the remote operation. The reply parcel is recycled
 * after the binder is read.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteSessionProxy extends RemoteProxy {
    public final RemoteObject openSession(Id credentials, String caller, int version) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(version);
        // A RemoteException from the transaction propagates to the caller.
        Parcel reply = transactForReply(requestParcel, 2);
        RemoteObject result = Id.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject openSessionWithCallback(Id credentials, String caller, int version, Id callback) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(version);
        // The callback is written after the version, as the last value in the parcel.
        ParcelUtils.writeStrongInterface(requestParcel, callback);
        Parcel reply = transactForReply(requestParcel, 8);
        RemoteObject result = Id.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject queryInterface(Id credentials, String caller, int version) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(version);
        Parcel reply = transactForReply(requestParcel, 4);
        RemoteObject result = Id.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject openSessionWithTimeout(Id credentials, String caller, boolean flag, long timeout) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        // The boolean travels as an int, 1 for true and 0 for false, and the timeout follows as a
        // long.
        requestParcel.writeInt(flag ? 1 : 0);
        requestParcel.writeLong(timeout);
        Parcel reply = transactForReply(requestParcel, 7);
        RemoteObject result = Id.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public RemoteSessionProxy(IBinder binder, String token, int identity) {
        // The binder, token and identity are passed to RemoteProxy.
        super(binder, token, identity);
    }
}
