/*
 * Walks a CameraCallback tree depth-first in child order: CameraCallbackList nodes recurse,
 * CaptureCallbackHolder leaves contribute their wrapped callback, and any other callback is added
 * inside a new CaptureCallbackAdapter.
 */
package unnamed;

import java.util.ArrayList;

/** Flattens nested camera callbacks into a flat list. */
public abstract class ListFlattener {

    public static void flattenInto(CameraCallback task, ArrayList result) {
        if (task instanceof CameraCallbackList tree) {
            for (Object child : tree.callbacks) {
                flattenInto((CameraCallback) child, result);
            }
        } else if (task instanceof CaptureCallbackHolder wrapper) {
            result.add(wrapper.callback);
        } else {
            result.add(new CaptureCallbackAdapter(task));
        }
    }
}
