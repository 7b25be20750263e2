/*
 * Accessibility delegate that keeps the platform's default node info and changes only the reported
 * class name.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Makes a tappable card read as a button.
 */
public final class NoOpAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The super call fills in the standard node info first, so setting the class name
        // afterwards is what screen readers announce.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
    }
}
