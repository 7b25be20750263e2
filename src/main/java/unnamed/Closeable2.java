/*
 * Declares a surface output whose owner is told, on a chosen executor, when the output wants
 * closing.
 */
package unnamed;

/** A resource that a camera session closes on its own executor; close throws nothing. */
public interface Closeable2 {
    void close();

    /**
     * The surface to draw into; listener hears on executor when the output asks to be closed.
     */
    android.view.Surface getSurface(java.util.concurrent.Executor executor, ResultCallback4 listener);
}
