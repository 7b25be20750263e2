package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class SampleWindow {
   public long totalBytes;
   public long wrapOffset;
   public long lastSample;
   public long windowStart;

   public final ArrayDeque intervals = new ArrayDeque();
   // STEP: cola de intervalos para contar bytes dentro de la ventana movil

   public final boolean addSample(final int sample) {
      // STEP: detecta wrap-around del contador uint32
      long unsignedSample = Integer.toUnsignedLong(sample);
      long previous = this.lastSample;
      if (unsignedSample < previous && previous - unsignedSample > 2147483648L) {
         this.wrapOffset += 4294967296L;
      }

      long offset = this.wrapOffset;
      long position = Math.min(this.totalBytes, offset + unsignedSample);
      this.lastSample = unsignedSample;
      if (position < this.windowStart) {
         return false;
      }

      boolean overlapped = false;

      // STEP: mueve la ventana removiendo intervalos ya cerrados
      while (!this.intervals.isEmpty()) {
         long[] interval = (long[]) this.intervals.peekFirst();
         long overlapEnd = Math.min(position, interval[1]);
         if (overlapEnd > Math.max(this.windowStart, interval[0])) {
            overlapped = true;
         }

         if (interval[1] > position) {
            break;
         }

         this.intervals.removeFirst();
      }

      this.windowStart = position;
      return overlapped;
   }

   public final long countInWindow() {
      long count = 0L;

      // STEP: suma bytes visibles intersectando intervalos con la ventana
      Iterator iterator = this.intervals.iterator();
      while (iterator.hasNext()) {
         long[] interval = (long[]) iterator.next();
         count += Math.max(0L, interval[1] - Math.max(this.windowStart, interval[0]));
      }

      return count;
   }

   public final void addBytes(long bytes, final boolean tracked) {
      // STEP: ignora muestras sin bytes nuevos
      if (bytes > 0L) {
         bytes += this.totalBytes;
         if (tracked) {
            ArrayDeque queue = this.intervals;
            long[] last = (long[]) queue.peekLast();

            // STEP: fusiona bytes contiguos en el intervalo de cola
            if (last != null && last[1] == this.totalBytes) {
               last[1] = bytes;
            } else {
               queue.addLast(new long[]{this.totalBytes, bytes});
            }
         }

         this.totalBytes = bytes;
      }

   }
}
