/*
 * Callback that receives a CameraImage through onResult.
 */
package unnamed;

public interface Listener {

  void onResult(CameraImage result);
}
