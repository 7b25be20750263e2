/*
 * Pair of two strings, passed straight to PairBase.
 */
package unnamed;

public final class StringPair extends PairBase {

   public StringPair(String left, String right) {
      super(left, right);
   }
}
