/*
 * Immutable value bundling a condition, a task and three long timing values, with value equality,
 * hashing and a string form. Two instances are equal when the three numbers match and the
 * condition and task are equal by their own equals, which for plain lambdas means the same object.
 * The constructor accepts nulls, but equals and hashCode dereference condition and task, so a null
 * there makes those calls throw NullPointerException.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public final class ConditionalDelayedTask extends InterpreterHelpers
{
   public final long delayMillis;
   public final long startTime;
   public final long timeoutMillis;
   public final BooleanSupplier condition;
   public final Runnable task;

   @Override
   public final boolean equals(Object obj)
   {
      if (!(obj instanceof ConditionalDelayedTask))
         return false;
      ConditionalDelayedTask other = (ConditionalDelayedTask) obj;
      return this.delayMillis == other.delayMillis
         && this.startTime == other.startTime
         && this.timeoutMillis == other.timeoutMillis
         && this.condition.equals(other.condition)
         && this.task.equals(other.task);
   }

   /**
    * The hash starts as Long.hashCode(delayMillis) times 31. startTime and timeoutMillis are
    * folded in through combineHashLong with the same multiplier, then the condition and task
    * hashes are added with one more multiply by 31 between them, so every field that equals
    * compares feeds in.
    */
   @Override
   public final int hashCode()
   {
      int length = 31;
      int hash = Long.hashCode(delayMillis) * length;
      hash = CameraStateUtils.combineHashLong(startTime, hash, length);
      hash = CameraStateUtils.combineHashLong(timeoutMillis, hash, length);
      hash = (condition.hashCode() + hash) * length;
      return task.hashCode() + hash;
   }

   /**
    * Each label from the semicolon list is paired by index with the value at the same position,
    * giving for example ConditionalDelayedTask[a=100, b=5, c=2000, d=..., e=...], with no
    * separator after the last entry.
    */
   @Override
   public final String toString()
   {
      Long delayMillis = this.delayMillis;
      Long startTime = this.startTime;
      Long timeoutMillis = this.timeoutMillis;
      Object condition = this.condition;
      Object task = this.task;
      Object[] values = new Object[] {delayMillis, startTime, timeoutMillis, condition, task};
      String names = "a;b;c;d;e";
      String[] fields;
      int fieldsLength = 0;
      if (names.length() == 0)
         fields = new String[fieldsLength];
      else
         fields = names.split(";");
      StringBuilder sb = new StringBuilder(ConditionalDelayedTask.class.getSimpleName());
      sb.append("[");
      while (fieldsLength < fields.length)
      {
         sb.append(fields[fieldsLength]);
         sb.append("=");
         sb.append(values[fieldsLength]);
         if (fieldsLength != fields.length -1)
            sb.append(", ");
         ++fieldsLength;
      }
      sb.append("]");
      return sb.toString();
   }

   public ConditionalDelayedTask(long delayMillis, long startTime, long timeoutMillis, BooleanSupplier condition, Runnable task)
   {
      this.delayMillis = delayMillis;
      this.startTime = startTime;
      this.timeoutMillis = timeoutMillis;
      this.condition = condition;
      this.task = task;
   }
}
