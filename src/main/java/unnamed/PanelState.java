/*
 * Immutable value the transcript panel compares by content, so two states with the same text and
 * hidden flag are equal.
 */
package unnamed;

import java.util.Objects;

/**
 * What the transcript panel shows: its text (empty for the placeholder) and whether it is hidden.
 */
public final class PanelState {
    public final String text;
    public final boolean hidden;

    public PanelState(String text, boolean hidden) {
        this.text = text;
        this.hidden = hidden;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PanelState)) {
            return false;
        }
        PanelState other = (PanelState) obj;
        return hidden == other.hidden && Objects.equals(text, other.text);
    }

    @Override
    public final int hashCode() {
        // Matches equals and handles a null text: a null text hashes as 0, so (null, true) gives 1
        // and (null, false) gives 0.
        return Objects.hashCode(text) * 31 + (hidden ? 1 : 0);
    }
}
