package unnamed;

/**
 * Process-wide registry; reading INSTANCE initializes it.
 */
public final class RuntimeRegistry {
    public static final RuntimeRegistry INSTANCE = new RuntimeRegistry();
}
