/*
 * Binder interface with one call that takes a wrapped object and TextOptions and returns a
 * BinderConnection.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Creates the Play services native text recognizer.
 */
public interface TextRecognizerInterface extends IInterface {
    BinderConnection recognizeText(ObjectWrapper wrapper, TextOptions options) throws RemoteException;
}
