package unnamed;

/** A recognized text line with its score and the index of the reader that found it. */
public final class ScoredCandidate {
    public final TextVector vector;
    public final float score;
    public final int reader;

    public ScoredCandidate(TextVector vector, float score, int reader) {
        this.vector = vector;
        this.score = score;
        this.reader = reader;
    }
}
