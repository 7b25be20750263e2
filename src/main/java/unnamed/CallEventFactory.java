/*
 * Returns the listener stored on the request under the DiagnosticCallListener class key, or
 * CallListener.DEFAULT when none is set.
 */
package unnamed;

/** Gives each call the stage listener its request carries as a tag, or the silent listener. */
public final class CallEventFactory implements TypefaceFactory {
    @Override
    public CallListener create(HttpCall call) {
        CallListener listener = (CallListener) call.request.tag(DiagnosticCallListener.class);
        return listener != null ? listener : CallListener.DEFAULT;
    }
}
