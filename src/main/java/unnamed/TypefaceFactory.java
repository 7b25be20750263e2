/*
 * Callback that creates a CallListener for a given HttpCall.
 */
package unnamed;

public interface TypefaceFactory {
    CallListener create(HttpCall call);
}
