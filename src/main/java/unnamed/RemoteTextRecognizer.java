/*
 * A binder interface with a single call; a failed remote call reaches the caller as
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A text recognizer in the OCR module: recognize reads the text of the wrapped bitmap.
 */
public interface RemoteTextRecognizer extends IInterface {
    TextListResult recognize(ObjectWrapper bitmap) throws RemoteException;
}
