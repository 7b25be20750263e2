/*
 * Fills a list either from a TextListResult's items, mapped through ListFactory2.create with
 * FontMatcher(9), or by copying an ImmutableSequence.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemListHolder {
   public final ArrayList items = new ArrayList();

   public ItemListHolder(TextListResult textContent) {
      String label = textContent.label;
      this.items.addAll(ListFactory2.create(textContent.items, new FontMatcher(9)));
   }

   public ItemListHolder(ImmutableSequence items) {
      this.items.addAll(items);
   }
}
