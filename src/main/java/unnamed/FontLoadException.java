/*
 * IOException built from a ModelNames error. The message comes from describe(), and the
 * constructor precomputes whether the error is temporary and whether all of its details point at
 * one model.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class FontLoadException
extends IOException {
    public final ModelNames request;
    public final boolean temporary;
    public final boolean sameModel;

    public FontLoadException(ModelNames error) {
        super(error.describe());
        this.request = error;
        this.temporary = error.isTemporary();
        List<ErrorDetail> list = error.details;
        list.stream().anyMatch(new TypedFilter(0));
        boolean singleModel;
        // sameModel is true only for a non-empty list whose details are all of kind MODEL and
        // whose non-empty values agree; empty values are ignored. MODEL "a", MODEL "", MODEL "a"
        // gives true, while MODEL "a", MODEL "b", any non-MODEL entry, or an empty list gives
        // false.
        check:
        {
            if (!list.isEmpty()) {
                Iterator iterator = list.iterator();
                String model = "";
                while (true) {
                    // Reaching the end of the list without a mismatch proves the single-model
                    // case.
                    if (!iterator.hasNext()) {
                        singleModel = true;
                        break check;
                    }
                    ErrorDetail errorDetail = (ErrorDetail) iterator.next();
                    DetailKind kind = errorDetail.kind;
                    String value = errorDetail.value;
                    if (kind != DetailKind.MODEL) break;
                    if (!value.isEmpty()) {
                        if (!model.isEmpty() && !model.equals(value)) break;
                        model = value;
                    }
                }
            }
            singleModel = false;
        }
        this.sameModel = singleModel;
        boolean seen = false;
        long firstTimestamp = -1L;
        for (ErrorDetail errorDetail : list) {
            long timestamp = errorDetail.timestamp;
            if (timestamp < 0L) continue;
            if (seen) {
                if (firstTimestamp == timestamp) continue;
                break;
            }
            seen = true;
            firstTimestamp = timestamp;
        }
    }
}
