package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface TextRecognizerCreator extends IInterface {

   // STEP: crea un reconocedor de texto
   RemoteTextRecognizer newTextRecognizer(ObjectWrapper context) throws RemoteException;

   // STEP: crea un reconocedor de texto con las opciones dadas
   RemoteTextRecognizer newTextRecognizerWithOptions(ObjectWrapper context, ParcelablePayload options) throws RemoteException;
}
