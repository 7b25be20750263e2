/*
 * fromType maps a number to the constant at that ordinal, so 2 gives CHINESE. Zero, negative and
 * out-of-range numbers such as 6 all give TYPE_UNKNOWN.
 */
package unnamed;

/**
 * The text recognition model of a detector, numbered by its options' logging language option.
 */
public enum ModelTypes {
    TYPE_UNKNOWN,
    LATIN,
    CHINESE,
    DEVANAGARI,
    JAPANESE,
    KOREAN;

    public static ModelTypes fromType(int type) {
        ModelTypes[] values = values();
        return type > 0 && type < values.length ? values[type] : TYPE_UNKNOWN;
    }
}
