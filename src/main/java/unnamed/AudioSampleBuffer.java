/*
 * Holds a queue of copied chunks whose summed length is kept in size. append keeps a rolling
 * window of at most 6400 float samples by trimming the oldest chunks first. offer adds byte chunks
 * only while the total stays within 960000. Both copy their input, so the caller's later changes
 * to its array don't reach the queue.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Arrays;

public final class AudioSampleBuffer {
   public int size;
   public final ArrayDeque chunks;

   public AudioSampleBuffer(int variant) {
      this.chunks = new ArrayDeque();
   }

   public void append(float[] samples) {
      if (samples.length != 0) {
         float[] copy;
         // A chunk longer than 6400 keeps only its last 6400 samples; for example, 10000 samples
         // keep indexes 3600 to 9999.
         if (samples.length <= 6400) {
            copy = Arrays.copyOf(samples, samples.length);
         } else {
            copy = Arrays.copyOfRange(samples, samples.length - 6400, samples.length);
         }

         // Drop the oldest samples so that at most 6400 remain after this chunk is added.
         int excess = this.size + copy.length - 6400;

         while(!this.chunks.isEmpty() && excess > 0) {
            float[] head = (float[])this.chunks.removeFirst();
            if (head.length <= excess) {
               this.size -= head.length;
               excess -= head.length;
            } else {
               // A head chunk that is only partly dropped is trimmed and put back; for example,
               // excess 100 on a 500-long head leaves its last 400.
               this.chunks.addFirst(Arrays.copyOfRange(head, excess, head.length));
               this.size -= excess;
               excess = 0;
            }
         }

         this.chunks.addLast(copy);
         this.size += copy.length;
      }
   }

   public boolean offer(byte[] data) {
      // Rejects null, empty or odd-length data, and data that would push size past 960000.
      if (data != null && data.length != 0 && (data.length & 1) == 0 && data.length <= 960000 - this.size) {
         byte[] copy = (byte[])data.clone();
         this.chunks.addLast(copy);
         this.size += data.length;
         return true;
      } else {
         return false;
      }
   }
}
