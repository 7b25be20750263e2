/*
 * Parses a media type string. TYPE_PATTERN must match at the start. PARAMETER_PATTERN is then
 * applied from each previous match end until the string is consumed, collecting names and values
 * into a flat array for a MediaType built from the original text. If the type does not match, a
 * failure is reported through AppLog and null is returned. Text that no parameter match accepts
 * throws IllegalArgumentException quoting the rest of the string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

public abstract class MediaTypeParser {
    public static MediaType parseMediaType(String contType) {
        contType.getClass();
        Matcher matcher = MediaType.TYPE_PATTERN.matcher(contType);
        if (matcher.lookingAt()) {
            String type = matcher.group(1);
            type.getClass();
            Locale locale = Locale.US;
            locale.getClass();
            type.toLowerCase(locale).getClass();
            String subtype = matcher.group(2);
            subtype.getClass();
            subtype.toLowerCase(locale).getClass();
            ArrayList parameterList = new ArrayList();
            Matcher parameterMatcher = MediaType.PARAMETER_PATTERN.matcher(contType);
            for (int position = matcher.end(); position < contType.length(); position = parameterMatcher.end()) {
                parameterMatcher.region(position, contType.length());
                if (parameterMatcher.lookingAt()) {
                    String name = parameterMatcher.group(1);
                    // A match with no name adds nothing but still advances the position.
                    if (name != null) {
                        String value = parameterMatcher.group(2);
                        // Group 3 is used only when group 2 is absent. A group 2 value wrapped in
                        // single quotes and longer than 2 characters loses them, so 'utf-8'
                        // becomes utf-8 while '' stays as it is.
                        if (value == null) {
                            value = parameterMatcher.group(3);
                        } else if (TextUtils2.startsWithOptionalCase(value, "'", false) && value.endsWith("'") && value.length() > 2) {
                            value = value.substring(1, value.length() - 1);
                        }
                        // Names and values alternate in one flat list, which becomes the String
                        // array passed to MediaType.
                        parameterList.add(name);
                        parameterList.add(value);
                    }
                } else {
                    throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + contType.substring(position) + "\" for: \"" + contType + '\"').toString());
                }
            }
            return new MediaType(contType, (String[]) parameterList.toArray(new String[0]));
        } else {
            AppLog.failWithValue(contType, "No subtype found for: \"");
            return null;
        }
    }
}
