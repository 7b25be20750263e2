package unnamed;

/**
 * What a detail of an API error names: a model, or something else.
 */
public enum DetailKind {
    MODEL,
    OTHER
}
