/*
 * Single-method callback, handed an ApiErrorException status when work completes.
 */
package unnamed;

public interface ResultCallback2 {

  void onCompleted(ApiErrorException status);
}
