package unnamed;

import android.os.Build;
import android.view.View;

public class WindowInsetsCompat
{

    public final WindowInsetsWrapper platformInsets;

    static {
        DEFAULT_FLAGS = 0;
        (Build.VERSION.SDK_INT >= 30
                ? new WindowInsetsCompatBuilder30()
                : new WindowInsetsCompatBuilder())
                .buildInsets().impl.getPlatformInsets().impl.getInsets().impl.getStableInsets();
    }

    public WindowInsetsCompat(WindowInsetsWrapper impl) {
        platformInsets = impl;
    }

   public WindowInsetsWrapper getPlatformInsets(){
        return platformInsets;
    }
    public DisplayCutoutCompat getDisplayCutout(){
        return null;
    }
    public WindowInsetsWrapper getInsets(){
        return this.platformInsets;
    }

    public WindowInsetsWrapper getStableInsets(){
      return this.platformInsets;
  }

    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof WindowInsetsCompat)) return false;
        WindowInsetsCompat that = (WindowInsetsCompat) o;
        return isConsumed() == that.isConsumed()
                && isRound() == that.isRound()
                && ObjectsUtil.equal(getMandatoryInsets(), that.getMandatoryInsets())
                && ObjectsUtil.equal(getSystemGestureInsets(), that.getSystemGestureInsets())
                && ObjectsUtil.equal(getDisplayCutout(), that.getDisplayCutout());
    }

    public boolean isConsumed(){
        return false;
    }

    public void setTypeInsets(Insets2[] insets){

    }

    public void setRootInsets(WindowInsetsWrapper insets){

    }

    public Insets2 getSystemGestureInsets() {
        return Insets2.NONE;
    }

    public Insets2 getMandatoryInsets()  {
        return Insets2.NONE;
    }

    public boolean isRound() {
        return false;
    }

    public int hashCode() {
        return ObjectsUtil.hashAll(
                isConsumed(),
                isRound(),
                getMandatoryInsets(),
                getSystemGestureInsets(),
                getDisplayCutout());
    }


    public void applyToView(View view) {
    }


    public static final int DEFAULT_FLAGS;



}
