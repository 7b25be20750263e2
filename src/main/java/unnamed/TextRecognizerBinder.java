/*
 * Client-side binder proxy for a remote text recognizer. recognize writes the image wrapper into a
 * request parcel, makes binder call 1 and reads a TextListResult from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a module text recognizer through its binder.
 */
public final class TextRecognizerBinder extends RemoteProxy implements RemoteTextRecognizer {
    public TextRecognizerBinder(IBinder binder) {
        super(binder, "com.google.mlkit.vision.text.aidls.ITextRecognizer", 0);
    }

    @Override
    public final TextListResult recognize(ObjectWrapper bitmap) throws RemoteException {
        Parcel request = newRequestParcel();
        request.writeStrongBinder(bitmap);
        Parcel reply = transactAndReadReply(request, 1);
        // The result is fully read before the reply parcel is recycled.
        TextListResult result = (TextListResult) ParcelUtils.createTyped(reply, TextListResult.CREATOR);
        // After recycling, the reply must not be read again.
        reply.recycle();
        return result;
    }
}
