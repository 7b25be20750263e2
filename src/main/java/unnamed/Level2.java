/*
 * Seven level constants with values 0 to 6; DEFAULT aliases LEVEL_ZERO and ALL lists them in value
 * order, so ALL[v].value equals v for v from 0 to 6.
 */
package unnamed;

public final class Level2 {
   public static final Level2 LEVEL_ZERO = new Level2(0);
   public static final Level2 LEVEL_ONE = new Level2(1);
   public static final Level2 LEVEL_TWO = new Level2(2);
   public static final Level2 LEVEL_THREE = new Level2(3);
   public static final Level2 LEVEL_FOUR = new Level2(4);
   public static final Level2 LEVEL_FIVE = new Level2(5);
   public static final Level2 HIGH_LEVELS = new Level2(6);
   public static final Level2 DEFAULT = LEVEL_ZERO;
   public static final Level2[] ALL = {LEVEL_ZERO, LEVEL_ONE, LEVEL_TWO, LEVEL_THREE, LEVEL_FOUR, LEVEL_FIVE, HIGH_LEVELS};
   public final int value;

   public Level2(int value) {
      this.value = value;
   }
}
