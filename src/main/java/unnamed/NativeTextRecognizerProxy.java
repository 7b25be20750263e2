/*
 * Client side of one binder call. recognizeText writes the wrapper binder, the int 1 and the
 * flattened options into a request parcel, then runs transaction code 1. The returned binder
 * becomes a BinderConnection: the local object is reused when queryLocalInterface finds one of
 * that type, otherwise a new proxy is built with the same descriptor. A null binder in the reply
 * gives a null result.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeTextRecognizerProxy extends RemoteProxy implements TextRecognizerInterface {
    public NativeTextRecognizerProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final BinderConnection recognizeText(ObjectWrapper wrapper, TextOptions options) throws RemoteException {
        Parcel data = newRequestParcel();
        int unused = ConstantsHolder.NONE;
        data.writeStrongBinder(wrapper);
        // The 1 written before writeToParcel precedes the options, so the receiving side reads it
        // before the options' fields.
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transactAndReadReply(data, 1);
        IBinder binder = reply.readStrongBinder();
        BinderConnection connection;
        if (binder == null) {
            connection = null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.text.internal.client.INativeTextRecognizer");
            // The fallback proxy is constructed with the descriptor string and the int 2 for its
            // RemoteProxy constructor.
            connection = local instanceof BinderConnection ? (BinderConnection) local
                    : new BinderConnection(binder, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer", 2);
        }
        reply.recycle();
        return connection;
    }
}
