/*
 * Collects Exif tag strings into a single map kept as the first element of a list. The setters
 * turn capture values into tag values and return the builder for chaining.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Exif tags gathered for one image, before they are written out. */
public final class ExifBuilder {
    /**
     * Always holds exactly one map at index 0, added in the constructor, and setAttribute reads
     * only that element.
     */
    public final ArrayList attributes = new ArrayList();

    public ExifBuilder() {
        attributes.add(new HashMap());
    }

    /** Degrees clockwise (0, 90, 180, 270) to the Exif orientation tag. */
    public ExifBuilder setOrientation(Integer degrees) {
        int orientation;
        // A null degrees throws NullPointerException on unboxing. For example, 90 writes 6 and 270
        // writes 8, while any other angle, negative or not a right angle, writes 1.
        switch (degrees.intValue()) {
            case 90: orientation = 6; break;
            case 180: orientation = 3; break;
            case 270: orientation = 8; break;
            default: orientation = 1; break;
        }
        setAttribute("Orientation", String.valueOf(orientation), attributes);
        return this;
    }

    /** 2 had no flash, 3 was ready and 4 fired; 1 (unknown) writes nothing. */
    public ExifBuilder setFlashState(int flashState) {
        if (flashState == 1) {
            return this;
        }
        // Only state 4 writes 1; states 2, 3 and any other value except 1 write 0.
        setAttribute("Flash", String.valueOf(flashState == 4 ? 1 : 0), attributes);
        return this;
    }

    /**
     * A null value removes the tag instead of storing null. The map comes from list index 0, so
     * the list must not be empty.
     */
    public void setAttribute(String tag, String value, List list) {
        HashMap map = (HashMap) list.get(0);
        if (value == null) {
            map.remove(tag);
        } else {
            map.put(tag, value);
        }
    }
}
