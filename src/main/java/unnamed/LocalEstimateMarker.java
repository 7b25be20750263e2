/*
 * Stateless marker whose equality and hash come only from the EstimationMode.LOCAL_ESTIMATE
 * constant, so instances differ in nothing; toString yields "LocalEstimateMarker[]".
 */
package unnamed;

public final class LocalEstimateMarker extends InterpreterHelpers {
  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof LocalEstimateMarker)) {
      return false;
    }
    // Once obj has the right type, this compares the constant with itself, so the result never
    // depends on obj's state.
    return EstimationMode.LOCAL_ESTIMATE.equals(EstimationMode.LOCAL_ESTIMATE);
  }

  @Override
  public final int hashCode() {
    // combineHashLong is given constant arguments, so every instance gets the same hash.
    return EstimationMode.LOCAL_ESTIMATE.hashCode() + CameraStateUtils.combineHashLong(0L, 31, 31);
  }

  @Override
  public final String toString() {
    String names = "";
    Object[] objArr = new Object[0];
    String[] strs = names.length() == 0 ? new String[0] : names.split(";");
    StringBuilder sb = new StringBuilder(LocalEstimateMarker.class.getSimpleName());
    sb.append("[");
    for (int i = 0; i < strs.length; i++) {
      sb.append(strs[i]);
      sb.append("=");
      sb.append(objArr[i]);
      if (i != strs.length - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
}
