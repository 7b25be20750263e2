/*
 * Holds a load request together with a holder and a client that are set later; volatile makes
 * those later writes visible across threads.
 */
package unnamed;

public final class FontRequestState {
    public final LoadCoordinator request;
    public volatile TaggedHolder holder;
    public volatile ApiClient2 client;

    public FontRequestState(LoadCoordinator request) {
        this.request = request;
    }
}
