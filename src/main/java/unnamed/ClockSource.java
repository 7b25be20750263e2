/*
 * Supplies the current time, picked by kind: 0 and 3 give System.nanoTime in milliseconds, 1 gives
 * elapsed realtime including sleep, 2 gives wall-clock milliseconds, and any other kind gives raw
 * nanoseconds.
 */
package unnamed;

import android.os.SystemClock;

import java.util.function.LongSupplier;

public final class ClockSource implements LongSupplier {
   public final int kind;

   public ClockSource(final int kind) {
      this.kind = kind;
   }

	@Override
	public final long getAsLong() {
		switch (this.kind){
		    	case 0:
					return System.nanoTime() / 1000000L;
				case 1:
					return SystemClock.elapsedRealtime();
				case 2:
					return System.currentTimeMillis();
				case 3:
					return System.nanoTime() / 1000000L;
				default:
					return System.nanoTime();
			}
   }
}
