/*
 * Pairs an untyped data object with an int state whose meaning depends on the constructor. It is a
 * bit mask over an int[10] for setValue and getLimit, a position in an ArrayList for hasMore, or a
 * plain value. Methods cast data to the type they expect, so a mismatched call throws
 * ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlaggedArray {
    public final Object data;
    public int state;

    /**
     * kind 8 gives a HashMap, any other kind an AtomicBoolean.
     */
    public FlaggedArray(int state, int kind) {
        switch (kind) {
            case 8:
                this.state = state;
                this.data = new HashMap<>();
                return;
            default:
                this.data = new AtomicBoolean();
                this.state = state;
                return;
        }
    }

    // Slot 7 holds the limit when its flag bit is set
    public int getLimit() {
        // 0x80 is 1 << 7, set by setValue(7, v).
        if ((this.state & 0x80) != 0) {
            return ((int[]) this.data)[7];
        }
        return 65535;
    }

    public boolean hasMore() {
        return this.state < ((ArrayList) this.data).size();
    }

    public void setValue(int i, int i2) {
        // Indices outside 0..length-1 are ignored. Example: setValue(7, 100) ORs 0x80 into state
        // and stores 100 in slot 7.
        if (i >= 0) {
            int[] iArr = (int[]) this.data;
            if (i < iArr.length) {
                this.state = (1 << i) | this.state;
                iArr[i] = i2;
            }
        }
    }

    public boolean isComplete() {
        // Exactly 3, for example after setValue(0, …) and setValue(1, …) on a fresh mask.
        return this.state == 3;
    }

    public FlaggedArray(ConnectionResult connectionResult, int state) {
        Checks.checkNotNull(connectionResult);
        this.data = connectionResult;
        this.state = state;
    }

    public FlaggedArray(int state, String str) {
        this.data = str;
        this.state = state;
    }

    /**
     * kind 5 gives a 3200-byte buffer, any other kind an int[10]; state starts at 0.
     */
    public FlaggedArray(int kind, byte b) {
        switch (kind) {
            case 5:
                this.data = new byte[3200];
                return;
            default:
                this.data = new int[10];
                return;
        }
    }

    public FlaggedArray(int state, Object obj) {
        this.state = state;
        this.data = obj;
    }

    public FlaggedArray(ArrayList arrayList) {
        this.data = arrayList;
    }
}
