/*
 * Builds an OutputConfiguration for one surface and group, wrapping it in the API 33
 * implementation or a legacy-backed one; equality and hashing delegate entirely to that
 * implementation.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

/**
 * Value wrapper around an {@link android.hardware.camera2.params.OutputConfiguration}, held behind an
 * implementation chosen by API level.
 */
public final class OutputConfigWrapper {
  public final OutputConfigImpl impl;

  public OutputConfigWrapper(int surfaceGroupId, Surface surface) {
    // On SDK 33 and later the subclass takes the configuration directly; older releases route it
    // through OutputConfigImplLegacy inside the base implementation.
    if (Build.VERSION.SDK_INT >= 33) {
      this.impl = new OutputConfigImplApi33(new OutputConfiguration(surfaceGroupId, surface));
    } else {
      this.impl =
          new OutputConfigImpl(
              new OutputConfigImplLegacy(new OutputConfiguration(surfaceGroupId, surface)));
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof OutputConfigWrapper)) {
      return false;
    }
    OutputConfigImpl otherImpl = ((OutputConfigWrapper) obj).impl;
    return this.impl.equals(otherImpl);
  }

  @Override
  public final int hashCode() {
    return this.impl.hashCode();
  }

  /** Wraps a prebuilt implementation. */
  public OutputConfigWrapper(OutputConfigImpl impl) {
    this.impl = impl;
  }
}
