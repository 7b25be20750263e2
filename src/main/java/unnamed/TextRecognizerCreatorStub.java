/*
 * Server-side Binder stub for a text recognizer factory. asInterface gives callers either the
 * local object or a proxy, and dispatchTransaction unmarshals incoming calls 1 and 2 into the
 * abstract factory methods and writes the resulting recognizer binder back.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class TextRecognizerCreatorStub extends TransactionBinder implements TextRecognizerCreator {
    public static TextRecognizerCreator asInterface(IBinder iBinder) {
        // A null binder yields null, not a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizerCreator");
        // A local implementation in the same process is returned directly, which skips Parcel
        // marshalling.
        if (queryLocalInterface instanceof TextRecognizerCreator) {
            return (TextRecognizerCreator) queryLocalInterface;
        }
        return new TextRecognizerProxy(iBinder, "com.google.mlkit.vision.text.aidls.ITextRecognizerCreator", 0);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        RemoteTextRecognizer recognizer;
        // Codes other than 1 and 2 return false, so this stub does not handle them.
        if (i != 1) {
            if (i == 2) {
                ObjectWrapper wrapped = ObjectWrapper.fromBinder(parcel.readStrongBinder());
                Parcelable.Creator<ParcelablePayload> creator = ParcelablePayload.CREATOR;
                // A leading int acts as a presence flag: 0 means no payload, and any other value
                // means a ParcelablePayload follows.
                ParcelablePayload parcelablePayload = (ParcelablePayload) (parcel.readInt() == 0 ? null : creator.createFromParcel(parcel));
                // Reads must match the order in which the caller wrote them, and checkConsumed
                // runs only after the last read.
                ParcelUtils.checkConsumed(parcel);
                RemoteTextRecognizer newTextRecognizerWithOptions = newTextRecognizerWithOptions(wrapped, parcelablePayload);
                // The no-exception header goes before the result, so the caller reads the status
                // first and then the binder.
                parcel2.writeNoException();
                if (newTextRecognizerWithOptions == null) {
                    // A null recognizer is sent as a null binder, which the caller receives as
                    // null.
                    parcel2.writeStrongBinder(null);
                } else {
                    parcel2.writeStrongBinder(newTextRecognizerWithOptions.asBinder());
                }
            } else {
                return false;
            }
        } else {
            ObjectWrapper wrapped = ObjectWrapper.fromBinder(parcel.readStrongBinder());
            ParcelUtils.checkConsumed(parcel);
            recognizer = newTextRecognizer(wrapped);
            parcel2.writeNoException();
            if (recognizer == null) {
                parcel2.writeStrongBinder(null);
            } else {
                parcel2.writeStrongBinder(recognizer.asBinder());
            }
        }
        return true;
    }

    public TextRecognizerCreatorStub(String str) {
        // Passes 0 and the given string to the TransactionBinder constructor.
        super(0, str);
    }
}
