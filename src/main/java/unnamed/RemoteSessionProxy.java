package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteSessionProxy extends RemoteProxy {
    public final RemoteObject openSession(RemoteObjectStub credentials, String caller, int version) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(version);
        Parcel reply = transactForReply(requestParcel, 2);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject openSessionWithCallback(RemoteObjectStub credentials, String caller, int version, RemoteObjectStub callback) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(version);
        ParcelUtils.writeStrongInterface(requestParcel, callback);
        Parcel reply = transactForReply(requestParcel, 8);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject queryInterface(RemoteObjectStub credentials, String caller, int version) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(version);
        Parcel reply = transactForReply(requestParcel, 4);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject openSessionWithTimeout(RemoteObjectStub credentials, String caller, boolean flag, long timeout) throws RemoteException {
        Parcel requestParcel = newRequestParcel();
        ParcelUtils.writeStrongInterface(requestParcel, credentials);
        requestParcel.writeString(caller);
        requestParcel.writeInt(flag ? 1 : 0);
        requestParcel.writeLong(timeout);
        Parcel reply = transactForReply(requestParcel, 7);
        RemoteObject result = RemoteObjectStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public RemoteSessionProxy(IBinder binder, String token, int identity) {
        super(binder, token, identity);
    }
}
