/*
 * Every method has a default, so an implementation overrides only what its result knows. Callers
 * must accept UNKNOWN states, a -1 timestamp, an empty TagMap and a null CaptureResult.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

/**
 * One capture result of the camera: its focus, exposure and white-balance states, flash, sensor
 * timestamp and the tags of its request. The defaults are those of a result that knows nothing.
 */
public interface RecordData {
    default int getAfMode() {
        return 1;
    }

    default AfState getAfState() {
        return AfState.UNKNOWN;
    }

    default AeState getAeState() {
        return AeState.UNKNOWN;
    }

    default AwbState getAwbState() {
        return AwbState.UNKNOWN;
    }

    default int getFlashState() {
        return 1;
    }

    default long getTimestamp() {
        return -1L;
    }

    default TagMap getConfig() {
        return TagMap.EMPTY;
    }

    default CaptureResult getCaptureResult() {
        return null;
    }

    /**
     * Goes through getFlashState, so overriding that method alone also changes what is written to
     * the metadata builder.
     */
    default void populateMetadata(ExifBuilder metadata) {
        metadata.setFlashState(getFlashState());
    }
}
