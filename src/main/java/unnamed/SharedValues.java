/*
 * Holds one DEFAULT SharedValue, created when the class loads and shared by all users.
 */
package unnamed;

/**
 * The shared values of converted elements.
 */
public final class SharedValues {
    public static final SharedValue DEFAULT = new SharedValue();
}
