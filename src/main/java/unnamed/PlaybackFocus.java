/*
 * Two flags recording whether a request's start was reported and whether it was released early;
 * both start false.
 */
package unnamed;

/** Whether a request's start was reported (requested) and whether it was released first. */
public final class PlaybackFocus {
    public boolean requested;
    public boolean released;
}
