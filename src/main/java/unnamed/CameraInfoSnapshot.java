package unnamed;

/** What is known of one camera: its id, facing and sensor orientation. */
public interface CameraInfoSnapshot {
    String getId();

    /** Sensor rotation relative to a display rotation given in degrees. */
    int getPosition(int relativeRotationDegrees);

    /** Sensor rotation relative to the natural display orientation. */
    int getTotal();

    int getLensFacing();

    default int getSensorRotationDegrees() {
        return getTotal();
    }
}
