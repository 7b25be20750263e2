/*
 * Rebuilds the capture request of a CameraSession2 from the values stored at construction, then
 * notifies each active use case. Nothing happens when the session has no camera.
 */
package unnamed;

import java.util.HashSet;

public final class CameraSessionAction implements CameraAction {
   public final CameraSession2 session;
   public final String sessionId;
   public final String tag;
   public final Event config;
   public final CaptureParam first;
   public final CaptureParam second;

   public CameraSessionAction(CameraSession2 session, String sessionId, String tag, Event config, CaptureParam first, CaptureParam second) {
      this.session = session;
      this.sessionId = sessionId;
      this.tag = tag;
      this.config = config;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void execute(Event event) {
      CameraSession2 session = this.session;
      if (session.getCamera() != null) {
         // The old request is cleared before the new one is built and installed, and the reset is
         // announced only after that.
         session.clearRequest();
         UseCaseSet request = session.createRequest(this.sessionId, this.tag, this.config, this.first, this.second);
         session.setRequest(request);
         session.notifyReset();
         SessionRequests requests = session.requestTracker;
         // getClass() throws NullPointerException on a null tracker, and the main-thread check
         // must pass before the active set is walked.
         requests.getClass();
         MainThreadCheck.check();
         for (CameraUseCase active : (HashSet<CameraUseCase>) requests.active) {
            requests.notifyRequest(active);
         }
      }

   }
}
