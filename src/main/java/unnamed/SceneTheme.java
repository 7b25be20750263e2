package unnamed;

/**
 * Handles the result of a bound call.
 */
public interface SceneTheme {
}
