/*
 * Receives one inline data field with its MIME type. Each default method forwards to the other, so
 * an implementer overrides at least one of them.
 */
package unnamed;

/**
 * Takes one checked inline data field of a server message: the data and its MIME type.
 */
public interface DataSink {
    default void onData(String data, String mimeType) {
        handleCloudAudio(data, mimeType);
    }

    default void handleCloudAudio(String data, String mimeType) {
        onData(data, mimeType);
    }
}
