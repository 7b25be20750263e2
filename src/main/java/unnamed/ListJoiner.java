/*
 * Joins the list's elements into one string separated by newlines. Each element is used directly
 * when it is a CharSequence and through toString otherwise, and an empty list gives an empty
 * string.
 */
package unnamed;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Objects;

public abstract class ListJoiner {
   public static String join(AbstractList list) {
      Iterator iterator = list.iterator();
      StringBuilder builder = new StringBuilder();

      try {
         if (iterator.hasNext()) {
            Object first = iterator.next();
            // A null element throws NullPointerException.
            Objects.requireNonNull(first);
            ((Appendable)builder).append(first instanceof CharSequence ? (CharSequence)first : first.toString());

            while(iterator.hasNext()) {
               ((Appendable)builder).append((CharSequence)"\n");
               Object next = iterator.next();
               Objects.requireNonNull(next);
               ((Appendable)builder).append(next instanceof CharSequence ? (CharSequence)next : next.toString());
            }
         }

         return builder.toString();
      } catch (IOException e) {
         // Appendable.append declares IOException, but a StringBuilder does not throw it, so this
         // branch only satisfies the compiler.
         throw new AssertionError(e);
      }
   }
}
