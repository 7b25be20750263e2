/*
 * Both methods report failure by throwing StatusException. run turns one frame into an
 * ItemListHolder.
 */
package unnamed;

/**
 * The model behind a ModelLoader: initialize prepares it once, run reads one frame.
 */
public interface ModelRunner {
    void initialize() throws StatusException;

    ItemListHolder run(BitmapHolder frame) throws StatusException;
}
