/*
 * Passes each ActionTarget's target through FutureUtils.transformIfNeeded, combines the results in
 * a ListResultFuture on DirectExecutor, and bounds that with a 5000 ms TimeoutFuture on the given
 * scheduler. The outcome is then wrapped with SpeechOptions, together with the source and the
 * original operations.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ObservableUtil {
   public static CompleterFuture buildObservable(ArrayList<ActionTarget> operations, ResultSource source, ScheduledExecutorService scheduler) {
      ArrayList observables = new ArrayList();
      int size = operations.size();
      int i = 0;
      while (i < size) {
         ActionTarget operation = operations.get(i);
         i++;
         observables.add(FutureUtils.transformIfNeeded(operation.target()));
      }

      ListResultFuture combined = new ListResultFuture(new ArrayList(observables), false, DirectExecutor.getInstance());
      CompleterFuture future = Invocation.invoke(new TimeoutFuture(0, 5000L, combined, scheduler));
      return Invocation.invoke(new SpeechOptions(future, source, operations, 4));
   }
}
