/*
 * Keeps a two-way mapping between JobPriority values and small integers; lookups of unknown values
 * log an error and fall back.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray valueToPriority;
    public static final HashMap priorityToValue;

    static {
        valueToPriority = new SparseArray();
        HashMap hashMap = new HashMap();
        priorityToValue = hashMap;
        hashMap.put(JobPriority.DEFAULT, 0);
        hashMap.put(JobPriority.VERY_LOW, 1);
        hashMap.put(JobPriority.HIGHEST, 2);
        // Builds the reverse table from the forward map, so DEFAULT, VERY_LOW and HIGHEST map to
        // 0, 1 and 2 and back again.
        for (JobPriority priority : (Set<JobPriority>) hashMap.keySet()) {
            valueToPriority.append(((Integer) priorityToValue.get(priority)).intValue(), priority);
        }
    }

    public static int toValue(JobPriority priority) {
        Integer num = (Integer) priorityToValue.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // A priority missing from the map is logged and treated as 0, the code for DEFAULT.
        AppLog.errorWithValue(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static JobPriority fromValue(int i) {
        JobPriority priority = (JobPriority) valueToPriority.get(i);
        if (priority != null) {
            return priority;
        }
        AppLog.error(CameraStateUtils.concatIntSuffix(i, "Unknown Priority for value "));
        // An unknown integer, for example 7, is logged and yields null, so callers must handle the
        // missing priority.
        return null;
    }
}
