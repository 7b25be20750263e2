/*
 * An immutable snapshot built from four values. Every other field is a copy or a combination of
 * those values.
 */
package unnamed;

/**
 * What the key page needs to know of the interpreter: whether its state is known yet, whether it
 * is running and on which key slot, and whether keys are being cleared.
 */
public final class KeyStatus {
    public final boolean stateKnown;
    public final boolean interpreting;
    public final boolean clearing;
    public final int activeSlot;
    /** The slot in use, or -1. */
    public final int index;
    public final int slot;
    /** True when a running session uses a known slot. */
    public final boolean valid;
    public final boolean present;

    public KeyStatus(boolean stateKnown, boolean interpreting, boolean clearing, int activeSlot) {
        this.stateKnown = stateKnown;
        this.interpreting = interpreting;
        this.clearing = clearing;
        this.activeSlot = activeSlot;
        // index and slot are plain copies of activeSlot.
        this.index = activeSlot;
        this.slot = activeSlot;
        // valid and present are the same flag, true only while interpreting on a non-negative
        // slot. For example, it is false for slot -1 even while interpreting.
        this.valid = interpreting && activeSlot >= 0;
        this.present = valid;
    }
}
