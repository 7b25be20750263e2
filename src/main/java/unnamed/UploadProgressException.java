package unnamed;

import java.io.IOException;

/** Thrown when the upload progress is invalid. */
public final class UploadProgressException extends IOException {

  /**
   * Message is fixed, and callers catching IOException also catch this.
   */
  public UploadProgressException() {
    super("Invalid upload progress");
  }
}
