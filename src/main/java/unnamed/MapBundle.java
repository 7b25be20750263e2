/*
 * An immutable holder for a raw List of maps, kept by reference as given.
 */
package unnamed;

import java.util.List;

/**
 * Maps handed out one by one by EnumerationMapAdapter.
 */
public final class MapBundle {
    public final List maps;

    public MapBundle(List maps) {
        this.maps = maps;
    }
}
