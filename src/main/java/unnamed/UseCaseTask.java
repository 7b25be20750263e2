/*
 * Runs one use-case change on a CameraController, chosen by action: 0 marks the use case active,
 * creating its attach info if absent; 1 resets the session and reopens it when cameraState is 9;
 * any other value records an update. Every branch stores the new configuration in attachState and
 * ends with updateSessionConfig, so the session is rebuilt from the updated state.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

public final class UseCaseTask implements Runnable {
   public UseCaseTask(CameraController controller, String useCaseId, Event useCaseConfig, dm0 streamSpec, CaptureParam callback, List useCases, int action) {
      // Selects the branch in run; the other fields are only passed through to the controller.
      this.action = action;
      this.controller = controller;
      this.useCaseId = useCaseId;
      this.useCaseConfig = useCaseConfig;
      this.streamSpec = streamSpec;
      this.callback = callback;
      this.useCases = useCases;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0: {
         CameraController controller = this.controller;
         String useCaseId = this.useCaseId;
         Event useCaseConfig = this.useCaseConfig;
         dm0 streamSpec = this.streamSpec;
         CaptureParam callback = this.callback;
         List useCases = this.useCases;
         controller.debugLog("Use case " + useCaseId + " ACTIVE", null);
         // attachState.secondary holds per-use-case entries keyed by id; an existing entry is kept
         // and only marked active.
         LinkedHashMap attachInfos = (LinkedHashMap)controller.attachState.secondary;
         UseCaseAttachInfo entry = (UseCaseAttachInfo)attachInfos.get(useCaseId);
         if (entry == null) {
            entry = new UseCaseAttachInfo(useCaseConfig, streamSpec, callback, useCases);
            attachInfos.put(useCaseId, entry);
         }

         entry.active = true;
         controller.attachState.updateUseCase(useCaseId, useCaseConfig, streamSpec, callback, useCases);
         controller.updateSessionConfig();
         return;
      }
      case 1: {
         CameraController controller = this.controller;
         String useCaseId = this.useCaseId;
         Event useCaseConfig = this.useCaseConfig;
         dm0 streamSpec = this.streamSpec;
         CaptureParam callback = this.callback;
         List useCases = this.useCases;
         controller.debugLog("Use case " + useCaseId + " RESET", null);
         controller.attachState.updateUseCase(useCaseId, useCaseConfig, streamSpec, callback, useCases);
         // The repeating use case is refreshed and the session reset before the config is rebuilt;
         // openSession follows only in state 9.
         controller.refreshRepeatingUseCase();
         controller.resetSession();
         controller.updateSessionConfig();
         if (controller.cameraState == 9) {
            controller.openSession();
         }
         return;
      }
      // Any action other than 0 and 1 lands here.
      default: {
         CameraController controller = this.controller;
         String useCaseId = this.useCaseId;
         Event useCaseConfig = this.useCaseConfig;
         dm0 streamSpec = this.streamSpec;
         CaptureParam callback = this.callback;
         List useCases = this.useCases;
         controller.debugLog("Use case " + useCaseId + " UPDATED", null);
         controller.attachState.updateUseCase(useCaseId, useCaseConfig, streamSpec, callback, useCases);
         controller.updateSessionConfig();
         return;
      }
      }
   }

   public final int action;
   public final CameraController controller;
   public final String useCaseId;
   public final Event useCaseConfig;
   public final dm0 streamSpec;
   public final CaptureParam callback;
   public final List useCases;
}
