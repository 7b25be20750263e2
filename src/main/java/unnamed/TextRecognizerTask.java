/*
 * Builds a remote text recognizer on first use and reuses it for every frame. run always calls
 * initialize first, and initialize returns at once once the recognizer is set. initialize is
 * synchronized, so concurrent first frames create only one recognizer. Failures in module choice,
 * reflection and binder calls all reach the caller as StatusException.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Runs text recognition in the OCR module named by the options' path. The module is picked by
 * ConverterRegistry.loadModule from its local and remote versions, its creator is made once, and
 * each frame is sent to the module's recognizer.
 */
public final class TextRecognizerTask implements ModelRunner {
    public static final String CREATOR_CLASS = "com.google.android.gms.vision.text.mlkit.TextRecognizerCreator";
    public final Context context;
    public final ExecutorConfig options;
    /**
     * Null until initialize succeeds; set once and never cleared here.
     */
    public RemoteTextRecognizer recognizer;

    public TextRecognizerTask(Context context, ExecutorConfig options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public final synchronized void initialize() throws StatusException {
        // This early return limits the module lookup and the creator setup to the first successful
        // call.
        if (this.recognizer != null) {
            return;
        }
        String moduleId = this.options.getPath();
        ModuleResult choice = new ConverterRegistry().loadModule(this.context, moduleId, FontMatcher.INSTANCE_A);
        // A choice of kind 0 stops setup with a wait message; recognizer stays null, so the next
        // frame tries the whole setup again.
        if (choice.kind == 0) {
            throw new StatusException("Waiting for the text recognition model to be downloaded. Please wait.");
        }
        try {
            // Builds the creator class by name through its no-argument constructor and takes its
            // binder; a missing class or constructor falls into the catch below.
            IBinder creatorBinder = ((android.os.IInterface) Class.forName(CREATOR_CLASS).getDeclaredConstructor().newInstance()).asBinder();
            TextRecognizerCreator creator = TextRecognizerCreatorStub.asInterface(creatorBinder);
            // The payload copies six option values, and its last flag is always false.
            ParcelablePayload payload = new ParcelablePayload(this.options.getKey(), this.options.getLabel(), this.options.getUrl(), this.options.isEnabled(), this.options.getTimeoutMillis(), this.options.getTag(), false);
            // The application context is wrapped so it can cross the binder.
            this.recognizer = creator.newTextRecognizerWithOptions(new ObjectWrapper(this.context), payload);
        } catch (ReflectiveOperationException | RemoteException e) {
            throw new StatusException("Failed to create text recognizer " + moduleId + ": " + e);
        }
    }

    @Override
    public final ItemListHolder run(BitmapHolder frame) throws StatusException {
        initialize();
        try {
            // The frame's bitmap is wrapped for the binder call, and the returned list is wrapped
            // in an ItemListHolder.
            return new ItemListHolder(this.recognizer.recognize(new ObjectWrapper(frame.bitmap)));
        } catch (RemoteException e) {
            throw new StatusException("Failed to run text recognizer: " + e);
        }
    }
}
