/*
 * Bit 8 of the flags takes one from the remaining length. The result is remaining minus padding:
 * 10 with bit 8 and padding 4 gives 5. Excess padding logs and gives 0.
 */
package unnamed;

public abstract class PaddingUtil {
    public static int computePadding(int i, int i2, int i3) {
        if ((i2 & 8) != 0) {
            i--;
        }
        if (i3 <= i) {
            return i - i3;
        }
        AppLog.error(InterpreterHelpers.concatWithIndexes(i3, i, "PROTOCOL_ERROR padding ", " > remaining length "));
        return 0;
    }
}
