/*
 * Lazily builds and keeps one NativeLibrary per LoggerKey; because LoggerKey compares by
 * libraryName, each library name gets one logger for the cache's lifetime.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Makes one event logger per library on first request and keeps it.
 */
public final class LoggerCache {
    public final int kind;
    public final HashMap loggers = new HashMap();

    public LoggerCache(int kind) {
        this.kind = kind;
    }

    /**
     * Synchronized, so two threads asking for the same new key cannot both build and store a
     * logger.
     */
    public final synchronized Object get(LoggerKey key) {
        Object logger = loggers.get(key);
        if (logger == null) {
            Context context = MlKitContext.getInstance().getContext();
            // The sender, loader and logger share one context; the logging options and the logger
            // both take the key's library name.
            LogSender sender = new LogSender(context, new LoggingOptions(key.libraryName));
            logger = new NativeLibrary(context, new Loader(context), sender, key.libraryName);
            loggers.put(key, logger);
        }
        return logger;
    }
}
