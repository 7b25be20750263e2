/*
 * Builds and positions the home screen by hand. The constructor creates every child view once.
 * onMeasure derives every size from a scale, which is the content width (capped at 480dp) divided
 * by 853 design units, and text sizes also multiply by the font scale. onMeasure writes each
 * child's position as FrameLayout margins through layoutView, then lets FrameLayout measure the
 * children at those exact sizes. onDraw paints the gradient backdrop and bottom wave behind the
 * children, anchored to the header's bottom. The public inset fields and bannerVisible are read
 * only in onMeasure, so changes to them take effect on the next measure pass.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

// Home 页面布局
public final class HomeSceneLayout extends FrameLayout {
    // 顶部区域高度（px），未设置时使用默认值
    public int holeSize;
    // 设置按钮中心的预设纵坐标，NaN 时自动计算
    public float holeScale = Float.NaN;

    // 圆弧半径（px）
    public int holeOffset;
    // 开始按钮下方需要预留的空间（px）
    public int panelTopInset;
    // 追加在内容底部的间距（px）
    public int insetBottom;
    // 最小高度（px）
    public int frameHeight;
    // 最小 top 值（px）
    public int insetTop;
    // 上一次应用缩放时的 scale 值
    public float lastScale = -1f;
    // 上一次应用缩放时的字体缩放值
    public float lastFontScale = -1f;
    // 设置按钮需要避开的区域
    public final Rect holeBounds = new Rect();

    /**
     * Supplies the dp conversion plus the tinted images and colour views used below.
     */
    public final UiFactory factory;

    // 横幅文字
    public final TextView bannerText;
    // 是否显示横幅
    public boolean bannerVisible;

    // 顶部插画视图
    public final WorldSceneView headerView;
    // 设置按钮容器（带毛玻璃效果）
    public final FrameLayout settingsButton;
    // 设置按钮的毛玻璃背景
    public final FrostedPillView settingsView;
    // 设置按钮图标
    public final ImageView settingsIcon;
    // 设置按钮标签
    public final TextView settingsLabel;
    // 场景卡片容器
    public final FrameLayout sceneContainer;
    // 场景卡片列表
    public final MetricsBuilder[] sceneCards;
    // 卡片间的分割线列表
    public final View[] dividers;
    // 同声传译卡片容器
    public final FrameLayout conversationCard;
    // 同声传译卡片的插画视图
    public final WorldSceneView conversationView;
    // 同声传译标题
    public final TextView conversationTitle;
    // 同声传译副标题
    public final TextView conversationSubtitle;
    // "开始聆听"按钮
    public final FrameLayout startButton;
    // 按钮箭头图标
    public final ImageView startArrow;
    // 按钮文字标签
    public final TextView startLabel;

    /**
     * Children are added in drawing order: header, settings button, scene container, conversation
     * card, then banner. FrameLayout draws later children on top where they overlap.
     */
    public HomeSceneLayout(MainActivity activity, ActivityHolder holder) {
        super(activity);
        factory = new UiFactory(activity, 1);

        setBackgroundColor(0xFFFFF8EE);
        // A ViewGroup may skip onDraw; this makes sure the backdrop and wave in onDraw are
        // painted.
        setWillNotDraw(false);

        headerView = new WorldSceneView(activity, 0);
        addView(headerView);

        // Each MainActionRunnable gets the holder and an index: 0 for settings, 1 to 4 for the
        // scene cards and 5 for the conversation card.
        settingsButton = createCardLayout(new MainActionRunnable(holder, 0), "\u8bbe\u7f6e");
        // The frosted pill is handed the header view; onMeasure later tells it the pill's
        // position, zoom and header height.
        settingsView = new FrostedPillView(activity, headerView);
        settingsIcon = createIcon(R.drawable.ic_home_settings, 0xFF321F17);
        settingsLabel = createLabel(0xFF321F17, "\u8bbe\u7f6e", false);
        settingsButton.addView(settingsView);
        settingsButton.addView(settingsIcon);
        settingsButton.addView(settingsLabel);
        addView(settingsButton);

        sceneContainer = new FrameLayout(activity);
        sceneContainer.setClipToOutline(true);
        addView(sceneContainer);

        sceneCards = new MetricsBuilder[]{
                new MetricsBuilder(this, "\u65c5\u884c\u6a21\u5f0f", "\u9762\u5bf9\u9762\u4ea4\u6d41", R.drawable.ic_home_conversation,
                        new MainActionRunnable(holder, 1)),
                new MetricsBuilder(this, "\u8857\u666f\u7ffb\u8bd1", "\u8def\u724c\u3001\u83dc\u5355", R.drawable.ic_home_street,
                        new MainActionRunnable(holder, 2)),
                new MetricsBuilder(this, "\u4e66\u7c4d\u7ffb\u8bd1", "\u5916\u6587\u4e66\u7c4d", R.drawable.ic_home_book,
                        new MainActionRunnable(holder, 3)),
                new MetricsBuilder(this, "\u53d1\u73b0\u4e16\u754c", "\u5404\u56fd\u65b0\u95fb\u3001\u8d22\u7ecf", R.drawable.ic_home_world,
                        new MainActionRunnable(holder, 4))
        };

        // Cards go in array order, and onMeasure fills the grid row by row in that same order.
        for (MetricsBuilder sceneCard : sceneCards)
            sceneContainer.addView((FrameLayout) sceneCard.cardView);

        // There is one divider per gap between neighbouring cards, which is three for four cards;
        // onMeasure shows only columns − 1 of them.
        dividers = new View[sceneCards.length - 1];
        for (int i = 0; i < dividers.length; i++) {
            dividers[i] = factory.createColorView(0x28CBA988);
            dividers[i].setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            sceneContainer.addView(dividers[i]);
        }

        conversationCard = createCardLayout(
                new MainActionRunnable(holder, 5), "\u540c\u58f0\u4f20\u8bd1\uff0c\u89c6\u9891\u3001\u76f4\u64ad\u3001\u64ad\u5ba2\uff0c\u8fb9\u542c\u8fb9\u540c\u4f20\u3002\u5f00\u59cb\u8046\u542c");
        // Clips the illustration and labels to the card's outline rather than its plain rectangle.
        conversationCard.setClipToOutline(true);

        conversationView = new WorldSceneView(activity, 1);
        conversationTitle = createLabel(0xFFFFF8EE, "\u540c\u58f0\u4f20\u8bd1", false);
        conversationSubtitle = createLabel(0xFFFFF8EE, "\u89c6\u9891\u3001\u76f4\u64ad\u3001\u64ad\u5ba2\uff0c\u8fb9\u542c\u8fb9\u540c\u4f20", false);
        startButton = new FrameLayout(activity);
        // The card itself carries the spoken description, so the inner button stays out of the
        // accessibility tree.
        startButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        startArrow = createIcon(R.drawable.ic_home_arrow, 0xFFFFF8EE);
        startLabel = createLabel(0xFF321F17, "\u5f00\u59cb\u8046\u542c", true);
        // Keeps the label to one line, so its measured height in onMeasure is a single line at the
        // inner width.
        startLabel.setSingleLine(true);
        startButton.addView(startArrow);
        startButton.addView(startLabel);
        conversationCard.addView(conversationView);
        conversationCard.addView(conversationTitle);
        conversationCard.addView(conversationSubtitle);
        conversationCard.addView(startButton);
        addView(conversationCard);

        bannerText = createLabel(0xFF794A33, "\u8bf7\u5148\u7ed3\u675f\u5f53\u524d\u540c\u4f20\uff0c\u518d\u5207\u6362\u573a\u666f", false);
        bannerText.setVisibility(GONE);
        // A polite live region lets accessibility services announce the banner when it appears or
        // changes.
        bannerText.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
        addView(bannerText);
    }

    /**
     * Gives a clickable, focusable container whose content description speaks for the whole
     * button. createLabel and createIcon hide their views from accessibility, so the inner parts
     * are not read again.
     */
    public final FrameLayout createCardLayout(Runnable action, String label) {
        FrameLayout button = new FrameLayout(getContext());
        button.setContentDescription(label);
        button.setFocusable(true);
        button.setOnClickListener(new RunnableClickListener(2, action));
        button.setAccessibilityDelegate(new NoOpAccessibilityDelegate());
        return button;
    }

    /**
     * Font padding is off, so measured heights follow the font metrics alone and the scaled
     * offsets in onMeasure line up with the glyphs.
     */
    public final TextView createLabel(int color, String text, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(color);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(Typeface.create("sans-serif", bold ? Typeface.BOLD : Typeface.NORMAL));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        return textView;
    }

    /**
     * Padding is zeroed and FIT_CENTER scales the drawable into whatever box layoutView assigns.
     * The start arrow gets its padding back in onMeasure.
     */
    public final ImageView createIcon(int resId, int tint) {
        ImageView icon = factory.createTintedImage(resId, tint, null);
        icon.setPadding(0, 0, 0, 0);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        return icon;
    }

    // 绘制背景渐变和底部波浪
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        // Uses the same scale formula as onMeasure, so drawn shapes line up with the laid-out
        // children. For example, a 1080px-wide view at density 3 (480dp = 1440px) gives scale
        // 1080/853 ≈ 1.266.
        float scale = Math.min(width, factory.dp(480)) / 853f;
        // Starts the backdrop 46*scale above the header's bottom, so it reaches up behind the
        // header's lower edge.
        float arcTop = headerView.getBottom() - 46f * scale;

        // A new Paint is allocated on every draw; its shader is swapped between the two fills.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 绘制插画下方的渐变背景
        paint.setShader(new LinearGradient(0f, arcTop, width, height,
                new int[]{0xFFFFF8F0, 0xFFFFECD9, 0xFFFFCDA6},
                null, Shader.TileMode.CLAMP));
        // Diagonal gradient from the top-left of the backdrop to the bottom-right corner of the
        // view.
        canvas.drawRect(0f, arcTop, width, height, paint);
        // 底部波浪的渐变
        paint.setShader(new LinearGradient(0f, height - 200f * scale, width, height, 0x00FFD3A6, 0x9AFFB982, Shader.TileMode.CLAMP));

        // 用三次贝塞尔曲线绘制底部波浪
        Path path = new Path();
        // The wave starts 165*scale above the bottom on the left and ends 180*scale above it on
        // the right. Its first control point dips 30*scale below the bottom edge, and the path
        // closes along the bottom edge. Its gradient fades from transparent to translucent over
        // the last 200*scale.
        path.moveTo(0f, height - 165f * scale);
        path.cubicTo(width * 0.36f, height + 30f * scale,
                width * 0.7f, height - 130f * scale,
                width, height - 180f * scale);
        path.lineTo(width, height);
        path.lineTo(0f, height);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Content is centred in at most 480dp; offsetX is the empty margin on each side when the
        // view is wider.
        float maxW = factory.dp(480);
        float contentW = Math.min(width, maxW);
        float offsetX = (float) (width - contentW) / 2.0F;
        float scale = contentW / 853f;
        // A font scale below 1 counts as 1, so text never shrinks below design size; textScale
        // applies both scales to text-driven sizes.
        float fontScale = Math.max(1.0F, getResources().getConfiguration().fontScale);
        float textScale = scale * fontScale;

        // Above 1.15 the subtitle switches to a variant with a line break, and several paddings
        // grow.
        boolean largeFont = fontScale > 1.15F;
        String subtitleText;
        if (largeFont) {
            subtitleText = "\u89c6\u9891\u3001\u76f4\u64ad\u3001\u64ad\u5ba2\n\u8fb9\u542c\u8fb9\u540c\u4f20";
        } else {
            subtitleText = "\u89c6\u9891\u3001\u76f4\u64ad\u3001\u64ad\u5ba2\uff0c\u8fb9\u542c\u8fb9\u540c\u4f20";
        }
        TextView subtitle = conversationSubtitle;
        // setText is only called when the text differs, because it would request another layout
        // from inside onMeasure.
        if (!subtitleText.contentEquals(subtitle.getText()))
            subtitle.setText(subtitleText);

        float cardColumnHeight = 48f * scale;
        // Despite its name, this is the width of both cards: content width minus a 24*scale margin
        // on each side.
        float cardItemHeight = contentW - cardColumnHeight;
        float titleHeight = textScale * 28f;
        // Scene-card titles use at least 12dp × fontScale, or 28*textScale if larger.
        float subtitleHeight = Math.max(titleHeight, factory.dp(12) * fontScale);
        MetricsBuilder[] cards = sceneCards;
        int cardCount = cards.length;
        float cardColumnWidth = 46f * textScale;
        float maxItemWidth = 0.0F;
        // Collects the widest title text for the column test, and the tallest title height for the
        // title box height in cardColumnWidth.
        for (int j = 0; j < cardCount; j++) {
            TextView itemTitle = (TextView) cards[j].titleView;
            applyTextSize(itemTitle, subtitleHeight);
            maxItemWidth = Math.max(maxItemWidth, itemTitle.getPaint().measureText(itemTitle.getText().toString()));
            itemTitle.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cardColumnWidth = Math.max(cardColumnWidth, itemTitle.getMeasuredHeight());
            itemTitle.requestLayout();
        }

        // 标题放不下时依次减少为 2 列、1 列
        int columns = 4;
        float cardItemWidth;
        // Drops from 4 to 2 to 1 columns while a cell is under 72dp or leaves less than 20*scale
        // beside the widest title. For example, a 1019.2px card in 4 columns has 254.8px cells, so
        // titles up to about 229.5px fit at scale 1.266.
        while (columns > 1 && ((cardItemWidth = cardItemHeight / (float) columns) - 20f * scale < maxItemWidth || cardItemWidth < factory.dp(72)))
            columns = columns == 4 ? 2 : 1;

        // Equals ceil(4 / columns): 4 columns give 1 row, 2 give 2 and 1 gives 4.
        int rows = (columns + 3) / columns;
        // Row height is at least 48dp and 186*scale. It also clears the title box, which starts at
        // 109*scale, plus a bottom margin.
        float titleHeightValue = Math.max((float) factory.dp(48), Math.max(186f * scale, cardColumnWidth + 130f * scale));
        float itemsHeight = (float) rows * titleHeightValue;

        TextView conversationTitle = this.conversationTitle;
        applyTextSize(conversationTitle, textScale * 76f);
        applyTextSize(subtitle, textScale * 26f);
        TextView startLabel = this.startLabel;
        applyTextSize(startLabel, textScale * 32f);
        TextView bannerText = this.bannerText;
        applyTextSize(bannerText, textScale * 24f);

        float safeScale = scale * 51f;
        // The conversation title sits at x = 52*scale with the same margin on the right.
        float contentPadding = (float) cardItemHeight - 104f * scale;
        float conversationTitleHeight = measureTextHeight(conversationTitle, contentPadding, textScale * 92f);
        // The subtitle starts below the title plus a 6*scale gap, or 10*scale in large font.
        float conversationPaddingY = safeScale + (float) conversationTitleHeight + scale * (largeFont ? 10 : 6);
        float subtitlePadding = (float) cardItemHeight - 108f * scale;
        float subtitleTextHeight = measureTextHeight(subtitle, subtitlePadding, textScale * (largeFont ? 66 : 38));
        float startLabelWidth = startLabel.getPaint().measureText(startLabel.getText().toString());
        float startLabelPadding = textScale * 167f;
        // The start button fits its label plus 167*textScale of arrow and padding, plus 2dp. It is
        // at least 357*scale wide, and never wider than the card minus 96*scale.
        float startButtonWidth = (float) Math.min(cardItemHeight - 96f * scale,
                Math.max(357f * scale, startLabelWidth + startLabelPadding + (float) factory.dp(2)));
        float startButtonInnerWidth = startButtonWidth - startLabelPadding;
        // Height is at least 109*textScale, and grows if the label wraps or is taller at the inner
        // width.
        float startButtonHeight = Math.max(109f * textScale, measureTextHeight(startLabel, startButtonInnerWidth, 0f));
        // This is the gap left below the conversation card down to the view's bottom.
        float conversationHeight = (float) insetBottom + factory.dp(4);
        // The bottom margin is at least 40 * scale, and grows until the start button clears
        // panelTopInset beyond what insetBottom plus 4dp already leaves.
        float conversationMargin = Math.max(40f * scale, (float) panelTopInset - conversationHeight + (float) factory.dp(8));
        // Card height is a 24 or 26*scale gap between subtitle and button, the text block starting
        // at safeScale, the button, and the bottom margin.
        float sceneHeight = (largeFont ? 26 : 24) * scale
                + (conversationPaddingY + subtitleTextHeight)
                + startButtonHeight
                + conversationMargin;

        // The banner is measured only while visible; otherwise it takes no height and no 12*scale
        // gap.
        float bannerHeight = bannerVisible
                ? measureTextHeight(bannerText, contentW - 80f * scale, textScale * 36f)
                : 0f;
        float bannerPadding = bannerVisible
                ? 12f * scale + bannerHeight
                : 0f;
        float sceneTop = 28f * scale;
        float sceneBottom = 24f * scale;
        // contentHeight covers everything below the header: top gap, card grid, gap, conversation
        // card, banner and bottom gap.
        float contentHeight = sceneTop
                + itemsHeight
                + sceneBottom
                + sceneHeight
                + bannerPadding
                + conversationHeight;

        // The settings pill is buttonTopY tall. Its frame is at least 48dp in both directions,
        // giving a larger touch area around the pill.
        float buttonWidth = Math.max((float) factory.dp(48), 158f * textScale);
        float buttonTopY = 73f * textScale;
        float buttonMinHeight = Math.max((float) factory.dp(48), buttonTopY);
        float buttonTopAnchor;
        // The anchor comes from holeScale when finite; otherwise from half of holeSize
        // (24dp when unset) but never above half the pill plus 4dp; otherwise from half of
        // holeSize or holeBounds.bottom.
        if (Float.isFinite(holeScale)) {
            buttonTopAnchor = holeScale;
        } else if (holeBounds.isEmpty()) {
            int topY = holeSize <= 0
                    ? factory.dp(24)
                    : holeSize;
            buttonTopAnchor = Math.max((float) topY / 2f, (float) buttonTopY / 2f + (float) factory.dp(4));
        } else {
            buttonTopAnchor = (float) (holeSize <= 0
                    ? holeBounds.bottom
                    : holeSize) / 2f;
        }

        // Despite its name, this is the extra touch height the frame adds above and below the
        // pill.
        float buttonOffsetX = (buttonMinHeight - buttonTopY) / 2f;
        // The pill top is placed so the pill is centred on buttonTopAnchor.
        float buttonOffsetY = buttonTopAnchor - buttonTopY / 2f;
        // The frame top may not go above 0; endOffsetY then rounds back to the pill top for the
        // arc lookup.
        float clampedOffsetY = Math.max(0f, buttonOffsetY - buttonOffsetX);
        int roundedClampedY = Math.round(clampedOffsetY);
        int roundedButtonHeight = Math.round(buttonOffsetY - clampedOffsetY);
        int endOffsetY = roundedClampedY + roundedButtonHeight;
        // buttonRight is the button's left x: the button's right edge sits 12dp plus the arc inset
        // from the view's right edge. For example, 1080 − 36 − 0 − 200 = 844 at density 3 and
        // scale 1.266.
        float buttonRight = (float) Math.floor(width - factory.dp(12) - computeArcOffset(endOffsetY) - (float) Math.round(buttonWidth));
        // 设置按钮与 holeBounds 区域水平方向是否不重叠
        boolean shouldClampButton;
        // True when the button lies at least 8dp to the right of holeBounds or at least 8dp to its
        // left; with no holeBounds it is always true.
        if (!holeBounds.isEmpty()) {
            int buttonInnerRight = holeBounds.right;
            boolean rightOverflow = buttonRight >= (float) buttonInnerRight + (float) factory.dp(8);
            float buttonLeftEdge = buttonRight + buttonWidth;
            int leftEdge = holeBounds.left;
            float leftInset = factory.dp(8);
            boolean leftOverflow = buttonLeftEdge <= (float) leftEdge - leftInset;
            shouldClampButton = rightOverflow || leftOverflow;
        } else {
            shouldClampButton = true;
        }

        // 与 holeBounds 区域冲突时把按钮移到其下方
        boolean shouldExpandButton = !holeBounds.isEmpty()
                && (buttonOffsetY < -0.5F || !shouldClampButton);
        // The button moves to 8dp under the lower of insetTop and holeBounds.bottom, and x is recomputed
        // because the arc inset depends on y.
        if (shouldExpandButton) {
            // The x is taken again because computeArcOffset depends on the new y.
            int availableTop = Math.max(insetTop, holeBounds.bottom) + factory.dp(8);
            buttonOffsetY = (float) availableTop;
            buttonRight = (float) Math.floor(width - factory.dp(12) - computeArcOffset(Math.round(buttonOffsetY)) - (float) Math.round(buttonWidth));
        }

        // Example: with holeSize 0 and no holeBounds at density 3, the anchor is max(36, 46.2 +
        // 12) = 58.2, so the pill top is 12. The 144px frame then starts at 0 and the pill sits
        // 12px inside it.
        float buttonTop = Math.max(0f, buttonOffsetY);
        // Below holeBounds the frame starts at the pill's top; otherwise the frame starts above the
        // pill by the extra touch space, never above 0.
        float buttonY = shouldExpandButton
                ? buttonTop
                : Math.max(0f, buttonTop - buttonOffsetX);
        float innerOffsetY = buttonTop - buttonY;
        float adjustedMinHeight = -120f * scale;
        int minTopPx = insetTop;
        // minSpace is extra header height beyond 1136*scale. It keeps insetTop + 12dp at least
        // 986*scale above the header's bottom, and the header at least 1016*scale tall.
        float minSpace = Math.max(adjustedMinHeight, (float) factory.dp(12) + (float) minTopPx - 150f * scale);
        float xNotchStart = buttonRight - offsetX;
        // Converts the button's content-relative x into 853-unit design coordinates to pick how
        // much header must sit below it.
        float xZoomStart = xNotchStart / scale;
        float buttonLeft = xZoomStart >= 523.0F
                ? Float.POSITIVE_INFINITY
                : (xZoomStart >= 501.0F
                ? 260f
                : 150f);
        if (Float.isFinite(buttonLeft)) {
            // Below design x 501, the frame bottom + 8dp is kept at least 986*scale above the
            // header's bottom. From 501 to below 523 that distance is 876*scale, and from 523 up
            // there is no constraint.
            float buttonFullHeight = (float) buttonY + buttonMinHeight + (float) factory.dp(8) - buttonLeft * scale;
            minSpace = Math.max(minSpace, buttonFullHeight);
        }

        // The header gets 1136 * scale plus minSpace; if frameHeight asks for more total height, the
        // extra all goes to the header.
        float extraMinSpace = 1136f * scale + minSpace;
        // sceneHeight2 is the full measured height of this view, and the header absorbs whatever
        // contentHeight does not use.
        float sceneHeight2 = Math.max((float) frameHeight, extraMinSpace + contentHeight);
        float headerHeightValue = sceneHeight2 - contentHeight;
        float conversationY = sceneHeight2 - conversationHeight - sceneHeight;
        float headerY = headerHeightValue + sceneTop;
        // Backgrounds depend only on scale and font scale, so they are rebuilt only when either
        // changes. The initial −1 values force the first build.
        if (lastScale != scale || lastFontScale != fontScale) {
            lastScale = scale;
            lastFontScale = fontScale;
            settingsButton.setForeground(UiFactory.createRipple(0x00000000, 36f * scale * fontScale, 0x246D4125));
            GradientDrawable settingsCard = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{0x38FFF3EF, 0x6EFFFFFF});
            settingsCard.setCornerRadius(62f * scale);
            settingsCard.setStroke(Math.max(1, Math.round(1.5f * scale)), 0xDFFFFFFF);
            sceneContainer.setBackground(settingsCard);

            GradientDrawable conversationBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{0xFCE76A2D, 0xF3ED8147, 0xE6FFA16B});
            conversationBg.setCornerRadius(59f * scale);
            conversationBg.setStroke(Math.max(1, Math.round(scale)), 0xDFFFFFFF);
            conversationCard.setBackground(new RippleDrawable(ColorStateList.valueOf(0x24FFFFFF),
                    conversationBg, null));

            startButton.setBackground(UiFactory.createStrokedRoundRect(0xEFFFFAF4, 64f * scale * fontScale, 0xEFFFFFFF,
                    Math.max(1, Math.round(scale))));
            startArrow.setBackground(UiFactory.createRoundRect(0xFFE56229, 60f * scale * fontScale));
            for (MetricsBuilder card : sceneCards)
                ((FrameLayout) card.cardView).setBackground(UiFactory.createRipple(0x00000000, 22f * scale, 0x206D4125));
        }

        // The header spans the centred content width from y = 0 down to where the cards begin.
        layoutView(headerView, offsetX, 0f, contentW, headerHeightValue);
        layoutView(settingsButton, buttonRight, (float) buttonY, buttonWidth, buttonMinHeight);
        FrostedPillView settingsBackground = settingsView;
        layoutView(settingsBackground, 0f, (float) innerOffsetY, buttonWidth, buttonTopY);
        float prevComplementY = (float) buttonY + (float) innerOffsetY;
        // The pill learns its content-relative x, its top in this view, the zoom and the header
        // height. When any of these changes, the cached blurred bitmap is recycled and cleared
        // before invalidating, so a bitmap made for the old values is not kept.
        if (settingsBackground.panX != xNotchStart || settingsBackground.panY != prevComplementY
                || settingsBackground.zoom != scale || settingsBackground.targetValue != headerHeightValue) {
            settingsBackground.panX = xNotchStart;
            settingsBackground.panY = prevComplementY;
            settingsBackground.zoom = scale;
            settingsBackground.targetValue = headerHeightValue;
            Bitmap previousBlur = settingsBackground.blurredBitmap;
            if (previousBlur != null) {
                previousBlur.recycle();
                settingsBackground.blurredBitmap = null;
            }
            settingsBackground.invalidate();
        }

        float settingsIconY = 25f * textScale;
        float settingsIconSize = 34f * textScale;
        float normalizedIconPadding = ((float) buttonTopY - settingsIconSize) / 2f;
        // Despite its name, settingsIconY is the icon's x. The icon is a 34*textScale square,
        // centred vertically in the pill.
        layoutView(settingsIcon, settingsIconY, normalizedIconPadding + (float) innerOffsetY,
                settingsIconSize, settingsIconSize);
        float settingsIconPadding = 88f * textScale;
        TextView settingsLabel = this.settingsLabel;
        layoutView(settingsLabel, 75f * textScale, (float) innerOffsetY,
                buttonWidth - settingsIconPadding, buttonTopY);
        // The label is placed at x = 75*textScale, leaving 13*textScale beyond the button's right
        // edge out of its width.
        applyTextSize(settingsLabel, titleHeight);

        float sceneOffsetX = (float) offsetX + sceneBottom;
        layoutView(sceneContainer, sceneOffsetX, headerY, cardItemHeight, itemsHeight);

        // Cells use fractional widths; each edge is rounded from its cumulative position, so the
        // rounded widths add up to the container width.
        float cellWidth = (float) cardItemHeight / (float) columns;
        int visibleIndex = 0;
        for (MetricsBuilder card : cards) {
            if (((FrameLayout) card.cardView).getVisibility() == GONE)
                continue;
            // GONE cards are skipped, so the remaining cards close up row by row.
            int columnIndex = visibleIndex % columns;
            int rowIndex = visibleIndex / columns;
            // roundedItemRight is a width. For example, with 254.8px cells the widths come out
            // 255, 255, 254 and 255.
            int roundedItemLeft = Math.round((float) columnIndex * cellWidth);
            int roundedItemRight = Math.round((float) (columnIndex + 1) * cellWidth) - roundedItemLeft;
            int roundedItemTop = Math.round((float) rowIndex * titleHeightValue);
            int roundedItemBottom = Math.round((float) (rowIndex + 1) * titleHeightValue);
            FrameLayout layout = (FrameLayout) card.cardView;
            layoutView(layout, (int) roundedItemLeft, (int) roundedItemTop,
                    (float) roundedItemRight, (float) (roundedItemBottom - roundedItemTop));

            ImageView itemIcon = (ImageView) card.iconView;
            float iconSize = 68f * scale;
            // Despite its name, firstIconY is the x that centres the 68*scale icon in the cell.
            float firstIconY = ((float) roundedItemRight - iconSize) / 2f;
            float iconTop = 37f * scale;
            layoutView(itemIcon, firstIconY, iconTop, iconSize, iconSize);
            int firstTextPadding = Math.round(10f * scale);
            float itemTitleTop = 109f * scale;
            // The title is inset 10*scale on both sides and is as tall as the tallest measured
            // title.
            layoutView((TextView) card.titleView, firstTextPadding, (float) itemTitleTop,
                    roundedItemRight - firstTextPadding * 2, (float) cardColumnWidth);
            visibleIndex++;
        }

        for (int divIdx = 0; divIdx < dividers.length; divIdx++) {
            View divider = dividers[divIdx];
            // Each divider is a vertical line spanning every row, inset 45*scale at the top and
            // bottom and at least 1px thick. With 1 column none are shown.
            divider.setVisibility(divIdx < columns - 1 ? VISIBLE : GONE);
            int nextCol = divIdx + 1;
            float thickness = Math.max(1f, scale);
            layoutView(divider, (float) nextCol * cellWidth, 45f * scale,
                    thickness, itemsHeight - 90f * scale);
        }

        layoutView(conversationCard, sceneOffsetX, conversationY, cardItemHeight, sceneHeight);
        layoutView(conversationView, 0f, 0f, cardItemHeight, sceneHeight);
        layoutView(conversationTitle, 52f * scale, safeScale, contentPadding, conversationTitleHeight);
        layoutView(subtitle, 54f * scale, conversationPaddingY, subtitlePadding, subtitleTextHeight);

        // The button is anchored to the card's bottom minus conversationMargin, which leaves the
        // 24/26*scale gap above it.
        float startRawY = sceneHeight - conversationMargin - startButtonHeight;
        layoutView(startButton, cardColumnHeight, (float) startRawY, startButtonWidth, startButtonHeight);
        // The arrow is an 88*textScale square centred vertically. Its 25*textScale padding shrinks
        // the drawn icon to 38*textScale.
        float startArrowBaseSize = startButtonHeight - 88f * textScale;
        float startArrowY = 88f * textScale;
        layoutView(startArrow, 17f * scale, startArrowBaseSize / 2f, startArrowY, startArrowY);
        int startArrowPadding = Math.round(25f * textScale);
        startArrow.setPadding(startArrowPadding, startArrowPadding, startArrowPadding, startArrowPadding);
        layoutView(startLabel, 150f * textScale, 0f, startButtonInnerWidth, startButtonHeight);
        float labelY = 12f * scale;
        // The banner sits 12*scale above the conversation card, matching the bannerPadding
        // reserved in contentHeight.
        float labelTop = conversationY - labelY - bannerHeight;
        layoutView(bannerText, (float) offsetX + 40f * scale, (float) labelTop,
                contentW - 80f * scale, Math.max(1f, bannerHeight));

        int compositeHeight = Math.round(sceneHeight2);
        // FrameLayout then measures each child at the exact size set through layoutView.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(compositeHeight, MeasureSpec.EXACTLY));
    }

    /**
     * While a session runs the scene cards cannot switch mode; the banner says so.
     */
    public final void setSessionLocked(boolean locked) {
        // Unlike setBannerVisible, this leaves the banner's accessibility importance as it is.
        // Either way, the layout is requested because bannerVisible changes the measured height.
        if (bannerVisible == locked) {
            return;
        }
        bannerVisible = locked;
        bannerText.setVisibility(locked ? VISIBLE : GONE);
        requestLayout();
    }

    // 圆弧处需要向内收进的水平距离
    public final float computeArcOffset(float yPosition) {
        // Horizontal inset of a quarter circle of radius holeOffset at the top corner: r − √(r² −
        // (r − y)²). For example, r = 100 and y = 20 give 100 − 60 = 40. y = 0 gives the full
        // radius, and y ≥ r or r ≤ 0 gives 0.
        float radius = (float) holeOffset;
        float clampedY = Math.max(0f, yPosition);
        if (radius <= 0f || clampedY >= radius) return 0f;
        float distanceFromCenter = radius - clampedY;
        float arcValue = radius * radius - distanceFromCenter * distanceFromCenter;
        return radius - (float) Math.sqrt(Math.max(0f, arcValue));
    }

    public final void setBannerVisible(boolean visible) {
        if (bannerVisible == visible) return;
        bannerVisible = visible;
        TextView banner = bannerText;
        banner.setVisibility(visible ? VISIBLE : GONE);
        // The banner joins the accessibility tree only while shown, so the hidden text is not
        // reachable.
        banner.setImportantForAccessibility(visible ? IMPORTANT_FOR_ACCESSIBILITY_YES : IMPORTANT_FOR_ACCESSIBILITY_NO);
        requestLayout();
    }

    /**
     * Measures with at most the given width (at least 1px) and unlimited height, and returns the
     * measured height but never less than frameHeight.
     */
    public static float measureTextHeight(TextView textView, float width, float minHeight) {
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(1, Math.round(width)), MeasureSpec.AT_MOST);
        textView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The result is floored at the minHeight argument; a minHeight of 0 returns the plain
        // measured height.
        float result = Math.max(minHeight, textView.getMeasuredHeight());
        textView.requestLayout();
        return result;
    }

    public static void applyTextSize(TextView textView, float size) {
        // Sizes within 0.1px count as equal, which avoids setTextSize calls that would request
        // relayout during every measure.
        if (Math.abs(textView.getTextSize() - size) > 0.1F)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static void layoutView(View child, float x, float y, float width, float height) {
        // Sizes are at least 1px even when the computed value rounds to 0.
        int roundedWidth = Math.max(1, Math.round(width));
        int roundedHeight = Math.max(1, Math.round(height));
        int roundedLeft = Math.round(x);
        int roundedTop = Math.round(y);

        ViewGroup.LayoutParams rawParams = child.getLayoutParams();
        if (rawParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rawParams;
            // Returns early when the params already match, so a measure pass with unchanged
            // geometry does not call setLayoutParams and request yet another layout.
            if (params.width == roundedWidth && params.height == roundedHeight
                    && params.leftMargin == roundedLeft && params.topMargin == roundedTop)
                return;
        }
        // Position is carried by margins; FrameLayout's default gravity measures them from the
        // top-left.
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(roundedWidth, roundedHeight);
        newParams.leftMargin = roundedLeft;
        newParams.topMargin = roundedTop;
        child.setLayoutParams(newParams);
    }
}
