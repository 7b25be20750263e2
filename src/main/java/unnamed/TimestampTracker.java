/*
 * Records in firstNonBlankTime the time of the first call whose text holds a non-whitespace code
 * point; the other counters are plain fields.
 */
package unnamed;

public final class TimestampTracker {
   public long firstNonBlankTime;
   public long lastTime;
   public long startTime;
   public long sum;
   public long count;

   public final void recordFirstNonBlank(long time, String text) {
      int length = text.length();
      int i = 0;
      // Whitespace is skipped by whole code points, so a surrogate pair is stepped over in one
      // move.
      while (i < length) {
         int cp = text.codePointAt(i);
         if (Character.isWhitespace(cp)) {
            i += Character.charCount(cp);
            continue;
         }
         // Only the first non-blank text is recorded.
         if (this.firstNonBlankTime < 0L) {
            this.firstNonBlankTime = time;
            return;
         }
         break;
      }
   }
}
