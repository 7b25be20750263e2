/*
 * dispose receives the finished session, the one that was waited on.
 */
package unnamed;

/** A capture session told when another session it waited on is done. */
public interface Disposable {
    void dispose(Disposable session);
}
