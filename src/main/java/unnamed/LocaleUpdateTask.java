/*
 * Fills a RequestBuilder from several sources: the logger's package name, versions and token
 * lookups, the session's config URL, the device locale tags and the given token. It then stores
 * the request as session.second and hands the session to logger.listener. The locale tag list is
 * built on first use and cached in NativeLibrary.sharedClient under the class lock, so later runs
 * reuse it even if device locales change.
 */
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
        // The event is stored on the session's first element before the request is built.
        LoggerSetupBuilder httpRequest = (LoggerSetupBuilder) session.first;
        httpRequest.event = event;
        ConfigSnapshot config = (ConfigSnapshot) httpRequest.config;
        String clientId = "";
        // clientId keeps its initial value unless a config exists and has a non-empty url.
        if (config != null) {
            String configured = config.url;
            if (!Strings.isNullOrEmpty(configured)) {
                Checks.checkNotNull(configured);
                clientId = configured;
            }
        }

        RequestBuilder request = new RequestBuilder();
        request.id = logger.packageName;
        request.label = logger.appVersion;

        ImmutableSequence languages;
        synchronized (NativeLibrary.class) {
            languages = NativeLibrary.sharedClient;
            if (languages == null) {
                // Reads the system configuration, so the tags come from device locales rather than
                // the app's resources.
                LocaleList field = LocaleCompat.fromConfiguration(Resources.getSystem().getConfiguration());
                LocaleListHolder locales = new LocaleListHolder(new PlatformLocaleList(field));

                // Collects the language tags into a growing array.
                Object[] tags = new Object[4];
                int i = 0;
                int count = 0;
                while (i < locales.delegate.localeList.size()) {
                    Locale locale = locales.delegate.localeList.get(i);
                    TagConverter converter = LocaleTags.CONVERTER;
                    String languageTag = locale.toLanguageTag();

                    int newCount = count + 1;
                    int oldCapacity = tags.length;
                    // When the array is full it grows by half plus one, from 4 to 7 to 11; the
                    // highest-one-bit doubling and the MAX_VALUE clamp handle sizes where that
                    // arithmetic overflows.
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
                // Only the first count slots are used, so spare capacity is ignored.
                languages = ListFactory.fromArray(tags, count);
                NativeLibrary.sharedClient = languages;
            }
        }

        request.source = languages;
        request.enabled = Boolean.TRUE;
        request.url = clientId;
        request.description = token;
        String refId;
        // The token comes from fallbackLazy's result when it succeeded, otherwise from
        // options.load().
        if (logger.fallbackLazy.isSuccessful()) {
            refId = (String) logger.fallbackLazy.getResult();
        } else {
            refId = logger.options.load();
        }
        request.token = refId;
        request.priority = 10;
        request.weight = logger.moduleVersion;
        session.second = request;
        logger.listener.onEvent(session);
    }
}
