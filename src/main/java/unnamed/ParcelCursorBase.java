/*
 * Abstract cursor whose three KeyCache references are fixed at construction; subclasses supply
 * slicing, key seeking and section starts.
 */
package unnamed;

/**
 * Base of the versioned parcel cursors: the three caches are shared with every slice.
 */
public abstract class ParcelCursorBase {
    public final KeyCache first;
    public final KeyCache second;
    public final KeyCache third;

    public ParcelCursorBase(KeyCache first, KeyCache second, KeyCache third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public abstract ParcelCursorBase slice();

    public abstract boolean seekKey(int key);

    public abstract void beginSection(int key);
}
