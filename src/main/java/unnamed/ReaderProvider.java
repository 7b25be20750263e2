package unnamed;

/** Reads the Exif block of processed stills. */
public final class ReaderProvider {
}
