/*
 * Receives either a result object or the throwable that caused failure.
 */
package unnamed;

public interface ResultCallback5 {

    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
