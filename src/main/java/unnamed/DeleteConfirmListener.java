/*
 * Handles the confirm button of a delete dialog for one item. If the store allows changes and the
 * item is deletable, it starts a background delete task and reloads the store once the task
 * starts. Otherwise, or when the task cannot start, it reports result 1 to the key listener unless
 * the store is closed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.concurrent.ExecutorService;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
   public final int itemId;
   public final Controller owner;

   public DeleteConfirmListener(Controller owner, int itemId) {
      this.owner = owner;
      this.itemId = itemId;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CredentialManager manager = this.owner.store;
      if (manager.canModify() && CredentialManager.isDeletable(this.itemId)) {
         Context context = manager.credentials.context;
         ExecutorService executor = BackgroundTaskRunner.executor;
         // The task gets the application context rather than the dialog's.
         Context appContext = context.getApplicationContext();
         CameraTask task = new CameraTask(this.itemId, appContext);
         // When tryStart returns false, control falls through to the failure report below.
         if (BackgroundTaskRunner.tryStart(Work.DELETE, this.itemId, -1, task)) {
            manager.reload();
            return;
         }
      }

      if (!manager.closed) {
         manager.keyListener.onResult(1, "");
      }
   }
}
