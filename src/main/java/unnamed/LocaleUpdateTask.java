package unnamed;

import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.Locale;

public final class LocaleUpdateTask implements Runnable {
    public final NativeLibrary logger;
    public final CloudAudioCallback session;
    public final EventCode logEvent;
    public final String token;

    public LocaleUpdateTask(NativeLibrary logger, CloudAudioCallback session, EventCode event, String token) {
        this.logger = logger;
        this.session = session;
        this.logEvent = event;
        this.token = token;
    }

    @Override
    public final void run() {
        NativeLibrary logger = this.logger;
        CloudAudioCallback session = this.session;
        EventCode event = this.logEvent;
        String token = this.token;
        LoggerSetupBuilder httpRequest = (LoggerSetupBuilder) session.first;
        httpRequest.event = event;
        ConfigSnapshot config = (ConfigSnapshot) httpRequest.config;
        String clientId = "";
        if (config != null) {
            String configured = config.clientId;
            if (!StringChecks.isNullOrEmpty(configured)) {
                Validation.checkValue(configured);
                clientId = configured;
            }
        }

        LogRequest request = new LogRequest();
        request.appName = logger.packageName;
        request.appVersion = logger.appVersion;

        ImmutableSequence languages;
        synchronized (NativeLibrary.class) {
            languages = NativeLibrary.sharedClient;
            if (languages == null) {
                LocaleList field = ConfigCompat.getLocales(Resources.getSystem().getConfiguration());
                LocaleListWrapper locales = new LocaleListWrapper(new PlatformLocales(field));

                // Collects the language tags into a growing array.
                Object[] tags = new Object[4];
                int i = 0;
                int count = 0;
                while (i < locales.impl.locales.size()) {
                    Locale locale = locales.impl.locales.get(i);
                    TagConverter converter = LocaleTags.CONVERTER;
                    String languageTag = locale.toLanguageTag();

                    int newCount = count + 1;
                    int oldCapacity = tags.length;
                    if (oldCapacity < newCount) {
                        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
                        if (newCapacity < newCount) {
                            int highestOneBit = Integer.highestOneBit(count);
                            newCapacity = highestOneBit + highestOneBit;
                        }
                        if (newCapacity < 0) {
                            newCapacity = Integer.MAX_VALUE;
                        }
                        tags = Arrays.copyOf(tags, newCapacity);
                    }
                    tags[count] = languageTag;
                    i++;
                    count = newCount;
                }
                languages = ListFactory.fromArray(tags, count);
                NativeLibrary.sharedClient = languages;
            }
        }

        request.languages = languages;
        request.fromClient = Boolean.TRUE;
        request.clientId = clientId;
        request.token = token;
        String refId;
        if (logger.fallbackLazy.isSuccessful()) {
            refId = (String) logger.fallbackLazy.getResult();
        } else {
            refId = logger.options.load();
        }
        request.refId = refId;
        request.level = 10;
        request.options = logger.options;
        session.owner = request;
        logger.listener.onEvent(session);
    }
}
