/*
 * Boolean check with two variants chosen by constructor, kind 1 for the client form and 0 for the
 * session form; owner, time and guard are cast back according to kind.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;
import java.util.function.BooleanSupplier;

public final class TimedCondition implements BooleanSupplier
{
   public final int kind;

   public final Object owner;

   public final long time;
   public final Object guard;

   @Override
   public boolean getAsBoolean()
   {
      switch (kind)
      {
         // True only while the session's activePipeline is the very object in pipelines[0] and the
         // session still treats connectionId as current. The array is read on each check, so
         // replacing its first element changes the outcome.
         default:
            LiveVoiceSession session = (LiveVoiceSession) owner;
            UsageKey[] pipelines = (UsageKey[]) guard;
            long connectionId = time;
            return session.activePipeline == pipelines[0] && session.isCurrentSession(connectionId);
         // The extra check runs only when the client is still active for this listener generation,
         // because && short-circuits.
         case 1:
            GeminiVisionClient client = (GeminiVisionClient) owner;
            long listenerGeneration = time;
            ConditionCheck active = (ConditionCheck) guard;
            return client.isActive(listenerGeneration) && active.getAsBoolean();
      }
   }

   public TimedCondition(GeminiVisionClient client, long listenerGeneration, ConditionCheck active)
   {
      this.kind = 1;
      this.owner = client;
      this.time = listenerGeneration;
      this.guard = active;
   }

   public TimedCondition(LiveVoiceSession session, UsageKey[] pipelines, long connectionId)
   {
      this.kind = 0;
      this.owner = session;
      this.guard = pipelines;
      this.time = connectionId;
   }
}
