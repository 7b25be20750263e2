/*
 * Creates views, layout params and drawables in code. Instance methods need the context, both for
 * the view constructors and for dp, which turns density-independent values into pixels. The static
 * methods build layout params and shapes from values already in pixels. Most public methods are
 * aliases that forward to a handful of core builders, so a change to a builder reaches every alias
 * of it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the views, layout params and drawables that the code-built screens share.
 */
public final class UiFactory {
    public final Context context;
    public final int kind;

    public UiFactory(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Scales by the display density and rounds to the nearest pixel; for example, density 2.75
     * turns 16 into 44.
     */
    public final int dp(float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Widens value to float, so the result matches dp exactly.
     */
    public final int dpToPx(int value) {
        return dp(value);
    }

    public final TextView text(String value, float size, int color, int style) {
        TextView view = new TextView(context);
        view.setText(value);
        // setTextSize with one argument takes scaled pixels, so size follows the user's font
        // scale.
        view.setTextSize(size);
        view.setTextColor(color);
        // A style such as Typeface.BOLD is applied on top of the default family.
        view.setTypeface(Typeface.DEFAULT, style);
        return view;
    }

    /**
     * textView, createTextView, createText, createLabel and label all return text's result
     * unchanged.
     */
    public final TextView textView(String value, float size, int color, int style) {
        return text(value, size, color, style);
    }

    public final TextView createTextView(String value, float size, int color, int style) {
        return text(value, size, color, style);
    }

    public final TextView createText(String value, float size, int color, int style) {
        return text(value, size, color, style);
    }

    public final TextView createLabel(String value, float size, int color, int style) {
        return text(value, size, color, style);
    }

    public final TextView label(String value, float size, int color, int style) {
        return text(value, size, color, style);
    }

    public final Button button(int background, int textColor, String label) {
        Button button = new Button(context);
        button.setText(label);
        // Keeps the label's own casing instead of the platform's upper-casing of button text.
        button.setAllCaps(false);
        button.setTextColor(textColor);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The corner radius is dp(16) converted here, since ripple expects pixels.
        button.setBackground(ripple(background, dp(16), 0x22000000));
        // Removing the state list animator drops the default elevation change on press, so the
        // button stays flat.
        button.setStateListAnimator(null);
        return button;
    }

    public final ImageView icon(int resId, int tint, String description) {
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        // A single-color list applies tint in every state, replacing the image's own colors.
        view.setImageTintList(ColorStateList.valueOf(tint));
        view.setContentDescription(description);
        // Without a description the image is skipped by accessibility services, as a decorative
        // image.
        if (description == null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        return view;
    }

    /**
     * iconView, createTintedImage, createIconView and createIcon forward to icon.
     */
    public final ImageView iconView(int resId, int tint, String description) {
        return icon(resId, tint, description);
    }

    public final ImageView createTintedImage(int resId, int tint, String description) {
        return icon(resId, tint, description);
    }

    public final ImageView createIconView(int resId, int tint, String description) {
        return icon(resId, tint, description);
    }

    public final ImageButton iconButton(int resId, int tint, String description) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(resId);
        button.setImageTintList(ColorStateList.valueOf(tint));
        button.setContentDescription(description);
        // CENTER draws the icon at its own size in the middle of the button, without scaling it.
        button.setScaleType(ImageView.ScaleType.CENTER);
        // Fill color 0 leaves the background transparent, so only the ripple shows on touch, and
        // it stays within a dp(24) rounded mask.
        button.setBackground(ripple(0, dp(24), 0x22000000));
        // A 48 dp minimum in both directions keeps the touch target large even when the icon is
        // small.
        button.setMinimumWidth(dp(48));
        button.setMinimumHeight(dp(48));
        return button;
    }

    public final ImageButton createIconButton(int resId, int tint, String description) {
        return iconButton(resId, tint, description);
    }

    public final View divider(int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        // A divider is hidden from accessibility; createColorView reuses it, so its views are
        // hidden too.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return view;
    }

    public final View createDivider(int color) {
        return divider(color);
    }

    public final ImageView createIcon(int resId, int tint, String description) {
        return icon(resId, tint, description);
    }

    public final View createColorView(int color) {
        return divider(color);
    }

    /**
     * Every params method returns a new object, so callers may change it without affecting other
     * views.
     */
    public static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static LinearLayout.LayoutParams fullWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * matchWidthParams, fullWidthParams, defaultParams and matchWrap all return fullWidth().
     */
    public static LinearLayout.LayoutParams matchWidthParams() {
        return fullWidth();
    }

    public static LinearLayout.LayoutParams fullWidthParams() {
        return fullWidth();
    }

    public static LinearLayout.LayoutParams defaultParams() {
        return fullWidth();
    }

    public static LinearLayout.LayoutParams matchWrap() {
        return fullWidth();
    }

    public static LinearLayout.LayoutParams fullWidthMargins(int left, int top, int right, int bottom) {
        // Relies on fullWidth returning a fresh object before setting the margins, which are in
        // pixels.
        LinearLayout.LayoutParams params = fullWidth();
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * margins, marginParams, marginsParams and paramsWithMargins forward to fullWidthMargins.
     */
    public static LinearLayout.LayoutParams margins(int left, int top, int right, int bottom) {
        return fullWidthMargins(left, top, right, bottom);
    }

    public static LinearLayout.LayoutParams marginParams(int left, int top, int right, int bottom) {
        return fullWidthMargins(left, top, right, bottom);
    }

    public static LinearLayout.LayoutParams marginsParams(int left, int top, int right, int bottom) {
        return fullWidthMargins(left, top, right, bottom);
    }

    public static LinearLayout.LayoutParams paramsWithMargins(int left, int top, int right, int bottom) {
        return fullWidthMargins(left, top, right, bottom);
    }

    /**
     * Full width at a fixed height, with top and bottom margins.
     */
    public static LinearLayout.LayoutParams fixedHeight(int height, int top, int bottom) {
        // height, top and bottom are pixels; for example, fixedHeight(2, 8, 8) gives a 2 px tall
        // full-width strip with 8 px above and below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = top;
        params.bottomMargin = bottom;
        return params;
    }

    public static LinearLayout.LayoutParams dividerParams(int height, int top, int bottom) {
        return fixedHeight(height, top, bottom);
    }

    public static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // radius is in pixels; callers that hold dp values pass them through dp first.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * roundedBackground, panelBackground, roundedShape, roundedDrawable, roundDrawable,
     * createRoundRect and createTrackDrawable forward to rounded.
     */
    public static GradientDrawable roundedBackground(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable panelBackground(int color, float radius) {
        return rounded(color, radius);
    }

    /**
     * iconBackground and createCircleDrawable both give an oval filled with color.
     */
    public static GradientDrawable iconBackground(int color) {
        return ovalShape(color);
    }

    /**
     * This overload, which takes a ripple color, forwards to ripple instead of rounded.
     */
    public static RippleDrawable roundedBackground(int color, float radius, int rippleColor) {
        return ripple(color, radius, rippleColor);
    }

    public static GradientDrawable roundedShape(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable roundedDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable roundDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable createRoundRect(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable createTrackDrawable(int color, float radius) {
        return rounded(color, radius);
    }

    public static GradientDrawable ovalShape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createCircleDrawable(int color) {
        return ovalShape(color);
    }

    public static GradientDrawable outlined(int color, float radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = rounded(color, radius);
        // setStroke takes the width in pixels before the color, so the order is the reverse of
        // this method's parameters.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createStrokedRoundRect(int color, float radius, int strokeColor, int strokeWidth) {
        return outlined(color, radius, strokeColor, strokeWidth);
    }

    public static GradientDrawable outlineShape(int color, float radius, int strokeColor) {
        // The stroke is one pixel wide, whatever the density.
        return outlined(color, radius, strokeColor, 1);
    }

    public static GradientDrawable createCardBackground(int color, float radius, int strokeColor) {
        return outlined(color, radius, strokeColor, 1);
    }

    /**
     * A rounded fill with a ripple of rippleColor; the mask keeps the ripple inside the corners.
     */
    public static RippleDrawable ripple(int color, float radius, int rippleColor) {
        // The mask uses color -1, which is fully opaque, so the ripple fills exactly the rounded
        // shape of the same radius.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), rounded(color, radius), rounded(-1, radius));
    }

    /**
     * rowBackground, createRipple, rippleBackground and cardBackground forward to ripple.
     */
    public static RippleDrawable rowBackground(int color, float radius, int rippleColor) {
        return ripple(color, radius, rippleColor);
    }

    public static RippleDrawable createRipple(int color, float radius, int rippleColor) {
        return ripple(color, radius, rippleColor);
    }

    public static RippleDrawable rippleBackground(int color, float radius, int rippleColor) {
        return ripple(color, radius, rippleColor);
    }

    public static RippleDrawable cardBackground(int color, float radius, int rippleColor) {
        return ripple(color, radius, rippleColor);
    }

    /**
     * Takes radius first, unlike the other helpers; the content carries a stroke of strokeWidth
     * pixels and the mask matches its corners.
     */
    public static RippleDrawable outlinedRipple(float radius, int color, int rippleColor, int strokeColor, int strokeWidth) {
        Drawable content = outlined(color, radius, strokeColor, strokeWidth);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, rounded(-1, radius));
    }
}
