/*
 * Resolves theme attributes to colors. resolveColor and resolveColorStateList read one attribute
 * through a one-entry attribute array, and getDisabledColor combines them. It prefers a stateful
 * list's disabled color and otherwise scales the plain color's alpha by the theme's disabledAlpha.
 * scratchAttrs is one static array that every lookup overwrites before reading, so lookups assume
 * one caller at a time, while the TypedValue is cached per thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * 主题色查找工具。
 */
public abstract class ThemeColors {

    public static final int[] scratchAttrs = new int[1];
    public static final ThreadLocal TYPED_VALUE_CACHE = new ThreadLocal();

    public static final int[] STATE_DISABLED_SET = new int[]{-android.R.attr.state_enabled};
    public static final int[] STATE_FOCUSED_SET = new int[]{android.R.attr.state_focused};
    public static final int[] STATE_PRESSED_SET = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_CHECKED_SET = new int[]{android.R.attr.state_checked};
    public static final int[] STATE_EMPTY_SET = new int[0];

    public ThemeColors() {
    }

    /**
     * 查找指定 attr 对应的禁用态颜色。未提供状态化 ColorStateList 时，按 disabledAlpha * 原色 alpha 重建。
     */
    public static int getDisabledColor(Context context, int i) {
        ColorStateList resolveColorStateList = resolveColorStateList(context, i);
        if (resolveColorStateList != null && resolveColorStateList.isStateful()) {
            // A list that is not stateful has no separate disabled color, so it falls through to
            // the alpha path.
            return resolveColorStateList.getColorForState(
                    STATE_DISABLED_SET,
                    resolveColorStateList.getDefaultColor());
        }

        ThreadLocal cache = TYPED_VALUE_CACHE;
        TypedValue typedValue = (TypedValue) cache.get();
        // Each thread creates its TypedValue once and reuses it on later calls.
        if (typedValue == null) {
            typedValue = new TypedValue();
            cache.set(typedValue);
        }

        context.getTheme().resolveAttribute(
                android.R.attr.disabledAlpha,
                typedValue,
                true);
        float v = typedValue.getFloat();
        int resolveColor = resolveColor(context, i);
        // For example, an opaque color (alpha 255) with disabledAlpha 0.5 gives Math.round(127.5)
        // = 128.
        int round = Math.round(((float) Color.alpha(resolveColor)) * v);
        int attrValue = AttrIds.value;
        // A disabledAlpha outside 0 to 1 can push the result past 255 or below 0; that case is
        // reported and returns 0.
        if (round < 0 || round > 255) {
            AppLog.illegalArgument("alpha must be between 0 and 255.");
            return 0;
        }
        // Keeps the low 24 RGB bits (16777215 is 0xFFFFFF) and places the new alpha in the top
        // byte.
        return (round << 24) | (resolveColor & 16777215);
    }

    /**
     * 解析 attr 引用得到的颜色。
     */
    public static int resolveColor(Context context, int i) {
        scratchAttrs[0] = i;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, scratchAttrs);
        try {
            // Returns 0 when the attribute has no color; the finally block recycles the TypedArray
            // even if getColor throws.
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * 解析 attr 引用得到的 ColorStateList。若 attr 指向的是资源，先通过
     * {@link ColorStateListLoader} 装载。
     */
    public static ColorStateList resolveColorStateList(Context context, int i) {
        scratchAttrs[0] = i;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, scratchAttrs);
        try {
            if (obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                // A non-zero resource id is tried through ColorStateListLoader first. If that
                // returns null, or the attribute is a direct value, the TypedArray's own
                // getColorStateList is used.
                if (resourceId != 0) {
                    ColorStateList resolve =
                            ColorStateListLoader.loadColorStateList(context, resourceId);
                    if (resolve != null) {
                        return resolve;
                    }
                }
            }
            return obtainStyledAttributes.getColorStateList(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
}
