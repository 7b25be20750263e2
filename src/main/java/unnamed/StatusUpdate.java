/*
 * Immutable snapshot of the interpreter status; all nine fields are set once, by the constructor.
 */
package unnamed;

/** One snapshot of the interpreter's status, as the STATUS broadcast carries it. */
public final class StatusUpdate {
    public final String status;
    public final boolean active;
    public final String state;
    public final boolean userPaused;
    public final boolean mediaAudioReceived;
    public final boolean chineseAudioPlayed;
    /**
     * sourceLanguage and subtitleText take whatever strings the sender passes, including null.
     */
    public final String sourceLanguage;
    public final String subtitleText;
    /**
     * No range is checked on the slot number here.
     */
    public final int activeKeySlot;

    public StatusUpdate(String status, boolean active, String state, boolean userPaused, boolean mediaAudioReceived,
                        boolean chineseAudioPlayed, String sourceLanguage, String subtitleText, int activeKeySlot) {
        this.status = status;
        this.active = active;
        this.state = state;
        this.userPaused = userPaused;
        this.mediaAudioReceived = mediaAudioReceived;
        this.chineseAudioPlayed = chineseAudioPlayed;
        this.sourceLanguage = sourceLanguage;
        this.subtitleText = subtitleText;
        this.activeKeySlot = activeKeySlot;
    }
}
