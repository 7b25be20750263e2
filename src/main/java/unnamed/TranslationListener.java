/*
 * A request reports an int state through markStarted and markFailed.
 */
package unnamed;

/** Progress of one outgoing request, told when it starts and when it fails. */
public interface TranslationListener {
    void markStarted(int state);

    void markFailed(int state);
}
