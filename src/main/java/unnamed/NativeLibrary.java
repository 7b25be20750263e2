/*
 * Throttles event reports and posts them to the main thread. The constructor records the package
 * name and app version, starts two asynchronous tasks through ServiceHolder, and looks up an
 * installed module version for moduleKey. submitEvent checks isDue against lastRequestTimes,
 * stores the new time, and posts a LocaleUpdateTask carrying the event's analytics source and the
 * name from resolveName.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class NativeLibrary {

    public static LogTransport transport;

    public final String packageName;
    public final String appVersion;
    public final LogListener listener;
    public final Loader options;

    public final TaskResult primaryLazy;
    public final TaskResult fallbackLazy;

    public final String moduleKey;
    public final HashMap lastRequestTimes = new HashMap();
    public final HashMap sentTimes = new HashMap();
    public final int moduleVersion;
    /**
     * Holds a single entry; any other moduleKey gets moduleVersion -1.
     */
    public static final PackageMap MODULE_PACKAGES;
    public static ImmutableSequence sharedClient;

    static {
        Object[] entries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
        Objects.requireNonNull(entries[0]);
        Objects.requireNonNull(entries[1]);
        PackageMap modulesMap = new PackageMap(entries, 0);
        MODULE_PACKAGES = modulesMap;
    }

    public NativeLibrary(Context context, Loader options, LogListener logSource, String moduleKey) {
        this.packageName = context.getPackageName();
        this.appVersion = AppInfoUtils.getVersionName(context);
        this.options = options;
        this.listener = logSource;

        HexByteHelper.init();
        this.moduleKey = moduleKey;

        ServiceHolder.getInstance();
        CallableAdapter cpl1 = new CallableAdapter(3, this);
        // resolveName reads this task's result once it has succeeded.
        this.primaryLazy = ServiceHolder.submitAsync(cpl1);

        ServiceHolder.getInstance();
        Objects.requireNonNull(options);
        ResultCallable cpl2 = new ResultCallable(options, 2);
        this.fallbackLazy = ServiceHolder.submitAsync(cpl2);
        PackageMap map = MODULE_PACKAGES;
        this.moduleVersion = map.containsKey(moduleKey)
                ? VersionComparator.getModuleVersion(context, (String) map.get(moduleKey), false)
                : -1;
    }

    public final void submitEvent(SourceProvider event, EventCode eventType) {
        long now = SystemClock.elapsedRealtime();
        if (!this.isDue(eventType, now)) {
            return;
        }
        // Stored before posting, so a second call within the window is dropped even if the posted
        // task later fails.
        this.lastRequestTimes.put(eventType, now);
        CloudAudioCallback analyticsSource = event.getAnalyticsSource();
        String hashOrModule = this.resolveName();
        StatusUtils.postToMainThread(1, new LocaleUpdateTask(this, analyticsSource, eventType, hashOrModule));
    }

    public final String resolveName() {
        // Does not block: until the primary task has succeeded, the name comes from
        // ReaderConfig.DEFAULT for moduleKey.
        if (this.primaryLazy.isSuccessful()) {
            return (String) this.primaryLazy.getResult();
        } else {
            String key = this.moduleKey;
            return ReaderConfig.DEFAULT.resolve(key);
        }
    }

    // Each event type is sent at most once every 30 seconds.
    public final boolean isDue(EventCode eventType, long now) {
        HashMap times = this.lastRequestTimes;
        // The comparison is strict: after a send at 1000, a call at 31000 is not due and one at
        // 31001 is.
        if (times.get(eventType) == null || now - (Long) times.get(eventType) > 30000L) {
            return true;
        }
        return false;
    }

    /**
     * Nearest-rank percentile on a list sorted by the caller: for 10 values and 90, rank is 9 and
     * index 8 is returned; a percentile of 0 gives index 0, and an empty list throws
     * IndexOutOfBoundsException.
     */
    public static long percentile(ArrayList sortedValues, double percentile) {
        int rank = (int) Math.ceil(percentile / 100.0D * (double) sortedValues.size());
        return (Long) sortedValues.get(Math.max(rank - 1, 0));
    }
}
