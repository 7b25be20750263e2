/*
 * A BooleanSupplier with two modes, fixed by the constructor used. Mode 0 reports whether at least
 * two candidate models pass every availability test; mode 1 reports whether a capture session is
 * still current. The four generic fields hold different objects per mode and are cast back in
 * getAsBoolean, so each constructor must fill the slots its branch expects.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

public final class ConditionCheck implements BooleanSupplier {
   public final int mode;
   public final Object context;
   public final int count;
   public final Object holder;
   public final Object extra;

   public ConditionCheck(ApiClient2 client, AtomicReference currentModel, String[] candidates, int requestCode) {
      this.mode = 0;
      this.context = client;
      this.holder = currentModel;
      this.extra = candidates;
      this.count = requestCode;
   }

   public ConditionCheck(StreetCaptureView host, int token, InterpreterHost interpreter, FrameSnapshot frame) {
      this.mode = 1;
      this.context = host;
      this.count = token;
      this.holder = interpreter;
      this.extra = frame;
   }

   @Override
   public final boolean getAsBoolean() {
      int mode = this.mode;
      boolean result = false;
      switch(mode) {
      case 0: {
         ApiClient2 client = (ApiClient2)this.context;
         AtomicReference currentModel = (AtomicReference)this.holder;
         String[] candidates = (String[])this.extra;
         int rc = this.count;
         RateLimitLedger quotaStore = (RateLimitLedger)client.store;
         long now = System.currentTimeMillis();
         // With no current model, or one that isGeminiLiteModel accepts, the candidates are
         // counted; otherwise the result stays false and no quota lookup is made.
         boolean hasPreferredModel = currentModel.get() == null
            || ModelLimits.isGeminiLiteModel((String)currentModel.get());
         if (hasPreferredModel) {
            // Count candidates that are usable right now.
            int available = 0;
            for (String candidate : candidates) {
               // A candidate counts only if it is a Gemini Lite model, passes
               // ClientDefaults.isAllowed for 1, has more than 50 remaining requests, has zero
               // block time, and needs no wait for requestCode plus its bonus quota, all at the
               // same now.
               if (ModelLimits.isGeminiLiteModel(candidate)
                  && ClientDefaults.isAllowed(1, candidate)
                  && quotaStore.remainingRequests(now, candidate) > 50
                  && client.blockedMillis(1, now, candidate) == 0L
                  && quotaStore.waitMillisFor(ModelLimits.addBonusQuota(rc, candidate), now, candidate) == 0L) {
                  ++available;
               }
            }

            // Example: three candidates, one with exactly 50 remaining requests, gives available
            // 2, so true.
            if (available >= 2) {
               result = true;
            }
         }

         return result;
      }
      // Every mode other than 0 lands here, so mode 1 is just the second constructor's tag.
      default: {
         StreetCaptureView host = (StreetCaptureView)this.context;
         int token = this.count;
         InterpreterHost interpreter = (InterpreterHost)this.holder;
         FrameSnapshot frame = (FrameSnapshot)this.extra;
         // The session check is a reference comparison, so an equal but different FrameSnapshot
         // fails it.
         if (token == host.sessionId && interpreter.session == frame) {
            result = true;
         }

         return result;
      }
      }
   }
}
