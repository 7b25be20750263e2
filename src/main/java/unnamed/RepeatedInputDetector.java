/*
 * Classifies timed text input into results 1, 2 or 3, keeping a rolling window of recent text
 * between calls. Blank input returns 2 without touching any state. A long gap or a backwards
 * timestamp clears the window first. An unmatched method tag, or certain code points in the input,
 * reset the window and return 3; otherwise the accumulated text is classified.
 */
package unnamed;

public final class RepeatedInputDetector {
   public String text;
   public long burstStart;
   public long lastEventTime;
   public int repeatCount;

   public final int evaluate(long timestampMillis, String input, String method) {
      String s;
      findText: {
         s = input == null ? "" : input;
         int length = s.length();

         int codepoint;
         for(int offset = 0; offset < length; offset += Character.charCount(codepoint)) {
            codepoint = s.codePointAt(offset);
            if (!Character.isWhitespace(codepoint)) {
               break findText;
            }
         }

         // Blank input
         return 2;
      }

      // A negative last time marks the reset state. A timestamp earlier than the last one, or more
      // than 5000 ms after it, starts a fresh window: last 1000 and now 7000 gives 6000 > 5000, so
      // reset.
      long last = this.lastEventTime;
      if (last < 0L || timestampMillis < last || timestampMillis - last > 5000L) {
         this.reset();
      }

      this.lastEventTime = timestampMillis;
      String normalized = LanguageDetector.normalizeLocale(method);
      // 45 is the hyphen, so only the part of the normalized tag before its first hyphen is
      // compared.
      int index = normalized.indexOf(45);
      if (index >= 0) {
         normalized = normalized.substring(0, index);
      }

      boolean tagMatched = normalized.equals("") || normalized.equals("");
      int methodLength = method.length();

      int methodCodepoint;
      // A method containing any non-whitespace character needs a matched tag, or the window resets
      // and 3 is returned; an all-blank method skips this check.
      for(int offset = 0; offset < methodLength; offset += Character.charCount(methodCodepoint)) {
         methodCodepoint = method.codePointAt(offset);
         if (!Character.isWhitespace(methodCodepoint)) {
            if (!tagMatched) {
               this.reset();
               return 3;
            }
            break;
         }
      }

      if (s.codePoints().anyMatch(new CodePointFilter(4))) {
         this.reset();
         return 3;
      } else {
         // Appends the input after a space and keeps only the last 192 characters: 200 characters
         // become characters 8 onward.
         this.text = (this.text + " " + s).trim();
         if (this.text.length() > 192) {
            String value = this.text;
            this.text = value.substring(value.length() - 192);
         }

         int classification = LanguageDetector.classifyScript(this.text, method);
         // A result of 1 on the accumulated text, or else on the new input alone (which then
         // replaces the window), ends the burst and returns 1; both paths need a matched tag.
         if (tagMatched && classification == 1) {
            this.burstStart = -1L;
            this.repeatCount = 0;
            return classification;
         } else if (tagMatched && LanguageDetector.classifyScript(s, method) == 1) {
            this.text = s;
            this.burstStart = -1L;
            this.repeatCount = 0;
            return 1;
         } else {
            int matchedCount = (int)this.text.codePoints().filter(new CodePointFilter(1)).count();
            long start = this.burstStart;
            if (start < 0L) {
               start = timestampMillis;
               this.burstStart = timestampMillis;
            }

            int count = ++this.repeatCount;
            // Returns 2 while fewer than 64 code points match and either fewer than 32 match, this
            // is the first counted event, or under 1500 ms have passed since the burst began. For
            // example, 40 matches on the second event 2000 ms in gives 3 and a reset.
            if (matchedCount < 64 && (matchedCount < 32 || count < 2 || timestampMillis - start < 1500L)) {
               return 2;
            } else {
               this.reset();
               return 3;
            }
         }
      }
   }

   /**
    * Sets the empty starting state; until this runs, text is null and lastEventTime is 0.
    */
   public final void reset() {
      this.text = "";
      this.burstStart = -1L;
      this.lastEventTime = -1L;
      this.repeatCount = 0;
   }
}
