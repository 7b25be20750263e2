/*
 * Joins three strings in order; a null argument appears as "null".
 */
package unnamed;

/** String concatenation helper. */
public final class StringsKt {
    private StringsKt() {
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
}
