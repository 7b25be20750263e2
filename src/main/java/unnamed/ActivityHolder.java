package unnamed;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Simple holder for a {@link MainActivity}.
 */
public final class ActivityHolder {
  public final MainActivity activity;

  public ActivityHolder(MainActivity activity) {
    this.activity = activity;
  }
}
