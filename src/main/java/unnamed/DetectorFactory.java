/*
 * Builds a text detector from one options object. The options' library name feeds the log sender
 * and the native library logger. Those, with a recognizer task, make up the model loader. The
 * loader and an executor are then passed to the detector.
 */
package unnamed;

import android.content.Context;

import com.google.mlkit.vision.text.internal.zzn;

import java.util.concurrent.Executor;

/**
 * Makes a text detector for the given options: its model runs in the options' OCR module, and
 * its runs are logged under the options' library name.
 */
public final class DetectorFactory {
    public static zzn create(ExecutorConfig options) {
        // The app context comes from the shared MlKitContext rather than from a parameter.
        Context context = MlKitContext.getInstance().getContext();
        LogSender sender = new LogSender(context, new LoggingOptions(options.getUrl()));
        NativeLibrary logger = new NativeLibrary(context, new Loader(context), sender, options.getUrl());
        ModelLoader loader = new ModelLoader(logger, new TextRecognizerTask(context, options), options);
        // The options' executor is used if present, else the shared single-thread one.
        // DetectorSettings always returns null here, so its detectors take the fallback.
        Executor executor = options.getExecutor() != null ? options.getExecutor() : SerialExecutor.getSingleThreadExecutor();
        return new zzn(loader, executor, options);
    }
}
