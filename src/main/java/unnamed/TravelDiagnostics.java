/*
 * Fills a caller map with field-name sets keyed by event.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public abstract class TravelDiagnostics {

    // 以公共字段加上 extras 中空格分隔的字段，登记 TRAVEL_DIAG_ 事件的字段集合
    public static void putTravelDiagnostics(HashMap outMap, String event, String extras) {
        // Empty extras leaves a trailing space that split drops, giving only the five shared
        // names; a key already present is replaced.
        String[] tokens = "mode elapsedMs generation connectionId turnId ".concat(extras).split(" ");
        outMap.put("TRAVEL_DIAG_".concat(event), Collections.unmodifiableSet(new HashSet<>(Arrays.asList(tokens))));
    }

}
