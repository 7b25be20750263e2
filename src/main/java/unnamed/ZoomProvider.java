/*
 * Reports the lower and upper bounds of a camera's zoom as floats.
 */
package unnamed;

/**
 * The zoom range a camera supports.
 */
public interface ZoomProvider {
    float getMaxZoom();

    float getMinZoom();
}
