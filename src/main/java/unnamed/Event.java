/*
 * Immutable pairing of a list of outputs with one capture settings value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The session a use case needs: its outputs and the capture settings of its repeating request. */
public final class Event {
    public final List surfaces;
    public final CaptureSettings repeatingCaptureConfig;

    public Event(List surfaces, CaptureSettings repeatingCaptureConfig) {
        // Copies the list first, so later changes to the caller's list don't appear here; a null
        // list throws.
        this.surfaces = Collections.unmodifiableList(new ArrayList(surfaces));
        this.repeatingCaptureConfig = repeatingCaptureConfig;
    }
}
