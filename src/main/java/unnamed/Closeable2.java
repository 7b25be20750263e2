package unnamed;

/** A resource that a camera session closes on its own executor; close throws nothing. */
public interface Closeable2 {
    void close();
}
