/*
 * Runnable that, when its condition holds, adds bytes to sentMs or rejectedMs in the shared
 * SpeechDiagnostics, raises the two queue peaks and periodically logs a TRANSPORT summary, after
 * which the peaks reset.
 */
package unnamed;

import android.os.SystemClock;

public final class StatsUpdater implements Runnable {
    public final BoolCondition condition;
    public final SpeechDiagnostics metrics;

    public final int bytes;
    public final boolean sentFlag;    // 已接受（否则拒收）
    public final long queueBytes;
    public final long queueMs;

    public StatsUpdater(BoolCondition condition, SpeechDiagnostics metrics, int i, boolean z,
                        long j, long j2) {
        this.condition = condition;
        this.metrics = metrics;
        this.bytes = i;
        this.sentFlag = z;
        this.queueBytes = j;
        this.queueMs = j2;
    }

    @Override
    public final void run() {
        BoolCondition condition = this.condition;
        SpeechDiagnostics metrics = this.metrics;
        int i = this.bytes;
        boolean z = this.sentFlag;
        long j = this.queueBytes;
        long j2 = this.queueMs;
        // A false condition drops the update, so nothing is counted.
        if (!condition.getAsBoolean()) return;
        // All reads and writes happen under the metrics lock, so concurrent updaters cannot lose
        // increments or split a log from its reset.
        synchronized (metrics) {
            if (z) {
                metrics.sentMs += i;
            } else {
                metrics.rejectedMs += i;
            }
            metrics.queueBytes = Math.max(metrics.queueBytes, j);
            metrics.maxQueueMs = Math.max(metrics.maxQueueMs, j2);
            metrics.log.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long j3 = metrics.lastLogMs;
            // 最多每 5 秒输出一次
            if (j3 >= 0 && elapsedRealtime - j3 < 5000) return;
            StringBuilder sb = new StringBuilder("sentMs=");
            // Totals are printed after integer division by 16, so 100 shows as 6; unlike the
            // peaks, the totals are never reset.
            sb.append(metrics.sentMs / 16L);
            sb.append(" rejectedMs=");
            sb.append(metrics.rejectedMs / 16L);
            sb.append(" queueBytes=");
            sb.append(metrics.queueBytes);
            sb.append(" maxQueueMs=");
            sb.append(metrics.maxQueueMs);
            metrics.logEvent("TRANSPORT", sb.toString());
            metrics.lastLogMs = elapsedRealtime;
            metrics.maxQueueMs = 0L;
            metrics.queueBytes = 0L;
        }
    }
}
