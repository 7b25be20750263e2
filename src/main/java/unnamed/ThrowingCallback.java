/*
 * Unless overridden, onClosed passes the same image on to invoke.
 */
package unnamed;

/** 可抛出检查异常的回调。 */
public interface ThrowingCallback {
    void invoke(ObservedImage image) throws Exception;

    default void onClosed(ObservedImage image) throws Exception {
        invoke(image);
    }
}
