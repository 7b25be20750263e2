package unnamed;

/** Turns a telemetry payload into the bytes that are sent. */
public interface Serializer {
    Object transform(Object value);
}
