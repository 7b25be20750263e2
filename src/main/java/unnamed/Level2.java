package unnamed;

public final class Level2 {
   public static final Level2 LEVEL_ZERO = new Level2(0);
   public static final Level2 LEVEL_ONE = new Level2(1);
   public static final Level2 LEVEL_TWO = new Level2(2);
   public static final Level2 LEVEL_THREE = new Level2(3);
   public final int value;

   public Level2(int value) {
      this.value = value;
   }
}
