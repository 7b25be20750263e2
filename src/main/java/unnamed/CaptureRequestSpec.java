/*
 * Immutable request for a still from a processor's output, holding JPEG quality, rotation in
 * degrees and the callback that completes it.
 */
package unnamed;

/** A still taken from a processor's output: JPEG quality, rotation, and who waits for it. */
public final class CaptureRequestSpec {
    public final int jpegQuality;
    public final int rotationDegrees;
    public final CompletionCallback completer;

    public CaptureRequestSpec(int jpegQuality, int rotationDegrees, CompletionCallback completer) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
        this.completer = completer;
    }
}
