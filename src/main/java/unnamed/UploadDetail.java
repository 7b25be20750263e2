package unnamed;

/**
 * Detail attached to an upload.
 */
public interface UploadDetail {
}
