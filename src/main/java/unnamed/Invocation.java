/*
 * Runs a FutureTransform against a new completion callback and returns the future that callback
 * completes.
 */
package unnamed;

public abstract class Invocation {
  public static CompleterFuture invoke(FutureTransform transformation) {
    CompletionCallback completer = new CompletionCallback();
    completer.cancellationFuture = new SettableFuture();
    CompleterFuture future = new CompleterFuture(completer);
    completer.future = future;
    completer.tag = transformation.getClass();
    try {
      Object transformed = transformation.attachCompleter(completer);
      if (transformed != null) {
        completer.tag = transformed;
      }
    } catch (Exception e) {
      future.setException(e);
    }
    return future;
  }
}
