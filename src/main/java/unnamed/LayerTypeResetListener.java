/*
 * Animator listener that puts the given layer type back on a view when an animation ends, but only
 * while that view is still the host's translationView. If the host has moved to another view in
 * the meantime, the old view is left untouched.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LayerTypeResetListener extends AnimatorListenerAdapter
{
   public final LiveInterpreterView host;
   public final View target;
   public final int layerType;

   @Override
   public final void onAnimationEnd(Animator animation)
   {
      if (host.translationView == target)
         target.setLayerType(layerType, null);
   }

   public LayerTypeResetListener(LiveInterpreterView host, View target, int layerType)
   {
      super();
      this.host = host;
      this.target = target;
      this.layerType = layerType;
   }
}
