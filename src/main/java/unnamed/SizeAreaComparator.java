/*
 * Orders android.util.Size values by pixel area, multiplying as long so large sizes cannot
 * overflow int. With descending set, 1920x1080 sorts before 1280x720; otherwise after.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator {
   public final boolean descending;

   public SizeAreaComparator(boolean descending) {
      this.descending = descending;
   }

   @Override
   public final int compare(Object o, Object o1) {
      Size first = (Size) o;
      Size second = (Size) o1;
      int signum = Long.signum((long) first.getWidth() * first.getHeight() - (long) second.getWidth() * second.getHeight());
      return descending ? signum * -1 : signum;
   }
}
