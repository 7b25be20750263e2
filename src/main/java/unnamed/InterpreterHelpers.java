/*
 * Maps interpreter state and error codes between int constants and strings, and builds fixed
 * language-tag lists. State names parse to 1–10, with 0 (NONE) for null, blank or unknown input,
 * while the reverse lookups throw for codes without a name. Each tag builder fills a new ArrayList
 * through appendAndAdvance or addAndWrap and returns an unmodifiable view in the listed order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class InterpreterHelpers {

  /**
   * NONE is the result of every failed parse and has no name, so stateNameOf(NONE) throws.
   */
  static final int NONE = 0;
  static final int CONNECTING = 1;
  static final int RECOVERING = 2;
  static final int RUNNING = 3;
  static final int SPEAKING = 4;
  static final int PAUSED = 5;
  static final int SOURCE_CHINESE = 6;
  static final int FALLBACK = 7;
  static final int ERROR = 8;
  static final int STOPPING = 9;
  static final int STOPPED = 10;

  /**
   * Reverse of stateValueOf for 1 to 10. Any other value, including 0 and 11, falls through to
   * throw null, which raises a NullPointerException.
   */
  public static String stateNameOf(int state) {
    switch (state) {
      case CONNECTING: return "CONNECTING";
      case RECOVERING: return "RECOVERING";
      case RUNNING: return "RUNNING";
      case SPEAKING: return "SPEAKING";
      case PAUSED: return "PAUSED";
      case SOURCE_CHINESE: return "SOURCE_CHINESE";
      case FALLBACK: return "FALLBACK";
      case ERROR: return "ERROR";
      case STOPPING: return "STOPPING";
      case STOPPED: return "STOPPED";
      default: break;
    }
    throw null;
  }

  public static int phaseOf(String name) {
    return stateValueOf(name);
  }

  /**
   * Matching is exact and case-sensitive: "RUNNING" gives 3, while "running" logs a warning with
   * the text appended and yields NONE. A null name is logged through AppLog.fail rather than warn.
   */
  public static int stateValueOf(String name) {
    if (name == null) {
      AppLog.fail("Name is null");
      return NONE;
    }
    switch (name) {
      case "CONNECTING": return CONNECTING;
      case "RECOVERING": return RECOVERING;
      case "RUNNING": return RUNNING;
      case "SPEAKING": return SPEAKING;
      case "PAUSED": return PAUSED;
      case "SOURCE_CHINESE": return SOURCE_CHINESE;
      case "FALLBACK": return FALLBACK;
      case "ERROR": return ERROR;
      case "STOPPING": return STOPPING;
      case "STOPPED": return STOPPED;
      default: {
        AppLog.warn(("No enum constant com.calnomex.livevoiceinterpreter.InterpreterState."
            .concat(name)));
        return NONE;
      }
    }
  }

  public static int parseState(String raw) {
    // Blank input such as "  " returns NONE here without logging, whereas a direct stateValueOf
    // call would warn about it.
    if (raw == null || raw.isBlank()) {
      return NONE;
    }
    try {
      return stateValueOf(raw);
    } catch (IllegalArgumentException e) {
      return NONE;
    }
  }

  /**
   * Error codes run from 1 to 13 with no zero. errorCodeName maps each to a snake_case key and
   * throws a NullPointerException for anything else, such as 0 or 14.
   */
  static final int ERR_GENERIC = 1;
  static final int ERR_GEMINI_QUOTA = 2;
  static final int ERR_GEMINI_AUTH = 3;
  static final int ERR_GEMINI_ACCESS = 4;
  static final int ERR_NETWORK = 5;
  static final int ERR_STREAMING = 6;
  static final int ERR_RECORD_DENIED = 7;
  static final int ERR_AUDIO_PLAYBACK = 8;
  static final int ERR_CODE_NO_MEDIA_AUDIO = 9;
  static final int ERR_CODE_GO_AWAY_HANDOFF = 10;
  static final int ERR_INITIALIZATION = 11;
  static final int ERR_INBOUND_TIMEOUT = 12;
  static final int ERR_CODE_SERVER_SESSION_ENDED = 13;

  public static String errorCodeName(int code) {
    switch (code) {
      case ERR_GENERIC: return "generic_failure";
      case ERR_GEMINI_QUOTA: return "gemini_quota_exhausted";
      case ERR_GEMINI_AUTH: return "gemini_auth_failed";
      case ERR_GEMINI_ACCESS: return "gemini_access_denied";
      case ERR_NETWORK: return "network_failure";
      case ERR_STREAMING: return "streaming_failure";
      case ERR_RECORD_DENIED: return "record_audio_permission_denied";
      case ERR_AUDIO_PLAYBACK: return "audio_playback_failure";
      case ERR_CODE_NO_MEDIA_AUDIO: return "no_media_audio";
      case ERR_CODE_GO_AWAY_HANDOFF: return "go_away_handoff";
      case ERR_INITIALIZATION: return "connect_initialization_failed";
      case ERR_INBOUND_TIMEOUT: return "inbound_timeout";
      case ERR_CODE_SERVER_SESSION_ENDED: return "server_session_ended";
      default: break;
    }
    throw null;
  }

  // Null-checks the receiver, adds the element and returns the next loop index.
  public static int appendAndAdvance(Object receiver, ArrayList list, Object element, int index, int step) {
    // requireNonNull throws before the add, so a null receiver leaves the list unchanged. The tag
    // loops pass step 1, so each call moves i to the next tag until it equals the array length.
    Objects.requireNonNull(receiver);
    list.add(element);
    return index + step;
  }

  // Null-checks the receiver, adds the element and returns an unmodifiable view of result.
  public static List addAndWrap(Object receiver, ArrayList list, Object element, ArrayList result) {
    // The tag builders pass the same list as list and result, so the returned view holds the
    // element just added. Being a view, it would also show any later adds to result.
    Objects.requireNonNull(receiver);
    list.add(element);
    return Collections.unmodifiableList(result);
  }

  /**
   * getClass() dereferences the receiver, so null raises a NullPointerException instead of
   * returning the ClassCastException.
   */
  public static ClassCastException newClassCastException(Object receiver) {
    receiver.getClass();
    return new ClassCastException();
  }

  /**
   * Joins prefix, left value, suffix and right value: concatWithIndexes(2, 5, "a[", "]=") returns
   * "a[2]=5".
   */
  public static String concatWithIndexes(int leftValue, int rightValue, String prefix, String suffix) {
    return new StringBuilder(prefix)
        .append(leftValue)
        .append(suffix)
        .append(rightValue)
        .toString();
  }

  public static List arabicLanguageTags() {
    // The initial capacity matches the tag count, so the list never grows; every builder below
    // follows the same pattern.
    String[] tags = {"ar", "apc", "en"};
    ArrayList list = new ArrayList(3);
    // The loop has no update clause; appendAndAdvance returns i + 1, so with three tags it runs
    // for i = 0, 1, 2 and stops at 3.
    for (int i = 0; i < 3; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List khmerOnlyTags() {
    String[] tags = {"km"};
    ArrayList list = new ArrayList(1);
    // Single-tag lists skip the loop and use addAndWrap, which adds the tag and wraps the same
    // list.
    return addAndWrap(tags[0], list, tags[0], list);
  }

  public static List englishJamaicanTags() {
    String[] tags = {"en", "jam"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List persianOnlyTags() {
    String[] tags = {"fa"};
    ArrayList list = new ArrayList(1);
    return addAndWrap(tags[0], list, tags[0], list);
  }

  public static List kyrgyzRussianKaraTags() {
    String[] tags = {"ky", "ru", "kaa"};
    ArrayList list = new ArrayList(3);
    for (int i = 0; i < 3; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List icelandicDanishTags() {
    String[] tags = {"is", "da"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List samoanOnlyTags() {
    String[] tags = {"sm"};
    ArrayList list = new ArrayList(1);
    return addAndWrap(tags[0], list, tags[0], list);
  }

  public static List samoanEnglishTags() {
    String[] tags = {"sm", "en"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List cyprusTags() {
    // Seven tags are kept in order, so "el" is first and "ecy" last in the returned list.
    String[] tags = {"el", "tr", "en", "fr", "hy", "ar", "ecy"};
    ArrayList list = new ArrayList(7);
    for (int i = 0; i < 7; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List italianFrenchTags() {
    String[] tags = {"it", "fr", "vec"};
    ArrayList list = new ArrayList(3);
    for (int i = 0; i < 3; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List russianKazakhTags() {
    // Tags mix bare codes with underscore-joined script forms such as "ug_Cyrl", and each is
    // returned exactly as written.
    String[] tags = {"ru", "kk", "en", "de", "ug_Cyrl", "kaa"};
    ArrayList list = new ArrayList(6);
    for (int i = 0; i < 6; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List koreanOnlyTags() {
    String[] tags = {"ko"};
    ArrayList list = new ArrayList(1);
    return addAndWrap(tags[0], list, tags[0], list);
  }

  public static List arabicFrenchTags() {
    String[] tags = {"ar", "zdj", "wni", "fr"};
    ArrayList list = new ArrayList(4);
    for (int i = 0; i < 4; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List englishGilTags() {
    String[] tags = {"en", "gil"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List kyrgyzRussianTags() {
    String[] tags = {"ky", "ru"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List cyprusPrimaryTags() {
    String[] tags = {"el", "tr"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List arabicKurdishAzeriTags() {
    String[] tags = {"ar", "ckb", "az_Arab"};
    ArrayList list = new ArrayList(3);
    for (int i = 0; i < 3; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List japaneseKoreanTags() {
    String[] tags = {"ja", "ryu", "ko"};
    ArrayList list = new ArrayList(3);
    for (int i = 0; i < 3; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List swahiliEnglishTags() {
    String[] tags = {"sw", "en"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List antiguaTags() {
    String[] tags = {"en", "pt"};
    ArrayList list = new ArrayList(2);
    for (int i = 0; i < 2; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List khmerTags() {
    String[] tags = {"km", "cja", "kdt"};
    ArrayList list = new ArrayList(3);
    for (int i = 0; i < 3; ) {
      i = appendAndAdvance(tags[i], list, tags[i], i, 1);
    }
    return Collections.unmodifiableList(list);
  }

  public static List icelandicOnlyTags() {
    String[] tags = {"is"};
    ArrayList list = new ArrayList(1);
    return addAndWrap(tags[0], list, tags[0], list);
  }

  public static List japaneseOnlyTags() {
    String[] tags = {"ja"};
    ArrayList list = new ArrayList(1);
    return addAndWrap(tags[0], list, tags[0], list);
  }
}
