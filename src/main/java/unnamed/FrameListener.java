/*
 * Single-method callback interface whose onFrame receives a TaskContext.
 */
package unnamed;

public interface FrameListener {
    void onFrame(TaskContext resourceProvider);
}
