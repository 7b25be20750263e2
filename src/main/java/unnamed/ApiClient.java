package unnamed;

/**
 * A client of one Play services API, kept by ApiManager under its key.
 */
public interface ApiClient {
}
