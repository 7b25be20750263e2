/*
 * Remembers the last key and flag under the instance lock and turns each new report into a
 * ToggleUpdate.
 */
package unnamed;

public final class ToggleTracker {
    public boolean started;
    public long lastKey;
    public boolean lastFlag;

    public synchronized ToggleUpdate update(long key, boolean flag) {
        // The first report counts as a change and never triggers.
        if (!this.started) {
            this.started = true;
            this.lastKey = key;
            this.lastFlag = flag;
            return new ToggleUpdate(flag, true, false);
        }
        boolean keyChanged = key != this.lastKey;
        boolean turnedOn = flag && !this.lastFlag;
        boolean flagChanged = flag != this.lastFlag;
        // Triggers only while flag is true, on a new key or an off-to-on switch: (5, true) then
        // (6, true) triggers, and (6, true) again does not.
        boolean triggered = flag && (keyChanged || turnedOn);
        this.lastKey = key;
        this.lastFlag = flag;
        return new ToggleUpdate(flag, flagChanged, triggered);
    }
}
