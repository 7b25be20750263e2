/*
 * Four public flags and no logic; callers do all the setting and checking.
 */
package unnamed;

/** Whether the network dropped during a run and whether input may have been lost meanwhile. */
public final class GapDetector {
    public boolean disconnected;
    public boolean possibleLoss;
    public boolean armed;
    public boolean tripped;
}
