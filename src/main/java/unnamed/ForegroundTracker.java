package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity callbacks that track the overall Activity state across all activities, registering
 * {@link LifecycleCallbacks} on each created activity.
 */
public class ForegroundTracker extends ActivityCallbackBase {

  final ForegroundTrackerState state;

  public ForegroundTracker(ForegroundTrackerState state) {
    super();
    this.state = state;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityPaused(Activity activity) {
    // Last resumed activity paused: post the pause after a delay.
    if(--state.resumeCount == 0){
      state.handler.postDelayed(state.pauseRunnable, 700);
    }
  }

  /** Registers per-activity callbacks that observe post-start and post-resume events. */
  @Override
  public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
    activity.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
  }

  @Override
  public void onActivityStopped(Activity a) {
    var t = state;
    if(--t.startCount==0&&t.pendingResume){
      t.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
      t.pendingStart=true;
    }
  }
}
