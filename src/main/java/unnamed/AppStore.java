package unnamed;

/**
 * State kept by AppStateHolder for the whole process.
 */
public final class AppStore {
}
