package unnamed;

import android.util.ArrayMap;

import java.util.HashSet;

/** The capture callbacks added to a camera's session, each with the executor it is called on. */
public final class CaptureCallbackSet {
    public final HashSet callbacks = new HashSet();
    public final ArrayMap executors = new ArrayMap();
}
