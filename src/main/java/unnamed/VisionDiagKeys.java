package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public abstract class VisionDiagKeys {
   // Every diagnostic key lists mode, jobId and elapsedMs ahead of its own space-separated fields.
   public static void putVisionDiagFields(HashMap map, String eventName, String extraFields) {
      map.put("VISION_DIAG_".concat(eventName), Collections.unmodifiableSet(new HashSet(Arrays.asList("mode jobId elapsedMs ".concat(extraFields).split(" ")))));
   }
}
