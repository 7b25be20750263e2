/*
 * Runs one of three deferred jobs, picked by the constructor that set taskKind, with inputs
 * carried in three untyped argument fields. Kind 0 looks up a transport backend by name, encodes
 * the prepared request and hands the result to the scheduler's secondary executor. Kind 1 calls a
 * provider and posts its value through a Handler to a consumer. Kind 2 fills a request describing
 * the reader session, with app path, version, languages and locale, and sends it through the
 * session's dispatcher.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Logger;

public final class MultiTaskRunnable implements Runnable {
   /**
    * Selects the branch in run: 0 and 2 come from the argument constructors, 1 from the
    * no-argument one.
    */
   public final int taskKind;
   /**
    * These fields are not final because the kind-1 job reads a ProviderCallable, a
    * SwitchingConsumer and a Handler from them, so a caller must assign them before run.
    */
   public Object firstArg;
   public Object secondArg;
   public Object thirdArg;

   public MultiTaskRunnable() {
      this.taskKind = 1;
   }

   public MultiTaskRunnable(SchedulerContext schedulerContext, BackendInfo backendInfo, PreparedRequest eventPayload) {
      this.taskKind = 0;
      this.firstArg = schedulerContext;
      this.secondArg = backendInfo;
      this.thirdArg = eventPayload;
   }

   public MultiTaskRunnable(ReaderSession readerSession, SessionHelper sessionHelper, String str) {
      this.taskKind = 2;
      this.firstArg = readerSession;
      this.secondArg = sessionHelper;
      this.thirdArg = str;
   }

   @Override
   public final void run() {
      switch (this.taskKind) {
         case 0:
            SchedulerContext schedulerContext = (SchedulerContext) this.firstArg;
            BackendInfo backendInfo = (BackendInfo) this.secondArg;
            String str = backendInfo.backendName;
            PreparedRequest event = (PreparedRequest) this.thirdArg;
            Logger logger = SchedulerContext.LOGGER;
            try {
               // A backend missing from the registry is logged and the event dropped; encode or
               // scheduling exceptions are caught and logged, so none escapes run.
               TransportBackend backend = schedulerContext.clock.getBackend(str);
               if (backend == null) {
                  String errorMsg = "Transport backend '" + str + "' is not registered";
                  logger.warning(errorMsg);
                  new IllegalArgumentException(errorMsg);
                  return;
               }
               PreparedRequest encoded = backend.encode(event);
               schedulerContext.secondary.execute(new MetricsBuilder(schedulerContext, backendInfo, encoded, 7));
            } catch (Exception e) {
               logger.warning("Error scheduling event " + e.getMessage());
            }
            return;
         case 1:
            Object obj = null;
            try {
               // A failing provider is swallowed and the consumer then receives null, so it must
               // cope with a missing value.
               obj = ((ProviderCallable) this.firstArg).call();
            } catch (Exception unused) {
            }
            SwitchingConsumer switchingConsumer = (SwitchingConsumer) this.secondArg;
            ((Handler) this.thirdArg).post(new DeliveryTask(switchingConsumer, obj, 7));
            return;
         default:
            ReaderSession readerSession = (ReaderSession) this.firstArg;
            SessionHelper sessionHelper = (SessionHelper) this.secondArg;
            TimingStage inputImageConstruction = TimingStage.INPUT_IMAGE_CONSTRUCTION;
            String str2 = (String) this.thirdArg;
            // Marks the metrics builder as being in the input image construction stage before the
            // request is built.
            MetricsBuilder metricsBuilder = (MetricsBuilder) sessionHelper.primary;
            metricsBuilder.stage = inputImageConstruction;
            ProviderInfo provider = (ProviderInfo) metricsBuilder.provider;
            // Falls back to "NA" when there is no provider or its app path is null or empty.
            String str3 = provider != null
                  ? provider.appPath
                  : "NA";
            if (str3 == null || str3.isEmpty()) {
               str3 = "NA";
            }
            ProviderInfoBuilder readerRequest = new ProviderInfoBuilder();
            readerRequest.appId = readerSession.id;
            readerRequest.appName = readerSession.name;
            ArrayBackedList2 arrayBackedList2;
            // Languages are built once and cached in a static field under the class lock, so
            // concurrent runs share one list instead of each building it.
            synchronized (ReaderSession.class) {
               arrayBackedList2 = ReaderSession.cachedLanguages;
               if (arrayBackedList2 == null) {
                  LocaleList localeList = LocaleCompat.fromConfiguration(Resources.getSystem().getConfiguration());
                  LocaleListHolder locales = new LocaleListHolder(new PlatformLocaleList(localeList));
                  // Collect the language tags of the system locales
                  Object[] tags = new Object[4];
                  int count = 0;
                  // Tags are appended in the order of the system locale list.
                  for (int i = 0; i < locales.delegate.localeList.size(); i++) {
                     Locale locale = locales.delegate.localeList.get(i);
                     String tag = locale.toLanguageTag();
                     Objects.requireNonNull(tag);
                     int needed = count + 1;
                     int length = tags.length;
                     // Starting from a capacity of 4, the fifth tag grows the array to 4 + 2 + 1 =
                     // 7 and the eighth to 7 + 3 + 1 = 11.
                     if (length < needed) {
                        // Grow by about half, or to the next power of two when that is not enough
                        int newCapacity = length + (length >> 1) + 1;
                        if (newCapacity < needed) {
                           int highestOneBit = Integer.highestOneBit(count);
                           newCapacity = highestOneBit + highestOneBit;
                        }
                        // A negative capacity means the int sum overflowed, so it is clamped to
                        // the largest int.
                        if (newCapacity < 0) {
                           newCapacity = Integer.MAX_VALUE;
                        }
                        tags = Arrays.copyOf(tags, newCapacity);
                     }
                     tags[count] = tag;
                     count = needed;
                  }
                  // An empty locale list maps to the shared EMPTY list rather than a new
                  // zero-length one.
                  if (count == 0) {
                     arrayBackedList2 = ArrayBackedList2.EMPTY;
                  } else {
                     arrayBackedList2 = new ArrayBackedList2(tags, count);
                  }
                  ReaderSession.cachedLanguages = arrayBackedList2;
               }
            }
            readerRequest.metadata = arrayBackedList2;
            readerRequest.enabled = Boolean.TRUE;
            readerRequest.appPath = str3;
            readerRequest.appVersion = str2;
            // An explicit source wins; otherwise the fallback is loaded again on each run.
            readerRequest.locale = readerSession.optionalSource.isPresent()
                  ? (String) readerSession.optionalSource.get()
                  : readerSession.fallbackSource.load();
            readerRequest.priority = 10;
            readerRequest.retryCount = readerSession.limit;
            // The request is attached to the helper before sending, so the dispatcher receives it
            // together with the metrics builder.
            sessionHelper.secondary = readerRequest;
            readerSession.dispatcher.send(sessionHelper);
            return;
      }
   }
}
