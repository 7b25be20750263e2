package unnamed;

import java.io.IOException;

/** Strict response shape error that still carries the user-facing Chinese message. */
public final class SchemaException extends IOException {
  public final String reason;

  public SchemaException(String reason) {
    // The message is fixed whatever reason holds. Classification reads reason separately.
    super("\u8fd4\u56de\u5185\u5bb9\u672a\u5b8c\u6574\u5bf9\u5e94\u539f\u6587\uff0c\u8bf7\u91cd\u8bd5");

    this.reason = reason;
  }

  public SchemaException() {
    // The default reason is "schema".
    this("schema");
  }
}
