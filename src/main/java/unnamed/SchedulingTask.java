/*
 * A task whose result is a resource taken from the task context. schedule attaches a DeliveryTask
 * listener to the resource's result future, passing a ServiceHolder that wraps the resource and
 * the DirectExecutor instance. onStart does nothing.
 */
package unnamed;

public final class SchedulingTask extends AnalysisAnalyzerState {
   @Override
   public final void onStart() {
   }

   @Override
   public final CloseableResource createResult(TaskContext context) {
      return context.acquireResource();
   }

   @Override
   public final void schedule(CloseableResource resource) {
      CaptureSequence future = this.resultFuture(resource);
      ServiceHolder holder = new ServiceHolder(21, resource);
      DirectExecutor executor = DirectExecutor.getInstance();
      future.addListener(new DeliveryTask(future, holder, 0), executor);
   }
}
