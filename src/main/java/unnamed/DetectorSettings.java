/*
 * Fixed options for one script's text detector. Most getters return constants shared by every
 * script. Only getKey, getLabel and the two int getters vary, using the script name and its
 * number.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Options of one text detector: the script its model reads (the label, passed to the OCR module
 * as its language option), the module it runs in, and the number its runs are logged under
 * (getTimeoutMillis: 1 Latin, 2 Chinese, 3 Devanagari, 4 Japanese, 5 Korean). DEFAULT reads Latin.
 */
public class DetectorSettings implements ExecutorConfig {
    public static final String MODULE_ID = "com.google.android.gms.vision.ocr";
    public static final String LIBRARY_NAME = "play-services-mlkit-text-recognition";
    public static final DetectorSettings DEFAULT = new DetectorSettings("latin", 1);

    public final String script;
    public final int languageOption;

    public DetectorSettings(String script, int languageOption) {
        this.script = script;
        this.languageOption = languageOption;
    }

    @Override
    public final String getKey() {
        // Example: script "latin" gives the key "mlkit-latin".
        return "mlkit-" + script;
    }

    @Override
    public final String getLabel() {
        return script;
    }

    @Override
    public final String getUrl() {
        // getUrl returns the library name and getPath the module id; the names do not match the
        // contents.
        return LIBRARY_NAME;
    }

    @Override
    public final String getPath() {
        return MODULE_ID;
    }

    @Override
    public final Executor getExecutor() {
        // null tells DetectorFactory to use its shared single-thread executor.
        return null;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getMaxRetries() {
        // getMaxRetries and getTimeoutMillis both return the same script number, for example 1 for
        // DEFAULT.
        return languageOption;
    }

    @Override
    public final int getTimeoutMillis() {
        return languageOption;
    }

    @Override
    public final String getTag() {
        return "";
    }
}
