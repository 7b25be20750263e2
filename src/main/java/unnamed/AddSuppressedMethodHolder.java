/*
 * Resolves the reflective handle once, when the class first initializes. A NoSuchMethodException
 * is swallowed, so the field ends up null instead of failing class initialization.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Throwable.addSuppressed looked up once, or null where it does not exist.
 */
public abstract class AddSuppressedMethodHolder {
    public static final Method method;

    static {
        Method found = null;
        try {
            found = Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
        }
        method = found;
    }
}
