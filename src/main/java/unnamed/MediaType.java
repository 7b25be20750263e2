/*
 * Holds a media type string and its parameters as a flat name/value array, alongside the two
 * regular expressions that pick them out of a header value.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/** A parsed Content-Type value; see MediaTypeParser. */
public final class MediaType {
    public static final Pattern TYPE_PATTERN =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Matches one semicolon with optional spaces and an optional name=value, where the value is
     * either a token (group 2) or a quoted string captured without its quotes (group 3).
     */
    public static final Pattern PARAMETER_PATTERN =
            Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");

    public final String mediaType;
    /** Parameter names and values, flat. */
    public final String[] parameterNamesAndValues;

    public MediaType(String mediaType, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    public String parameter(String name) {
        // The i + 1 < length test keeps an odd trailing name from being read as a pair; names
        // match case-insensitively and the first match wins, so
        // ["Charset","utf-8","charset","ascii"] gives utf-8 for "charset".
        for (int i = 0; i + 1 < parameterNamesAndValues.length; i += 2) {
            if (parameterNamesAndValues[i].equalsIgnoreCase(name)) {
                return parameterNamesAndValues[i + 1];
            }
        }
        return null;
    }

    /** The charset parameter, or defaultValue when it is absent or unknown. */
    public Charset charset(Charset defaultValue) {
        String charset = parameter("charset");
        if (charset == null) {
            return defaultValue;
        }
        try {
            return Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Only the mediaType string takes part, compared exactly; parameters are ignored, which
        // matches hashCode.
        return other instanceof MediaType && ((MediaType) other).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
