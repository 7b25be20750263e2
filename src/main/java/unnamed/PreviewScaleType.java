/*
 * Six placements of the preview: fill or fit, aligned start, center or end.
 */
package unnamed;

public enum PreviewScaleType {
    FILL_START,
    FILL_CENTER,
    FILL_END,
    FIT_START,
    FIT_CENTER,
    FIT_END
}
