/*
 * Caches one CameraInfo per camera id, built from CameraManager characteristics on the first
 * request for that id. Access errors and assertion failures are rethrown as CameraException and
 * nothing is cached, so a later call tries again.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.ArrayMap;

public final class CameraCharacteristicsCache {
   public final ServiceHolder manager;
   public final ArrayMap cache = new ArrayMap<>(4);

   public CameraCharacteristicsCache(ServiceHolder manager) {
      this.manager = manager;
   }

   public final CameraInfo getCharacteristics(String cameraId) throws CameraException {
      CameraInfo info;
      // Lookup, query and insert share one lock on the map, so concurrent callers asking for the
      // same id create only one CameraInfo.
      synchronized (this.cache) {
         info = (CameraInfo)this.cache.get(cameraId);
         if (info == null) {
            try {
               CameraCharacteristics characteristics;
               try {
                  characteristics = ((CameraManager)this.manager.target).getCameraCharacteristics(cameraId);
               } catch (CameraAccessException e) {
                  throw new CameraException(e);
               }

               info = new CameraInfo(characteristics, cameraId);
               this.cache.put(cameraId, info);
            } catch (AssertionError e) {
               throw new CameraException(e.getMessage(), e);
            }
         }
      }

      return info;
   }
}
