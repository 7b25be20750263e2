/*
 * Turns a capture-use bit mask into a readable name list joined with "|".
 */
package unnamed;

import java.util.ArrayList;

public abstract class CaptureFlags {
        public static String describe(int flags) {
            ArrayList parts = new ArrayList();
            // Bits are tested in the order 4, 1, 2, so flags 7 gives
            // IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE; other bits are ignored and 0 gives an empty
            // string.
            if ((flags & 4) != 0) {
                parts.add("IMAGE_CAPTURE");
            }
            if ((flags & 1) != 0) {
                parts.add("PREVIEW");
            }
            if ((flags & 2) != 0) {
                parts.add("VIDEO_CAPTURE");
            }
            return String.join("|", parts);
        }
    }
