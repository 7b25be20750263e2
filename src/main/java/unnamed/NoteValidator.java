/*
 * Trims a note, treating null as empty, and accepts it only if it is at most 6 code points with no
 * line break; otherwise it logs and returns null.
 */
package unnamed;

public abstract class NoteValidator {
   public static String validateNote(String raw) {
      String value = raw == null ? "" : raw.trim();
      if (value.codePointCount(0, value.length()) <= 6 && !value.contains("\n") && !value.contains("\r")) {
         return value;
      } else {
         String message = "备注最多 6 个字";
         AppLog.log(message);
         return null;
      }
   }
}
