package unnamed;

import android.speech.tts.Voice;

import java.util.Locale;
import java.util.function.ToIntFunction;

// Scores a voice by how closely its locale matches: 2 for the same country, 1 for the same language.
public final class LocaleScorer implements ToIntFunction {
    public final int kind;
    public final Locale locale;

    public LocaleScorer(int kind, Locale locale) {
        this.kind = kind;
        this.locale = locale;
    }

    @Override
    public int applyAsInt(Object value) {
        Locale voiceLocale = ((Voice) value).getLocale();
        if (!voiceLocale.getLanguage().equals(locale.getLanguage())) {
            return 0;
        }
        // Countries are compared exactly, so an empty voice country never matches a non-empty
        // target.
        return voiceLocale.getCountry().equals(locale.getCountry()) ? 2 : 1;
    }
}
