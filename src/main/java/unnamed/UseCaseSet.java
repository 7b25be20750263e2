/*
 * Surfaces are unioned in first-seen order, with duplicates dropped by the LinkedHashSet. The
 * first non-null repeating capture config wins and later ones are ignored. build copies the
 * surfaces into a fresh list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** Joins the sessions of several use cases into one. */
public final class UseCaseSet {
    public final LinkedHashSet surfaces = new LinkedHashSet();
    public CaptureSettings repeatingCaptureConfig;

    public final void add(Event session) {
        this.surfaces.addAll(session.surfaces);
        if (this.repeatingCaptureConfig == null) {
            this.repeatingCaptureConfig = session.repeatingCaptureConfig;
        }
    }

    public final Event build() {
        return new Event(new ArrayList(this.surfaces), this.repeatingCaptureConfig);
    }
}
