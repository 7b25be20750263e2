/*
 * Mutable holder of a Size and a rotation; EMPTY is one shared instance with a null size and
 * rotation 0.
 */
package unnamed;

import android.util.Size;

public final class CameraSizeHolder {
    public static final CameraSizeHolder EMPTY;

    static {
        CameraSizeHolder empty = new CameraSizeHolder();
        empty.size = null;
        empty.rotation = 0;
        EMPTY = empty;
    }

    public CameraSizeHolder() {
    }

    public Size size;
    public int rotation;
}
