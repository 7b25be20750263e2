/*
 * Static helpers that build LocaleList values from tags or a Configuration and apply them to a
 * TextView.
 */
package unnamed;

import android.os.LocaleList;
import android.widget.TextView;

public abstract class LocaleCompat {
    public static LocaleList toLocaleList(String locale) {
        // Accepts a comma-separated list of language tags, as LocaleList.forLanguageTags does.
        return LocaleList.forLanguageTags(locale);
    }

    public static LocaleList fromConfiguration(android.content.res.Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setTextLocaleList(TextView textView, LocaleList localeList) {
        // Replaces every text locale on the view with the given list.
        textView.setTextLocales(localeList);
    }
}
