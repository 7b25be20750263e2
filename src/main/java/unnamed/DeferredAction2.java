package unnamed;

/**
 * One of three deferred actions for a capture session: report a photo that cannot be opened,
 * report that the photo was kept but the translation was not saved, or activate the client when a
 * non-blank API key is stored. Each action only runs while its token is still current.
 */
public final class DeferredAction2 implements Runnable {
  public final int kind;
  public final StreetCaptureView owner;
  public final int token;

  public DeferredAction2(StreetCaptureView owner, int token, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.token = token;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        // The token check drops actions left from an earlier session. The closed check skips a
        // view that has been torn down.
        if (!owner.closed && token == owner.sessionId) {
          owner.capturing = false;
          owner.refresh();
          owner.showStatus("\u65e0\u6cd5\u6253\u5f00\u8fd9\u5f20\u7167\u7247\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u56fe\u7247");
        }
        return;
      case 1:
        if (!owner.closed && token == owner.sessionId) {
          owner.showStatus("\u7167\u7247\u5df2\u4fdd\u7559\uff0c\u8bd1\u6587\u672a\u4fdd\u5b58\uff0c\u8bf7\u91cd\u8bd5");
        }
        return;
      default:
        // This branch checks only the token, not closed.
        if (token != owner.sessionId) return;
        try {
          GeminiVisionClient previewLeft = owner.previewLeft;
          long epochV2;
          // The epoch is read under the client's lock before the slower key load, then passed on.
          synchronized (previewLeft) {
            epochV2 = previewLeft.epoch;
          }
          String[] keys = ApiKeyStore.loadKeys(previewLeft.appContext);
          // Reads only three slots. A shorter array throws, and the catch below swallows it.
          for (int i = 0; i < 3; i++) {
            String key = keys[i];
            if (key == null) continue;
            // Walks code points, so supplementary characters are handled. The first non-whitespace
            // character in any key activates the client once.
            for (int cp = 0, len = key.length(); cp < len; ) {
              int codePoint = key.codePointAt(cp);
              if (!Character.isWhitespace(codePoint)) {
                previewLeft.ensureActive(epochV2);
                return;
              }
              cp += Character.charCount(codePoint);
            }
          }
        } catch (Exception ignored) {
          // Key lookup failures are ignored.
        }
        return;
    }
  }
}
