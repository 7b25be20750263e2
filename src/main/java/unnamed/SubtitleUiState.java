package unnamed;

/**
 * Status shown for a travel turn: its direction, the status text, whether work is in progress and
 * whether listening is blocked until the user ends input.
 */
public final class SubtitleUiState {
    public final VoiceState mode;
    public final String tag;
    public final boolean active;
    public final boolean verbose;

    public SubtitleUiState(VoiceState mode, String tag, boolean active, boolean verbose) {
        this.mode = mode;
        this.tag = tag;
        this.active = active;
        this.verbose = verbose;
    }
}
