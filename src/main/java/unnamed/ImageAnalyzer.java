/*
 * A single-method interface, so a lambda can serve as the analyzer.
 */
package unnamed;

/** Receives each analysis image, with the crop and rotation the use case set. */
public interface ImageAnalyzer {
    void deliver(ObservedImage image);
}
