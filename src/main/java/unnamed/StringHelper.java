package unnamed;

/** Builds a string from two parts on the given builder. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String join(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }

    public static String append(StringBuilder builder, Object first, Object second) {
        return join(builder, first, second);
    }
}
