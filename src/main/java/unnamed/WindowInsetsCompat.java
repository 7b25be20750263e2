/*
 * Holds a WindowInsetsWrapper and answers every inset query with fixed values: no display cutout,
 * InsetsBox.NONE for stable, gesture and mandatory insets, not consumed and not round. The setters
 * and applyToView do nothing. The static block sets DEFAULT_FLAGS to 0 and, at class load, runs a
 * builder chain chosen by SDK level. equals and hashCode use only the getters, so subclasses that
 * override them change both.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class WindowInsetsCompat
{

    public final WindowInsetsWrapper platformInsets;

    static {
        // On SDK 30 and later the chain starts from WindowInsetsCompatBuilder30, on earlier levels
        // from WindowInsetsCompatBuilder, and the stable insets it reaches are not stored.
        DEFAULT_FLAGS = 0;
        (Build.VERSION.SDK_INT >= 30
                ? new WindowInsetsCompatBuilder30()
                : new WindowInsetsCompatBuilder())
                .buildInsets().impl.getPlatformInsets().impl.getInsets().impl.getStableInsets();
    }

    public WindowInsetsCompat(WindowInsetsWrapper impl) {
        // getPlatformInsets, getInsets and both consume methods all return this same held wrapper.
        platformInsets = impl;
    }

   public WindowInsetsWrapper getPlatformInsets(){
        return platformInsets;
    }
    public DisplayCutoutCompat getDisplayCutout(){
        // Always null here, so the cutout comparison in equals and the cutout term in hashCode
        // compare and hash null.
        return null;
    }
    public WindowInsetsWrapper getInsets(){
        return this.platformInsets;
    }

    public InsetsBox getStableInsets(){
      return InsetsBox.NONE;
  }

    /**
     * Returns the held wrapper unchanged rather than a copy with insets removed.
     */
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return this.platformInsets;
    }

    public WindowInsetsWrapper consumeStableInsets() {
        return this.platformInsets;
    }

    /**
     * platformInsets is never compared, so two instances holding different wrappers can differ
     * only through getters overridden in a subclass.
     */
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

    public void setTypeInsets(InsetsBox[] insets){

    }

    public void setRootInsets(WindowInsetsWrapper insets){

    }

    public InsetsBox getSystemGestureInsets() {
        return InsetsBox.NONE;
    }

    public InsetsBox getMandatoryInsets()  {
        return InsetsBox.NONE;
    }

    public boolean isRound() {
        return false;
    }

    /**
     * Hashes the same five getter results that equals compares, so equal instances get equal
     * hashes.
     */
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
