/*
 * Adds a suppressed throwable. When the known SDK level is below 19 it calls a cached reflective
 * Method, skipping the call if that method is null, and otherwise it calls addSuppressed directly,
 * which includes the case where the level is unknown.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableUtils {

    public static void addSuppressedCompat(Throwable primary, Throwable suppressed) {
        try {
            primary.getClass();
            suppressed.getClass();
            // addSuppressed throws on self-suppression, so that case is ignored.
            if (primary == suppressed) return;
            Integer sdkInt = AndroidVersion.sdkInt;
            if (sdkInt != null && sdkInt < 19) {
                // addSuppressed is only reachable through reflection here
                Method method = AddSuppressedMethodHolder.method;
                if (method != null) {
                    method.invoke(primary, suppressed);
                }
            } else {
                primary.addSuppressed(suppressed);
            }
        } catch (Throwable thrown) {
            // Any failure, including checked reflection exceptions, is rethrown unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
