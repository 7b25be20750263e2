/*
 * Read-only view over a window of another ReadOnlyList. Index i maps to source index offset + i,
 * and no elements are copied. It exposes the source's backing array and shifts the source's
 * internal offset, so views of views still address the same array.
 */
package unnamed;

public final class SubImmutableList extends ReadOnlyList {
   public final transient int offset;
   public final transient int length;
   public final ReadOnlyList source;

   public SubImmutableList(final ReadOnlyList source, final int offset, final int length) {
      super(1);
      this.source = source;
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final int size() {
      return this.length;
   }

   @Override
   public final Object get(final int index) {
      // The index is checked against this view's length, not the source's size.
      IndexChecks.checkIndex(index, this.length);
      return this.source.get(index + this.offset);
   }

   @Override
   public final int internalLength() {
      // This is the end position in the shared array. For example, a source internal offset of 2,
      // offset 3 and length 4 give 9.
      return this.source.internalOffset() + this.offset + this.length;
   }

   @Override
   public final int internalOffset() {
      return this.source.internalOffset() + this.offset;
   }

   @Override
   public final Object[] internalArray() {
      return this.source.internalArray();
   }

   @Override
   public final ReadOnlyList subList(final int fromIndex, final int toIndex) {
      IndexChecks.checkFromToIndex(fromIndex, toIndex, this.length);
      int i = this.offset;
      // The new range is translated into source indices, so the result views the source directly
      // instead of this view.
      return this.source.subList(fromIndex + i, toIndex + i);
   }
}
