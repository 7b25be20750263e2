package unnamed;

import java.util.ArrayDeque;

public final class TextBuffer {
   public int index;
   /**
    * text starts empty, not null.
    */
   public String text = "";
   public final ArrayDeque history = new ArrayDeque();
}
