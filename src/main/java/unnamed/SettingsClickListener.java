/*
 * Click handler shared by a ModeSwitchPanel's controls. The action code fixed at construction
 * picks the behaviour, from toggling switches and opening dialogs to switching travel mode. All
 * actions except the switch toggles reach the MainActivity through the panel's navigator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
   public final int action;
   public final ModeSwitchPanel owner;

   public SettingsClickListener(ModeSwitchPanel owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ModeSwitchPanel panel = this.owner;
      // Actions 0 and 5 toggle switches. Any code outside 0 to 5 falls to the default branch,
      // which asks the user to confirm clearing travel-mode data.
      switch(action) {
      case 0:
         panel.streetSwitch.toggle();
         break;
      case 1:
         MainActivity diagnosticsActivity = panel.navigator.activity;
         int diagnosticsColor = MainActivity.colorBackgroundCream;
         diagnosticsActivity.diagnostics.showConsentDialog();
         break;
      case 2:
         MainActivity cleanupActivity = panel.navigator.activity;
         int cleanupColor = MainActivity.colorBackgroundCream;
         // No cleanup dialog opens while another is flagged or still showing. The new one is
         // stored as active with a dismiss listener attached.
         if (cleanupActivity.dialogShown) {
            break;
         }

         Dialog activeDialog = cleanupActivity.activeDialog;
         if (activeDialog != null && activeDialog.isShowing()) {
            break;
         }

         AlertDialog dialog = cleanupActivity.showConfirmDialog("", "清理朗读缓存、临时照片及处理过程中遗留的文件。", "已保存到相册的图片和同传历史记录会保留。", MainActivity.colorTextSecondary, "", new MainActivityTask(cleanupActivity, 4));
         cleanupActivity.activeDialog = dialog;
         dialog.setOnDismissListener(new DismissListener2(cleanupActivity, dialog, 2));
         break;
      case 3:
         MainActivity travelActivity = panel.navigator.activity;
         int travelColor = MainActivity.colorBackgroundCream;
         travelActivity.enterTravelMode();
         break;
      case 4:
         // The press animation runs only when system animators are enabled. Any running one is
         // cancelled first, so each tap restarts from 0.98.
         if (ValueAnimator.areAnimatorsEnabled()) {
            view.animate().cancel();
            view.setScaleX(0.98F);
            view.setScaleY(0.98F);
            view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(160L).start();
         }

         MainActivity activity = panel.navigator.activity;
         boolean enabled = activity.travelPrefs.isEnabled();
         boolean newEnabled = true ^ enabled;
         // Turning travel mode on during an active session is deferred: keyPending is set,
         // translation stops, a status is shown and the preference is left as is.
         if (!enabled && activity.sessionActive) {
            activity.keyPending = true;
            activity.stopTranslation();
            activity.travelView.showStatus("正在结束聆听，随后切换旅行模式");
            break;
         }

         activity.keyPending = false;
         // Turning it off stops the travel voice first. The flipped value is then saved with
         // apply(), which writes asynchronously, and the screen is refreshed.
         if (enabled) {
            activity.travelSession.stopVoice(null);
         }

         ((SharedPreferences)activity.travelPrefs.target).edit().putBoolean("enabled", newEnabled).apply();
         activity.standbyMode = false;
         activity.refreshSettings();
         activity.showStatus("状态：已就绪");
         activity.updateTravelMode();
         break;
      case 5:
         panel.muteSwitch.toggle();
         break;
      default:
         MainActivity clearActivity = panel.navigator.activity;
         int clearColor = MainActivity.colorBackgroundCream;
         clearActivity.showConfirmDialog("", "旅行模式的原文、译文和录音将被清除。", "清除后无法恢复。", Color.rgb(177, 83, 61), "", new MainActivityTask(clearActivity, 5));
      }

   }
}
