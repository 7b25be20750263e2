/*
 * Single-method callback through which a SurfaceRequest result is delivered.
 */
package unnamed;

public interface ResultCallback7 {
    void onResult(SurfaceRequest value);
}
