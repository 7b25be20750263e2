/*
 * Holds five fixed CaptureTiming presets and a lookup that picks one from a profile number.
 */
package unnamed;

public abstract class CaptureTimings {
   public static final CaptureTiming DEFAULT = new CaptureTiming(2200L, 5000L, 60000L, 1.0F);
   public static final CaptureTiming FAST = new CaptureTiming(1600L, 4000L, 90000L, 1.0F);
   public static final CaptureTiming QUICK = new CaptureTiming(1200L, 3000L, 60000L, 1.0F);
   /**
    * ROBUST (0.85) and SLOW (0.92) are the only presets whose last argument is below 1.0.
    */
   public static final CaptureTiming ROBUST = new CaptureTiming(4000L, 10000L, 180000L, 0.85F);
   public static final CaptureTiming SLOW = new CaptureTiming(3200L, 8000L, 120000L, 0.92F);

   public static CaptureTiming forProfile(int profile) {
      int resolved = profile;
      // Profile 0 is resolved to 1 before lookup. Any CameraStateUtils.decrement result outside 0
      // to 4 throws IncompatibleClassChangeError.
      if (profile == 0) {
         resolved = 1;
      }

      switch(CameraStateUtils.decrement(resolved)) {
      case 0:
         return DEFAULT;
      case 1:
         return FAST;
      case 2:
         return SLOW;
      case 3:
         return QUICK;
      case 4:
         return ROBUST;
      default:
         throw new IncompatibleClassChangeError();
      }
   }
}
