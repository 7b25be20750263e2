/*
 * Adds one custom accessibility action, labelled in Chinese as deleting shortcut and recent-use
 * records, to the host's node. When a service performs it, the supplied RemoveRunnable runs; every
 * other action goes to the default delegate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionDelegate extends android.view.View.AccessibilityDelegate {
   public final RemoveRunnable onDeleteAction;

   public AccessibilityActionDelegate(RemoveRunnable deleteAction) {
      this.onDeleteAction = deleteAction;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(view, info);
      // 1048576 is also the id that performAccessibilityAction tests, so both must change together
      // or the shown action stops reaching the callback.
      android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction deleteAction = new android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction(1048576, "删除快捷和最近使用记录");
      info.addAction(deleteAction);
   }

   @Override
   public final boolean performAccessibilityAction(View host, int action, Bundle args) {
      if (action == 1048576) {
         this.onDeleteAction.run();
         // Returning true reports the action as handled, so super is not called.
         return true;
      } else {
         return super.performAccessibilityAction(host, action, args);
      }
   }
}
