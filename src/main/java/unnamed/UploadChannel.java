package unnamed;

/**
 * Channel an upload goes through.
 */
public interface UploadChannel {
}
