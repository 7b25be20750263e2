/*
 * Message type holding three strings, an int and a bit field, all starting empty or zero.
 * dynamicMethod answers the base class's numbered requests with a marker byte, message info, a new
 * instance, a builder or the shared default instance, and returns null for any other number.
 */
package unnamed;

public final class TranscriptResult extends GeneratedMessageBase {

  private int bitField;

  private int numericValue;

  private String languageCode;

  public TranscriptResult() {
    languageCode = "";

    sourceText = "";
    translatedText = "";
  }

  private String sourceText;

  private String translatedText;

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase extensionRegistry) {
    switch (method) {
      case 1: return (byte)1;
      case 3:
        Object[] objects = { "", "", "", "", ""};
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      case 4: return new TranscriptResult();
      case 5: return new ProtoBuilder(DEFAULT_INSTANCE);
      case 6: return DEFAULT_INSTANCE;
      default: return null;
    }
  }

  /**
   * Created and registered in the static block so the base class can look up this type's default
   * instance by class.
   */
  private static final TranscriptResult DEFAULT_INSTANCE;

  static { DEFAULT_INSTANCE = new TranscriptResult(); registerDefaultInstance(TranscriptResult.class, DEFAULT_INSTANCE); }
}
