/*
 * Read-only view over the first length slots of a backing array, always starting at offset 0.
 * getArray returns the backing array itself, and the constructor stores it without copying.
 */
package unnamed;

public final class ArrayBackedList2 extends ImmutableSequence {
   public static final ArrayBackedList2 EMPTY = new ArrayBackedList2(new Object[0], 0);
   public final transient Object[] array;
   public final transient int length;

   public ArrayBackedList2(Object[] array, int length) {
      this.array = array;
      this.length = length;
   }

   @Override
   public final int copyInto(Object[] destination) {
      Object[] source = this.array;
      int count = this.length;
      System.arraycopy(source, 0, destination, 0, count);
      return count;
   }

   @Override
   public final int getLength() {
      return this.length;
   }

   @Override
   public final int getOffset() {
      return 0;
   }

   @Override
   public final Object[] getArray() {
      return this.array;
   }

   @Override
   public final Object get(int index) {
      IndexChecks.checkElementIndex(index, this.length);
      Object element = this.array[index];
      element.getClass();
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
