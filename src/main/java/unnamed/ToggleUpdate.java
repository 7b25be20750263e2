/*
 * Immutable three-flag result. The constructor copies the values without enforcing any link
 * between them, such as triggered implying changed.
 */
package unnamed;

/** Result of a ToggleTracker update: the flag now, whether it changed, and whether it triggered. */
public final class ToggleUpdate {
    public final boolean flag;
    public final boolean changed;
    public final boolean triggered;

    public ToggleUpdate(boolean flag, boolean changed, boolean triggered) {
        this.flag = flag;
        this.changed = changed;
        this.triggered = triggered;
    }
}
