package unnamed;

/**
 * Takes one checked inline data field of a server message: the data and its MIME type.
 */
public interface DataSink {
    void onData(String data, String mimeType);
}
