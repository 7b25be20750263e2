/*
 * Holds a mutable raw list that callers fill and read directly.
 */
package unnamed;

import java.util.ArrayList;

/** Several session actions that run together, in order. */
public final class CameraActionGroup {
    public final ArrayList actions = new ArrayList();
}
