/*
 * Mutable holder filled while rows are read. Identity fields are fixed at construction; bodies are
 * appended afterwards, and languages, parent and durations are set later.
 */
package unnamed;

/**
 * One travel turn read back from the history store: its key, direction and creation time, the
 * concatenated input and output subtitles with their languages, the turn it corrects, and the
 * length of each recording.
 */
public final class ExportRequest {
    public final String id;
    public final String direction;
    public final long created;
    /**
     * Builders let successive subtitle fragments be appended in order. Languages start empty
     * rather than null, while parentTurn stays null until it is set.
     */
    public final StringBuilder inputBody = new StringBuilder();
    public final StringBuilder outputBody = new StringBuilder();
    public String inputLanguage = "";
    public String outputLanguage = "";
    public String parentTurn;
    public long inputDurationMs;
    public long outputDurationMs;

    public ExportRequest(String id, String direction, long created) {
        this.id = id;
        this.direction = direction;
        this.created = created;
    }
}
