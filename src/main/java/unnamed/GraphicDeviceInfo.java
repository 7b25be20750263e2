/*
 * Value class for four GL and EGL strings, with equality, hashing and text built from all four
 * fields. Two instances with the same four strings are equal and hash the same.
 */
package unnamed;

/**
 * Immutable value class describing the GL and EGL versions and extensions of a device.
 */
public final class GraphicDeviceInfo {

  public final String glVersion;
  public final String eglVersion;
  public final String glExtensions;
  public final String eglExtensions;

  /**
   * Every field is expected to be non-null, because equals and hashCode call methods on each one
   * directly.
   */
  public GraphicDeviceInfo(
      String _glVersion, String _eglVersion, String _glExtensions, String _eglExtensions) {
    this.glVersion = _glVersion;
    this.eglVersion = _eglVersion;
    this.glExtensions = _glExtensions;
    this.eglExtensions = _eglExtensions;
  }

  @Override
  public final boolean equals(Object obj) {
    // Same reference returns true at once without comparing fields.
    if (obj != this) {
      if (obj instanceof GraphicDeviceInfo) {
        GraphicDeviceInfo other = (GraphicDeviceInfo) obj;
        // All four strings must match; a different class or null argument fails the instanceof
        // check and falls through to false.
        if (this.glVersion.equals(other.glVersion)
            && this.eglVersion.equals(other.eglVersion)
            && this.glExtensions.equals(other.glExtensions)
            && this.eglExtensions.equals(other.eglExtensions)) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int hashCode = this.glVersion.hashCode();
    // Each step XORs the running hash, multiplies by 1000003 and XORs the next field's hash, so
    // field order matters; with every field hash 0, the result is
    // ((0^1000003)*1000003)*1000003*1000003 in int arithmetic.
    return ((((((hashCode ^ 1000003) * 1000003)
        ^ this.eglVersion.hashCode())
        * 1000003)
        ^ this.glExtensions.hashCode())
        * 1000003)
        ^ this.eglExtensions.hashCode();
  }

  @Override
  public final String toString() {
    // The final eglExtensions value and the closing brace are passed to CameraStateUtils.appendTwo
    // with the builder.
    return CameraStateUtils.appendTwo(new StringBuilder("GraphicDeviceInfo{glVersion=")
        .append(this.glVersion)
        .append(", eglVersion=")
        .append(this.eglVersion)
        .append(", glExtensions=")
        .append(this.glExtensions)
        .append(", eglExtensions="), this.eglExtensions, "}");
  }
}
