/*
 * Groups a StatusResponder, an integer position and a SceneTheme in final fields set by the
 * constructor.
 */
package unnamed;

public final class SceneBinding {
    public final SceneTheme handler;
    public final StatusResponder source;
    public final int position;

    public SceneBinding(StatusResponder source, int position, SceneTheme handler) {
        this.source = source;
        this.position = position;
        this.handler = handler;
    }
}
