package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsCompatImpl21 extends WindowInsetsCompatImpl2 {

  public static final int NONE = 0;

  // Wraps the platform's consumed insets once when the class is loaded.
  static {
    WindowInsetsWrapper.wrap(WindowInsets.CONSUMED, null);
  }

  public WindowInsetsCompatImpl21(WindowInsetsWrapper windowInsets, WindowInsets unwrapped) {
    super(windowInsets, unwrapped);
  }

  /**
   * Empty override, so dispatching through this implementation leaves the view untouched.
   */
  @Override public final void applyToView(View v) {
  }
}
