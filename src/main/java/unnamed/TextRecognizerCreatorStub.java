package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class TextRecognizerCreatorStub extends BinderBase implements RecognizerCreator {
    public static RecognizerCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizerCreator");
        if (queryLocalInterface instanceof RecognizerCreator) {
            return (RecognizerCreator) queryLocalInterface;
        }
        return new RecognizerCreatorProxy(iBinder);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        RecognizerHandle recognizer;
        if (i != 1) {
            if (i == 2) {
                WrappedObject wrapped = WrappedObjects.fromBinder(parcel.readStrongBinder());
                Parcelable.Creator<ParcelablePayload> creator = ParcelablePayload.CREATOR;
                ParcelablePayload parcelablePayload = (ParcelablePayload) (parcel.readInt() == 0 ? null : creator.createFromParcel(parcel));
                ParcelHelper.checkFullyRead(parcel);
                RecognizerHandle newTextRecognizerWithOptions = newTextRecognizerWithOptions(wrapped, parcelablePayload);
                parcel2.writeNoException();
                if (newTextRecognizerWithOptions == null) {
                    parcel2.writeStrongBinder(null);
                } else {
                    parcel2.writeStrongBinder(((BinderBase) newTextRecognizerWithOptions).asBinder());
                }
            } else {
                return false;
            }
        } else {
            WrappedObject wrapped = WrappedObjects.fromBinder(parcel.readStrongBinder());
            ParcelHelper.checkFullyRead(parcel);
            recognizer = newTextRecognizer(wrapped);
            parcel2.writeNoException();
            if (recognizer == null) {
                parcel2.writeStrongBinder(null);
            } else {
                parcel2.writeStrongBinder(((BinderBase) recognizer).asBinder());
            }
        }
        return true;
    }

    public TextRecognizerCreatorStub(String str) {
        super(str);
    }
}
