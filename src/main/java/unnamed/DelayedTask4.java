/*
 * A Runnable whose kind picks one of two jobs. Kind 0 runs an ImageListener and posts its boolean
 * outcome, with arg1 and arg2, to BackgroundTaskRunner's main handler inside PostRunnable2. Any
 * other kind logs a start request on a DiagnosticSession.
 */
package unnamed;

public final class DelayedTask4 implements Runnable {
   public final int kind;
   public final Object target;
   public final Object payload;
   public final int arg1;
   public final int arg2;

   public DelayedTask4(Object target, Object payload, int arg1, int arg2, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object payload = this.payload;
      Object target = this.target;
      switch(kind) {
      case 0: {
         ImageListener task = (ImageListener) target;
         Work callback = (Work) payload;
         boolean result = false;

         try {
            result = task.run();
         } catch (Exception e) {
            // A failing task is reported as an unsuccessful result.
         }

         // Posting happens after a failure too, so the callback always receives a result, false in
         // that case.
         BackgroundTaskRunner.mainHandler.post(new PostRunnable2(callback, this.arg1, this.arg2, result));
         break;
      }
      default: {
         DiagnosticSession session = (DiagnosticSession) target;
         String message = (String) payload;
         // A null session skips logging; arg1 and arg2 fill the two int slots of logRequest, and
         // the other arguments are fixed.
         if (session != null) {
            session.logRequest(message, this.arg1, "start", 0L, this.arg2, "none", 0);
         }
      }
      }
   }
}
