/*
 * A single Predicate that applies one of six tests chosen by kind, using data as the fixed
 * operand. The tests are: offline, installed voices whose language matches a Locale; envelopes
 * other than a session's current socket; strings allowed by ClientDefaults; set membership; clips
 * that have a duplicate in a TextTracker; and map entries whose key matches a TimedKeyTriple.
 */
package unnamed;

import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate
{
    public final int kind;
    public final Object data;

    public FilterPredicate(final int kind, final Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final boolean test(final Object o) {
        final int kind = this.kind;
        boolean b = false;
        final Object o2 = this.data;
        switch (kind) {
            case 0: {
                final Locale locale = (Locale)o2;
                final Voice voice = (Voice)o;
                // A voice with a null feature set counts as installed. Only the language part of
                // the locales is compared, so country variants all match.
                if (!voice.isNetworkConnectionRequired() && (voice.getFeatures() == null || !voice.getFeatures().contains("notInstalled")) && voice.getLocale().getLanguage().equals(locale.getLanguage())) {
                    b = true;
                }
                return b;
            }
            case 1: {
                return (Envelope)o != ((LiveSession)o2).currentSocket;
            }
            case 2: {
                final ApiClient2 client = (ApiClient2)o2;
                final String s = (String)o;
                final Object localSettings = client.settings;
                // The result depends only on the string and the constant 4. The client's settings
                // are read but not passed on.
                return ClientDefaults.isAllowed(4, s);
            }
            case 3: {
                return ((Set)o2).contains((String)o);
            }
            case 4: {
                return ((TextTracker)o2).findDuplicate((Clip)o) != null;
            }
            default: {
                return TextTracker.sameKey(((CacheKey2)((Map.Entry)o).getKey()).key, (TimedKeyTriple)o2);
            }
        }
    }

}
