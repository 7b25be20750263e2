/*
 * Each constant pairs the same code with a lowercase label, so a report can name the stage.
 */
package unnamed;

/** Where cloud audio playback failed; every stage reports as an audio playback failure (code 8). */
public enum FailureStage {
    START("start"),
    PLAYBACK("playback"),
    RESTART("restart"),
    OUTPUT_MODE("output_mode"),
    KEEP_ALIVE("keep_alive"),
    PLAYER_INIT("player_init"),
    PLAYER_RUNTIME("player_runtime");

    /**
     * Every stage shares this code, so the code alone cannot tell stages apart; label does.
     */
    public final int code = 8;
    public final String label;

    FailureStage(String label) {
        this.label = label;
    }
}
