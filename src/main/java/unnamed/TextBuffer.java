package unnamed;

import java.util.ArrayDeque;

public final class TextBuffer {
   public int index;
   /**
    * text starts empty, not null.
    */
   public String text = "";
   public final ArrayDeque history = new ArrayDeque();
   /** Set once the buffered text went out with a transcript, and when it was turned away. */
   public boolean committed;
   public boolean rejected;

   /** Drops the buffered text of the current turn. */
   public final void clear() {
      text = "";
      committed = false;
      rejected = false;
   }
}
