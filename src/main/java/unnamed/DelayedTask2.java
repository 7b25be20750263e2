/*
 * Timed job step for LiveSession that does one of three things: a deadline check, a job run or a
 * job finish. Each step first checks, under the session's lock, that the job is still registered,
 * not cancelled and still carries the token this task was built with; if not, it returns without
 * effect. The session's heavier calls then run outside the lock.
 */
package unnamed;

import android.os.SystemClock;

public final class DelayedTask2 implements Runnable {
   public final int kind; // 0: timeout check, 1: run job, otherwise: finish job
   public final LiveSession owner;

   public final DelayedJobState entry;

   /**
    * Compared against scheduleToken, cancelCount or releaseToken, depending on kind; a mismatch
    * means a newer scheduling replaced this task.
    */
   public final long token;

   public DelayedTask2(LiveSession session, DelayedJobState job, long generation, int kind) {
      this.kind = kind;
      this.owner = session;
      this.entry = job;
      this.token = generation;
   }

   @Override
   public void run() {
      switch (kind) {
         case 0: {
            LiveSession session = owner;
            DelayedJobState job = entry;
            long generation = token;
            boolean shouldRun;
            synchronized (session) {
               if (!session.entries.contains(job) || job.scheduleToken != generation || job.pendingSchedule == null || job.cancelled) {
                  return;
               }
               job.pendingSchedule = null;
               // Deadline passed: time out at once. Otherwise tryReschedule may queue a later
               // check, and a false result also times the job out.
               shouldRun = SystemClock.elapsedRealtime() >= job.deadline;
            }

            if (shouldRun || !session.tryReschedule(job)) {
               session.timeoutJob(job);
            }
            return;
         }
         case 1: {
            LiveSession session = owner;
            DelayedJobState job = entry;
            long target = token;
            synchronized (session) {
               if (!session.entries.contains(job) || job.cancelCount != target || job.timeoutFuture == null || job.cancelled || job.closing || !session.isAllowed(job.key) || !session.canStart(job)) {
                  return;
               }
               // Clearing the future and marking the job scheduled happen even when the key's
               // count below is non-zero and the job does not run.
               job.timeoutFuture = null;
               job.scheduled = true;
               int count = (Integer) session.counts.getOrDefault(job.key, Integer.valueOf(0));
               if (count != 0) {
                  return;
               }
            }

            // The previous value is restored, or cleared if there was none, even when runJob
            // throws.
            Envelope previous = (Envelope) session.currentEnvelope.get();
            session.currentEnvelope.set(job.key);

            try {
               session.runJob(job);
            } finally {
               if (previous == null) {
                  session.currentEnvelope.remove();
               } else {
                  session.currentEnvelope.set(previous);
               }
            }

            return;
         }
      }
      {
         LiveSession session = owner;
         DelayedJobState job = entry;
         long target = token;

         synchronized (session) {
            if (!session.entries.contains(job) || job.releaseToken != target || job.pendingRelease == null || job.cancelled || job.detached || job.closing || !session.isAllowed(job.key)) {
               return;
            }

            // Clearing pendingRelease under the lock means only the first task that finds it set
            // reaches finishJob.
            job.pendingRelease = null;
         }

         session.finishJob(job);
      }

   }
}
