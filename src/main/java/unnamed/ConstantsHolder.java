package unnamed;

public abstract class ConstantsHolder {
    public static final int NONE;

    static {
        // NONE is assigned here rather than at its declaration, so it is not a compile-time
        // constant and is not inlined into callers.
        NONE = 0;
        // The returned loader is not used.
        ConstantsHolder.class.getClassLoader();
    }
}
