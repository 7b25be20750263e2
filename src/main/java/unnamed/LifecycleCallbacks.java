package unnamed;

import android.app.Activity;

/**
 * Listens for post-start and post-resume events of a single activity.
 *
 * @see ForegroundTracker
 */
public class LifecycleCallbacks extends ActivityCallbackBase {

  /** The tracker whose shared state is updated. */
  final ForegroundTracker tracker;

  public LifecycleCallbacks(ForegroundTracker foregroundTracker) {
    super();
    this.tracker = foregroundTracker;
  }

  @Override
  public void onActivityPostResumed(Activity a) {
    var t=tracker.state;
    if(++t.resumeCount==1){
      if(t.pendingResume){
        t.registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
        t.pendingResume=false;
      }else{
        t.handler.removeCallbacks(t.pauseRunnable);
      }
    }
  }

  @Override
  public void onActivityPostStarted(Activity activity) {
    var t=tracker.state;
    if(++t.startCount==1&&t.pendingStart){
      t.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
      t.pendingStart=false;
    }
  }
}
