/*
 * Concatenates prefix and suffix, treating null as empty. If the result is longer than maxLength,
 * it keeps only the tail, e.g. maxLength 3 on "abcde" gives "cde".
 */
package unnamed;

public abstract class TextUtils3
{
    public static String appendLimited( int maxLength, String prefix, String suffix )
    {
        if ( prefix == null )
            prefix = "";

        if ( suffix == null )
            suffix = "";

        // An empty suffix returns prefix as is, even if it is longer than maxLength.
        if ( suffix.isEmpty() )
            return prefix;

        String combined = prefix.concat( suffix );
        if ( combined.length() <= maxLength )
            return combined;

        // Keep the tail, without starting in the middle of a surrogate pair.
        int start = combined.length() - maxLength;
        // Skipping a low surrogate leaves one char fewer than maxLength but a valid string.
        if ( Character.isLowSurrogate( combined.charAt( start ) ) )
            start++;

        return combined.substring( start );
    }
}
