/*
 * A client-side Binder proxy for a remote text recognizer factory. Each method writes the caller's
 * wrapper binder into a request parcel (the second method also writes an options payload), runs a
 * transaction with code 1 or 2, and reads a binder from the reply. A null binder gives null. A
 * binder that has a local interface for the recognizer descriptor is returned directly, and any
 * other binder is wrapped in a TextRecognizerBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class TextRecognizerProxy extends RemoteProxy implements TextRecognizerCreator {
    public final TextRecognizerBinder newTextRecognizer(final ObjectWrapper wrapper) throws RemoteException {
        final Parcel requestParcel = this.newRequestParcel();
        int i = ConstantsHolder.NONE;
        requestParcel.writeStrongBinder(wrapper);
        final Parcel transactAndReadReply = this.transactAndReadReply(requestParcel, 1);
        final IBinder strongBinder = transactAndReadReply.readStrongBinder();
        TextRecognizerBinder recognizer;
        if (strongBinder == null) {
            recognizer = null;
        } else {
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            if (queryLocalInterface instanceof TextRecognizerBinder) {
                recognizer = (TextRecognizerBinder) queryLocalInterface;
            } else {
                recognizer = new TextRecognizerBinder(strongBinder);
            }
        }
        // The reply is recycled only after the binder has been read out of it, and the returned
        // recognizer does not depend on the parcel.
        transactAndReadReply.recycle();
        return recognizer;
    }

    public final TextRecognizerBinder newTextRecognizerWithOptions(final ObjectWrapper wrapper, final ParcelablePayload obj) throws RemoteException {
        final Parcel requestParcel = this.newRequestParcel();
        int i = ConstantsHolder.NONE;
        requestParcel.writeStrongBinder(wrapper);
        int n = 1;
        // This follows the usual AIDL convention of writing 1 before a present parcelable,
        // followed by its fields.
        requestParcel.writeInt(n);
        obj.writeToParcel(requestParcel, 0);
        final Parcel transactAndReadReply = this.transactAndReadReply(requestParcel, 2);
        final IBinder strongBinder = transactAndReadReply.readStrongBinder();
        TextRecognizerBinder recognizer;
        if (strongBinder == null) {
            recognizer = null;
        } else {
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizer");
            if (queryLocalInterface instanceof TextRecognizerBinder) {
                recognizer = (TextRecognizerBinder) queryLocalInterface;
            } else {
                recognizer = new TextRecognizerBinder(strongBinder);
            }
        }
        transactAndReadReply.recycle();
        return recognizer;
    }

    /**
     * Binder, descriptor and code are passed unchanged to RemoteProxy, which builds the request
     * parcels and runs the transactions.
     */
    public TextRecognizerProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

}
