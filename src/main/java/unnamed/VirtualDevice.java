/*
 * Wraps another camera's info, gives each wrapper its own id and reports positions shifted by a
 * mutable offset.
 */
package unnamed;

import java.util.UUID;

/** Camera info with a generated virtual id and a rotation offset. */
public final class VirtualDevice extends ForwardingCameraInfo {
  /**
   * Read on every position call, so changing it affects later results.
   */
  public int offset;

  public final String deviceKey;

  public VirtualDevice(final CameraInfoSnapshot info) {
    super(info);
    // A random UUID makes two wrappers of the same camera distinct, for example "virtual-0-"
    // followed by the UUID.
    deviceKey = "virtual-" + info.getId() + "-" + UUID.randomUUID().toString();
  }

  @Override
  public final int getTotal() {
    // The total is the adjusted position for 0 degrees.
    return getPosition(0);
  }

  @Override
  public final String getId() {
    return deviceKey;
  }

  @Override
  public final int getPosition(final int degrees) {
    // The offset is subtracted before normalizing; for example, a delegate result of 90 with
    // offset 180 passes -90 to normalizeDegrees.
    return ImageTransformUtil.normalizeDegrees(delegate.getPosition(degrees) - offset);
  }
}
