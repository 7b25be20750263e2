package unnamed;

/**
 * The application part of the ML Kit components, looked up by ComponentImpl's factory.
 */
public final class AppContext {
}
