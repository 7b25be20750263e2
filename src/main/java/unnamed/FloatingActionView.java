/*
 * Builds a tappable round action button from stacked children: a clipped oval container with a
 * gradient fill and ripple foreground, a tinted icon, a hidden indeterminate progress spinner and
 * a hidden text label. The large flag switches between a 64dp and a 48dp circle and sizes the
 * icon, label text and offsets to match. Accessibility sees a single node, because every child is
 * marked not important while the root carries the text as its description and reports itself as a
 * Button. setPressed forwards the press state to the icon and container so their drawables react
 * together.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

public final class FloatingActionView extends FrameLayout {
    /**
     * Selects the large layout. setContentAlpha also reads it to keep the large progress spinner
     * at 0.75 of the given alpha.
     */
    public final boolean large;
    public final FrameLayout container;
    public final ImageView icon;
    public final ProgressBar progress;
    public final TextView label;

    public FloatingActionView(ControlBar controlBar, MainActivity record, String str, int i, boolean z, Runnable runnable) {
        super(record);
        this.large = z;
        setFocusable(true);
        setClickable(true);
        // The click listener wraps the given Runnable.
        setOnClickListener(new RunnableClickListener(0, runnable));
        setBackground(UiFactory.outlineShape(0, controlBar.dp(18.0f), 687865855));
        this.container = new FrameLayout(record);
        this.container.setBackground(UiFactory.ovalShape(0));
        // Clipping to the oval outline keeps the full-size gradient view inside the circle.
        this.container.setClipToOutline(true);
        this.container.setElevation(controlBar.dp(1.5f));
        // Importance 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. Each child is given it so only the root
        // node is announced.
        this.container.setImportantForAccessibility(2);
        View view = new View(record);
        GradientDrawable l = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{-1140850952, -1712132894});
        l.setShape(1);
        view.setBackground(l);
        this.container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        GradientDrawable k = UiFactory.ovalShape(0);
        k.setStroke(controlBar.dp(1.0f), -637534209);
        // The ripple is masked by a filled oval, so the touch feedback stays circular. It is drawn
        // over the stroked ring.
        this.container.setForeground(new RippleDrawable(ColorStateList.valueOf(641544232), k, UiFactory.ovalShape(-1)));
        // Gravity 49 is TOP | CENTER_HORIZONTAL.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(controlBar.dp(z ? 64.0f : 48.0f), controlBar.dp(z ? 64.0f : 48.0f), 49);
        layoutParams.topMargin = controlBar.dp(z ? 0.0f : 8.0f);
        addView(this.container, layoutParams);
        this.icon = new ImageView(record);
        this.icon.setImageResource(i);
        this.icon.setColorFilter(-12767192);
        this.icon.setElevation(controlBar.dp(2.0f));
        this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.icon.setImportantForAccessibility(2);
        addView(this.icon, new FrameLayout.LayoutParams(controlBar.dp(z ? 28.0f : 22.0f), controlBar.dp(z ? 28.0f : 22.0f), 49));
        ((FrameLayout.LayoutParams) this.icon.getLayoutParams()).topMargin = controlBar.dp(z ? 18.0f : 21.0f);
        this.progress = new ProgressBar(record);
        this.progress.setElevation(controlBar.dp(2.5f));
        this.progress.setIndeterminateTintList(ColorStateList.valueOf(-9284286));
        this.progress.setImportantForAccessibility(2);
        if (z) {
            this.progress.setAlpha(0.75f);
        }
        // The 62dp spinner is anchored top-centre like the circle and starts as GONE (visibility
        // 8).
        addView(this.progress, new FrameLayout.LayoutParams(controlBar.dp(62.0f), controlBar.dp(62.0f), 49));
        this.progress.setVisibility(8);
        float f = z ? 12.0f : 11.0f;
        TextView textView = new TextView(record);
        textView.setText(str);
        textView.setTextSize(f);
        textView.setTextColor(-12767192);
        textView.setTypeface(Typeface.create("sans-serif", 0));
        textView.setIncludeFontPadding(false);
        this.label = textView;
        this.label.setBackground(UiFactory.roundedShape(-855638537, controlBar.dp(8.0f)));
        this.label.setElevation(controlBar.dp(2.0f));
        this.label.setGravity(17);
        this.label.setImportantForAccessibility(2);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2, 48);
        // The large label sits 2dp below the 64dp circle.
        layoutParams2.topMargin = controlBar.dp(z ? 66.0f : 49.0f);
        addView(this.label, layoutParams2);
        this.label.setVisibility(8);
        this.label.setText(str);
        setContentDescription(str);
    }

    public final void setContentAlpha(float f) {
        // Each child's alpha is its base alpha multiplied by f. The large progress base of 0.75
        // matches the alpha set in the constructor.
        this.icon.setAlpha((this.large && this.container == null ? 0.75f : 1.0f) * f);
        this.progress.setAlpha((this.large ? 0.75f : 1.0f) * f);
        this.label.setAlpha(f);
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(Button.class.getName());
    }

    @Override // android.view.View
    public final void setPressed(boolean z) {
        // The press state is copied to the icon and container so their drawables, including the
        // ripple foreground, show pressed together with the root.
        super.setPressed(z);
        View view = this.icon;
        if (view != null) {
            view.setPressed(z);
        }
        View view2 = this.container;
        if (view2 != null) {
            view2.setPressed(z);
        }
    }
}
