package unnamed;

public abstract class StringUtils {

    /**
     * The prefix followed by the value, as in "size: 3".
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
