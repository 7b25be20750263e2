/*
 * Routes each callback event to whichever method of its pair a subclass overrides; a subclass must
 * override one of each pair, since each method only calls its partner.
 */
package unnamed;

/**
 * Told once when loading ends. Subclasses override one method of each pair; each method of a
 * pair hands on to the other, so either name reaches the overridden body.
 */
public abstract class LoadCallback {

    public void onLoaded(ApiClient2 value) {
        onNext(value);
    }

    public void onNext(ApiClient2 value) {
        onLoaded(value);
    }

    public void onFailure(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        onFailure(throwable);
    }
}
