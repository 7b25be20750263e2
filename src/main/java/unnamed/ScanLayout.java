/*
 * Builds and lays out a book-scanning screen. A full-screen camera preview sits at the bottom,
 * with a scrollable photo, an editable translation, the original page, a scan overlay and a
 * thumbnail stacked above it. Floating hint, status and tab controls sit at the top, and a control
 * bar and a keyboard-close button sit at the bottom. The constructor routes clicks and status
 * messages to a BookScanner, whose snapshot() state then drives visibility, the spinner and the
 * blurred backdrop. onMeasure places the floating controls around the window insets and records
 * statusBottomLimit, which updateKeyboardLayout combines with IME state to fit the translation and
 * buttons above the soft keyboard. close() shuts the scanner, editor and camera down once.
 */
package unnamed;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * A FrameLayout, so later-added children draw above earlier ones. AutoCloseable so the owner can
 * release the scanner, editor and camera through close().
 */
public final class ScanLayout extends FrameLayout implements AutoCloseable {
    public final MainActivity activity;
    public final UiFactory viewFactory;
    /**
     * Its previewView is the first child added, so every other view draws above the camera image.
     */
    public final BookCameraController cameraView;
    /**
     * Backdrop installed as this layout's background by updateBackground. It holds a small blurred
     * copy of a page bitmap, built by setBlurBitmap.
     */
    public final ImageBlurDrawable blurDrawable;
    public final ImageView photoView;
    public final ScrollView photoScroll;
    public final ScrollView translationScroll;
    /**
     * Hosted inside translationScroll. The constructor gives it a pendingRunnable that refreshes
     * the scanner's controls and then the keyboard layout.
     */
    public final EditableOverlayView translationView;
    public final ImageView originalView;
    public final ScrollView originalScroll;
    public final ScanOverlayView overlayView;
    public final ImageView thumbnailView;
    public final TextView sampleButton;
    public final LinearLayout hintRow;
    public final AutoSaveToggle bookIcon;
    public final TextView statusText;
    public final AnimatedDrawable spinnerDrawable;
    public final ValueAnimator spinAnimator;
    public final ControlBar controlBar;
    public final FloatingActionView leftButton;
    public final FloatingActionView centerButton;
    public final FloatingActionView rightButton;
    public final LinearLayout modeSwitch;
    public final TextView originalTab;
    public final TextView translatedTab;
    public final TextView closeKeyboardButton;
    /**
     * Assigned last in the constructor. The lambdas set up earlier read this field when they run
     * rather than when they are created.
     */
    public BookScanner scanController;
    
    public PageLease callback;
    /**
     * Handed to each FloatingLayout helper that computes the positions of the top and close-button
     * controls.
     */
    public LayoutConfig layoutConfig;
    /**
     * When true, controls that would be VISIBLE become INVISIBLE instead, so they keep their space
     * in the layout.
     */
    public boolean suspended;
    /**
     * Chooses between the mode tabs (true) and the hint row (false). While true, taps on the
     * overlay also open the translated page.
     */
    public boolean panelVisible;
    /**
     * True while the keyboard crowds the screen. In that state the status text is hidden and the
     * close button is moved to the top.
     */
    public boolean keyboardRaised;
    /**
     * Visibility the status text gets back when keyboardRaised turns false again.
     */
    public int statusSavedVisibility = View.VISIBLE;
    /**
     * On API 30 and above this is set by the insets listener; below that, updateKeyboardLayout
     * recomputes it.
     */
    public boolean imeVisible;
    /**
     * Set by onMeasure to the lowest edge of the top floating controls plus a 10dp gap. While it
     * is still 0, updateKeyboardLayout falls back to content top plus 34dp.
     */
    public int statusBottomLimit;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    /**
     * Bottom of the combined system-bar and IME insets, recorded on API 30 and above.
     */
    public int navBarHeight;
    /**
     * A negative value means getContentTop uses insetTop.
     */
    public int overrideTopY = -1;
    public int reservedWidth;
    
    /**
     * Registered only while this view is attached. It reruns the keyboard layout after every
     * global layout pass, for example when the IME changes the window.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // While the layout is hidden or has no size, screen positions and heights would give
            // meaningless keyboard margins.
            if (getVisibility() != VISIBLE || getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            updateKeyboardLayout();
        }
    };
    
    /**
     * Children are added in z-order: preview, photo scroll, translation scroll, original scroll,
     * overlay, thumbnail, hint row, status text, control bar, mode switch, close-keyboard button.
     */
    public ScanLayout(MainActivity activity) {
        super(activity);
        this.activity = activity;
        this.viewFactory = new UiFactory(activity, 1);
        setBackgroundColor(Color.BLACK);
        // Camera status messages reach the status text through the scanner's setStatus rather than
        // directly.
        this.cameraView = new BookCameraController(activity, message -> this.scanController.setStatus((String) message));
        // Book mode is forced on. If the camera is already running, startCamera is called again so
        // the mode applies to it.
        if (!this.cameraView.bookMode) {
            this.cameraView.bookMode = true;
            if (this.cameraView.running) {
                this.cameraView.startCamera();
            }
        }
        addView(this.cameraView.previewView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Given shownImageRect as a callback, so the drawable can ask where the shown image
        // currently lies.
        this.blurDrawable = new ImageBlurDrawable(this::shownImageRect);
        this.photoView = new ImageView(activity);
        this.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.photoView.setBackgroundColor(Color.TRANSPARENT);
        // Tapping the photo opens the translated page.
        this.photoView.setOnClickListener(v -> this.scanController.showPage(true));
        this.photoScroll = new ScrollView(activity);
        this.photoScroll.setBackgroundColor(Color.TRANSPARENT);
        // Without fill-viewport the photo keeps its own height and can scroll past the viewport.
        this.photoScroll.setFillViewport(false);
        this.photoScroll.addView(this.photoView,
                new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        addView(this.photoScroll, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        this.photoView.setVisibility(GONE);
        // Scrolling moves the image on screen, so the background choice is rechecked on each
        // scroll change.
        this.photoScroll.setOnScrollChangeListener((scroll, x, y, oldX, oldY) -> updateBackground());
        this.translationScroll = new ScrollView(activity);
        this.translationScroll.setFillViewport(true);
        this.translationScroll.setBackgroundColor(0xFFFFFCF7);
        // With adjustViewBounds and FIT_START, this image takes the height that matches its aspect
        // ratio and is anchored at the top. It is handed to the editable overlay.
        final var mirror = new ImageView(activity);
        mirror.setAdjustViewBounds(true);
        mirror.setScaleType(ImageView.ScaleType.FIT_START);
        this.translationView = new EditableOverlayView(activity, mirror,
                text -> this.scanController.setStatus(text));
        // Controls are refreshed first, and the keyboard layout second, so the layout sees the
        // updated state.
        this.translationView.pendingRunnable = () -> {
            this.scanController.refreshControls();
            updateKeyboardLayout();
        };
        this.translationScroll.addView(this.translationView, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Starting padding only. updateKeyboardLayout later replaces it with the insets plus 14dp
        // on each side.
        this.translationScroll.setPadding(dp(14), 0, dp(14), 0);
        // With clipping off, the translation can scroll into the padding area instead of being cut
        // at its edge.
        this.translationScroll.setClipToPadding(false);
        addView(this.translationScroll, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        this.translationScroll.setVisibility(GONE);
        this.originalView = new ImageView(activity);
        this.originalView.setAdjustViewBounds(true);
        this.originalView.setScaleType(ImageView.ScaleType.FIT_START);
        this.originalView.setOnClickListener(v -> this.scanController.showPage(true));
        this.originalScroll = new ScrollView(activity);
        this.originalScroll.setFillViewport(false);
        // The scroll bar is hidden and padding is not clipped, so the page shows through the
        // bottom padding that onMeasure sets.
        this.originalScroll.setClipToPadding(false);
        this.originalScroll.setVerticalScrollBarEnabled(false);
        this.originalScroll.setOnScrollChangeListener((scroll, x, y, oldX, oldY) -> updateBackground());
        this.originalScroll.addView(this.originalView, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        this.originalView.setVisibility(GONE);
        this.originalScroll.setVisibility(GONE);
        addView(this.originalScroll, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        this.overlayView = new ScanOverlayView(activity);
        addView(this.overlayView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Starts hidden. onMeasure recomputes its position below the top controls and its size.
        this.thumbnailView = new ImageView(activity);
        this.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.thumbnailView.setBackgroundColor(0xEEFFFAF0);
        this.thumbnailView.setPadding(dp(3), dp(3), dp(3), dp(3));
        this.thumbnailView.setVisibility(GONE);
        FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(
                dp(160), dp(112), Gravity.TOP | Gravity.START);
        thumbnailParams.leftMargin = dp(14);
        thumbnailParams.topMargin = dp(76);
        addView(this.thumbnailView, thumbnailParams);
        // Overlay taps act only while the result tabs are shown.
        this.overlayView.setOnClickListener(v -> {
            if (this.panelVisible) {
                this.scanController.showPage(true);
            }
        });
        // First hint-row child. onMeasure shows it only while the scanner reports a live camera.
        this.sampleButton = this.viewFactory.createLabel("拍摄示例",
                13f, Color.WHITE, 0);
        this.sampleButton.setPadding(dp(12), dp(8), dp(12), dp(8));
        this.sampleButton.setBackground(UiFactory.roundedBackground(
                0xBB291E17, dp(12)));
        this.hintRow = new LinearLayout(activity);
        this.hintRow.setGravity(Gravity.CENTER_VERTICAL);
        this.hintRow.addView(this.sampleButton);
        // Second hint-row child. onMeasure reads it at index 1 when it splits the row.
        this.bookIcon = new AutoSaveToggle(activity, "book");
        LinearLayout.LayoutParams bookParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        bookParams.leftMargin = dp(8);
        this.hintRow.addView(this.bookIcon, bookParams);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.START);
        hintParams.setMargins(dp(14), dp(20), dp(14), 0);
        addView(this.hintRow, hintParams);
        // Later text changes go through setStatusText, which also keeps the content description
        // and visibility in step.
        this.statusText = this.viewFactory.createLabel("正在识别书页",
                12f, Color.WHITE, 0);
        this.statusText.setSingleLine(true);
        this.statusText.setEllipsize(TextUtils.TruncateAt.END);
        this.statusText.setPadding(dp(12), dp(6), dp(12), dp(6));
        this.statusText.setBackground(UiFactory.roundedBackground(
                0xBB291E17, dp(24)));
        // A polite live region lets screen readers announce status changes without interrupting
        // the user.
        this.statusText.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        // Drawn as the status text's left compound drawable while spinAnimator rotates it.
        this.spinnerDrawable = new AnimatedDrawable(dp(12));
        this.statusText.setCompoundDrawablePadding(dp(6));
        // One full turn every 900 ms, repeated forever at constant speed because the interpolator
        // is linear. updateSpinner and stopSpinner start and stop it.
        this.spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        this.spinAnimator.setDuration(900L);
        this.spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.spinAnimator.setInterpolator(new LinearInterpolator());
        this.spinAnimator.addUpdateListener(animation ->
                this.spinnerDrawable.setRotation((float) animation.getAnimatedValue()));
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END);
        statusParams.setMargins(dp(14), dp(18), dp(14), 0);
        addView(this.statusText, statusParams);
        // The bar receives three actions: a CameraActionRunnable on this layout, the scanner's
        // retake, and the scanner's main-button handler.
        this.controlBar = new ControlBar(activity,
                () -> new CameraActionRunnable(this, 6).run(),
                () -> this.scanController.retake(),
                () -> this.scanController.onMainButton());
        this.leftButton = this.controlBar.leftButton;
        this.centerButton = this.controlBar.centerButton;
        this.rightButton = this.controlBar.rightButton;
        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Base margin only. updateKeyboardLayout adds the bottom inset and the keyboard height to
        // it.
        controlParams.bottomMargin = dp(8);
        addView(this.controlBar, controlParams);
        this.modeSwitch = new LinearLayout(activity);
        this.modeSwitch.setPadding(dp(3), dp(3), dp(3), dp(3));
        this.modeSwitch.setBackground(UiFactory.roundedBackground(
                0xCC49382D, dp(24)));
        // Both tabs call updateBackground because switching pages changes which scroll is visible,
        // and the blur depends on that.
        this.originalTab = createTabButton(() -> {
            this.scanController.showPage(false);
            updateBackground();
        }, "原图");
        this.translatedTab = createTabButton(() -> {
            this.scanController.showPage(true);
            updateBackground();
        }, "译文");
        // Zero width with equal weights splits the switch's width evenly between the two tabs.
        this.modeSwitch.addView(this.originalTab, new LinearLayout.LayoutParams(
                0, MATCH_PARENT, 1f));
        this.modeSwitch.addView(this.translatedTab, new LinearLayout.LayoutParams(
                0, MATCH_PARENT, 1f));
        // Starting size. onMeasure widens the switch to fit both labels and raises its height to
        // fit the font.
        FrameLayout.LayoutParams switchParams = new FrameLayout.LayoutParams(
                dp(112), dp(30), Gravity.TOP | Gravity.START);
        switchParams.topMargin = dp(18);
        switchParams.leftMargin = dp(14);
        addView(this.modeSwitch, switchParams);
        this.modeSwitch.setVisibility(GONE);
        // Reuses the tab styling and then overrides padding, colour and background. Focus is
        // cleared before the IME is hidden, so the editor also leaves its editing state.
        this.closeKeyboardButton = createTabButton(() -> {
            this.translationView.clearFocus();
            ImeHelper.hideKeyboard(this.translationView);
        }, "收起键盘");
        this.closeKeyboardButton.setPadding(dp(14), 0, dp(14), 0);
        this.closeKeyboardButton.setTextColor(Color.WHITE);
        this.closeKeyboardButton.setBackground(UiFactory.rippleBackground(
                0xDD49382D, dp(22), 0x33FFF6E6));
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                WRAP_CONTENT, dp(48), Gravity.BOTTOM | Gravity.END);
        closeParams.rightMargin = dp(14);
        closeParams.bottomMargin = dp(12);
        addView(this.closeKeyboardButton, closeParams);
        this.closeKeyboardButton.setVisibility(GONE);
        // Stores the system-bar insets for margins and padding. On API 30 and above it also
        // records IME visibility and the combined bottom inset. The insets are returned
        // unconsumed, so children still receive them.
        setOnApplyWindowInsetsListener((view, windowInsets) -> {
            var insets = InsetsCompat.systemBars(windowInsets);
            setInsets(
                    insets.left,
                    insets.top,
                    insets.right,
                    insets.bottom);
            if (Build.VERSION.SDK_INT >= 30) {
                this.imeVisible = windowInsets.isVisible(WindowInsets.Type.ime());
                this.navBarHeight = InsetsCompat.systemBarsAndIme(windowInsets).bottom;
            }
            return windowInsets;
        });
        // Created once every view exists, with this layout passed in through the adapter. It then
        // shows its intro and queues a PageWorker on its save executor.
        this.scanController = new BookScanner(activity,
                new LiveSessionAdapter(6, this));
        this.scanController.showIntro();
        this.scanController.saveExecutor.execute(new PageWorker(this.scanController, 0));
    }
    
    /**
     * The mode switch shows only while panelVisible and the hint row only while it is false. The
     * status text is gone while keyboardRaised or while its text is empty.
     */
    public final void updateVisibility() {
        int vis = suspended ? View.INVISIBLE : View.VISIBLE;
        this.modeSwitch.setVisibility(this.panelVisible ? vis : GONE);
        this.hintRow.setVisibility(this.panelVisible ? GONE : vis);
        this.statusText.setVisibility(this.keyboardRaised || this.statusText.getText().length() == 0 ? GONE : vis);
    }
    
    /**
     * Shows or hides the result tabs in place of the hint row.
     */
    public final void setResultVisible(boolean visible) {
        this.panelVisible = visible;
        updateVisibility();
    }

    /**
     * Ends text editing: the edited translation loses focus and the layout leaves keyboard mode.
     */
    public final void finishEditing() {
        this.translationView.clearFocus();
        this.keyboardRaised = false;
        updateKeyboardLayout();
        updateVisibility();
    }

    /**
     * Converts dp to whole pixels with rounding. For example, at density 2.75, dp(14) =
     * round(38.5) = 39.
     */
    public final int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
    
    /**
     * Puts the photo into top-anchored, full-width, scrollable form. The bottom padding lets the
     * end of the image scroll clear of the control bar, and padding is not clipped so the photo
     * shows under it.
     */
    public final void updatePhotoLayout() {
        this.photoScroll.setFillViewport(false);
        this.photoView.setAdjustViewBounds(true);
        this.photoView.setScaleType(ImageView.ScaleType.FIT_START);
        this.photoView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        this.photoView.setPadding(0, 0, 0, 0);
        this.photoScroll.setPadding(this.insetLeft, 0, this.insetRight, computeBottomPadding());
        this.photoScroll.setClipToPadding(false);
    }
    
    /**
     * An 18dp gap, plus the control-bar height (at least 64dp), plus the bottom inset. At density
     * 2 with a 100px bar and a 48px inset: 36 + max(128, 100) + 48 = 212. Before the bar is
     * measured its height reads 0, so the 64dp floor applies.
     */
    public final int computeBottomPadding() {
        return dp(18) + Math.max(dp(64), this.controlBar.getMeasuredHeight()) + this.insetBottom;
    }
    
    public final int getContentTop() {
        return this.overrideTopY >= 0 ? this.overrideTopY : this.insetTop;
    }
    
    /**
     * On API 30 and above it goes through the insets controller; when that controller is null,
     * nothing is changed. Below API 30 the visibility flags are written only if they actually
     * change.
     */
    public final void setLightSystemBars(boolean light) {
        View decorView = this.activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController controller = decorView.getWindowInsetsController();
            if (controller != null) {
                SystemBarsHelper.setAppearance(controller, light ? 24 : 0);
                return;
            }
        } else {
            int flags = decorView.getSystemUiVisibility();
            // 0x2010: light status bar and light navigation bar flags
            int updated = light ? flags | 0x2010 : flags & ~0x2010;
            if (flags != updated) {
                decorView.setSystemUiVisibility(updated);
            }
        }
    }
    
    /** Where the shown photo or original page lies in this layout; empty when neither is shown. */
    public final RectF shownImageRect() {
        // The photo scroll wins when visible; otherwise the original page is used.
        boolean photo = this.photoScroll.getVisibility() == VISIBLE;
        ScrollView scroll = photo ? this.photoScroll : this.originalScroll;
        ImageView image = photo ? this.photoView : this.originalView;
        RectF rect = new RectF();
        Drawable drawable = image.getDrawable();
        // An empty rect is returned when the chosen scroll is hidden or holds no drawable.
        if (scroll.getVisibility() != VISIBLE || drawable == null) {
            return rect;
        }
        // The drawable's intrinsic bounds are mapped through the image matrix, which carries the
        // scale type. They are then shifted into this layout's coordinates: scroll position, minus
        // scroll offset, plus image position and padding. For example, a mapped top of 0 inside a
        // scroll at top 0 scrolled by 300 ends at -300.
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        image.getImageMatrix().mapRect(rect);
        rect.offset(scroll.getLeft() - scroll.getScrollX() + image.getLeft() + image.getPaddingLeft(),
                scroll.getTop() - scroll.getScrollY() + image.getTop() + image.getPaddingTop());
        return rect;
    }

    public final void updateBackground() {
        boolean translationVisible = this.translationScroll.getVisibility() == VISIBLE;
        // The blur backdrop is used only when all of these hold: the translation is hidden, the
        // camera is not live, a live blur image exists, and the photo or the original page is
        // visible. Otherwise a solid colour is set.
        if (!translationVisible && !this.scanController.snapshot().liveCamera
                && this.blurDrawable.image != null && !this.blurDrawable.image.isRecycled()
                && (this.photoScroll.getVisibility() == VISIBLE
                || this.originalScroll.getVisibility() == VISIBLE)) {
            // The drawable is reinstalled only when it is not already the background.
            if (getBackground() != this.blurDrawable) setBackground(this.blurDrawable);
            return;
        }
        setBackgroundColor(translationVisible ? 0xFFFFFCF7
                : Color.BLACK);
    }
    
    public final void setInsets(int left, int top, int right, int bottom) {
        // Identical insets return early, so repeated insets callbacks do not request another
        // layout.
        if (this.insetLeft == left && this.insetTop == top && this.insetRight == right && this.insetBottom == bottom) {
            return;
        }
        this.insetLeft = left;
        this.insetTop = top;
        this.insetRight = right;
        this.insetBottom = bottom;
        requestLayout();
    }
    
    /**
     * text must not be null, because replace would throw. The shortened text also becomes the
     * content description.
     */
    public final void setStatusText(String text) {
        text = text.replace("原图已就绪，正在翻译", "正在翻译");
        this.statusText.setText(text);
        this.statusText.setContentDescription(text);
        int visibility = text.isEmpty() ? View.GONE : View.VISIBLE;
        // While keyboardRaised, the new visibility is saved instead of shown, so
        // updateKeyboardLayout restores it once the crowding ends.
        if (this.keyboardRaised) {
            this.statusSavedVisibility = visibility;
        }
        updateVisibility();
    }
    
    /**
     * Finds where the keyboard top lies, then places the control bar, the close button and the
     * translation scroll so the edited text stays above the keyboard. It is called from onMeasure,
     * the global layout listener, finishEditing and the editor's pendingRunnable.
     */
    public final void updateKeyboardLayout() {
        int[] loc = new int[2];
        View view = this;
        view.getLocationOnScreen(loc);
        // Screen y of this layout's bottom edge. Keyboard height is measured up from here.
        int viewBottom = loc[1] + view.getHeight();
        int keyboardBottom;
        int kbHeight;
        boolean imeReallyVisible;
        // On API 30 and above the keyboard top is the window bottom minus the combined
        // bars-and-IME inset. For example, 2400 - 900 = 1500, which gives kbHeight 900 against a
        // view bottom at 2400. With no IME, keyboardBottom equals viewBottom and the height
        // becomes 0.
        if (Build.VERSION.SDK_INT >= 30) {
            if (imeVisible) {
                Rect rect = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
                keyboardBottom = rect.bottom - navBarHeight; 
            } else {
                keyboardBottom = viewBottom;
            } 
        } else {
            // Below API 30 the visible display frame shrinks when the IME opens. The IME counts as
            // visible only if the editor has focus and the larger of the frame gap and the IME
            // inset strip exceeds 100dp, which filters out small gaps such as a navigation bar.
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            View decorView = activity.getWindow().getDecorView();
            int[] decorLoc = new int[2];
            decorView.getLocationOnScreen(decorLoc);
            int decorBottom = decorLoc[1] + decorView.getHeight();
            WindowInsets rootInsets = decorView.getRootWindowInsets();
            int navBottom = (InsetsCompat.systemBarsAndIme(rootInsets)).bottom;
            int navStripH = navBottom - (InsetsCompat.systemBars(rootInsets)).bottom;
            kbHeight = decorBottom - rect.bottom;
            imeReallyVisible = translationView.hasFocus() && Math.max(kbHeight, navStripH) > dp(100);
            imeVisible = imeReallyVisible;
            keyboardBottom = imeVisible ? rect.bottom : viewBottom;
        }
        boolean editing = scanController.snapshot().editing;
        // The keyboard is handled only while editing, with the translation visible and the IME
        // shown. In every other case kbHeight is 0 and the ordinary insets are used.
        boolean keyboardActive = editing && translationScroll.getVisibility() == VISIBLE && imeVisible;
        // Clamped at 0 for the case where the view already ends above the keyboard top.
        kbHeight = keyboardActive ? Math.max(0, viewBottom - keyboardBottom) : 0;
        // The bottom inset is dropped while the keyboard is active because kbHeight, measured from
        // the view's own bottom, already covers that strip.
        int bottomInset = keyboardActive ? 0 : insetBottom;
        // Same as computeBottomPadding, but with insetBottom swapped for bottomInset.
        int listBottomPadding = computeBottomPadding() - insetBottom + bottomInset;
        var controlBarParams = (FrameLayout.LayoutParams) this.controlBar.getLayoutParams();
        // Keeps the control bar just above the keyboard. setLayoutParams requests a layout, so it
        // is called only when the margin actually changes; this method also runs from onMeasure
        // and on every layout pass.
        int desiredControlBottomMargin = dp(8) + bottomInset + kbHeight;
        if (controlBarParams.bottomMargin != desiredControlBottomMargin) {
            controlBarParams.bottomMargin = desiredControlBottomMargin;
            this.controlBar.setLayoutParams(controlBarParams);
        }
        var closeKeyboardParams = (FrameLayout.LayoutParams) this.closeKeyboardButton.getLayoutParams();
        // Bottom margin that places the close button 16dp above the control bar when the button
        // sits at the bottom.
        int controlBottom = dp(16) + Math.max(dp(64), this.controlBar.getMeasuredHeight()) + bottomInset + kbHeight;
        int statusBarLimit = statusBottomLimit > 0 ? statusBottomLimit : getContentTop() + dp(34);
        int topFloatBottom = listBottomPadding;
        // With the keyboard up, the list's bottom clearance must also leave 10dp above the close
        // button.
        if (keyboardActive) {
            int closeBtnTop = controlBottom - kbHeight + closeKeyboardParams.height;
            topFloatBottom = Math.max(listBottomPadding, closeBtnTop + dp(10));
        }
        View focused = this.translationView.findFocus();
        // Line height of the focused EditText, or 0 when focus is elsewhere. With 0, only a
        // negative free height counts as crowded.
        int lineHeight = (focused instanceof EditText) ? ((EditText) focused).getLineHeight() : 0;
        var modeSwitchParams = (FrameLayout.LayoutParams) this.modeSwitch.getLayoutParams();
        var closeButton = this.closeKeyboardButton;
        // Checks whether the switch and the close button fit side by side within the insets and
        // the two 14dp margins.
        boolean closeFitsNextToSwitch = (modeSwitchParams.width + closeButton.getMeasuredWidth())
                <= getWidth() - this.insetLeft - this.insetRight - dp(28);
        // Crowded when the keyboard is active, the switch is visible and the close button fits
        // beside it, and either it is already raised or less than one text line fits. For example,
        // 2400 - 900 - 300 - 1150 = 50 < 60 is crowded. Once raised, it stays raised while the
        // other conditions hold.
        boolean keyboardCrowded = keyboardActive && this.modeSwitch.getVisibility() == VISIBLE
                && closeFitsNextToSwitch
                && (keyboardRaised
                || (getHeight() - kbHeight - topFloatBottom - statusBarLimit) < lineHeight);
        // On each change of state, the status visibility is saved and hidden, or restored.
        if (keyboardCrowded != this.keyboardRaised) {
            if (keyboardCrowded) {
                this.statusSavedVisibility = this.statusText.getVisibility();
                this.statusText.setVisibility(GONE);
            } else {
                this.statusText.setVisibility(this.statusSavedVisibility);
            }
            this.keyboardRaised = keyboardCrowded;
        }
        // When crowded, the close button moves to the top end at a slot from
        // FloatingLayout.topFor. Otherwise it sits at the bottom end above the control bar.
        int closeGravity = (keyboardCrowded ? Gravity.TOP : Gravity.BOTTOM) | Gravity.END;
        int closeTop = 0;
        if (keyboardCrowded) {
            closeTop = FloatingLayout.topFor(this.layoutConfig,
                    getWidth() - this.insetRight - dp(14) - closeButton.getMeasuredWidth(),
                    closeButton.getMeasuredWidth(), closeKeyboardParams.height, getContentTop(), dp(10));
        }
        int closeBottom = keyboardCrowded ? 0 : controlBottom;
        if (closeKeyboardParams.gravity != closeGravity || closeKeyboardParams.topMargin != closeTop || closeKeyboardParams.bottomMargin != closeBottom) {
            closeKeyboardParams.gravity = closeGravity;
            closeKeyboardParams.topMargin = closeTop;
            closeKeyboardParams.bottomMargin = closeBottom;
            closeButton.setLayoutParams(closeKeyboardParams);
        }
        // The close button shows only while the keyboard is active.
        closeButton.setVisibility(keyboardActive ? VISIBLE : GONE);
        // When crowded, the translation's top limit must clear both the mode switch and the close
        // button, each with a 10dp gap.
        if (keyboardCrowded) {
            int translateBottom = dp(10) + modeSwitchParams.topMargin + modeSwitchParams.height;
            int closeBottomEdge = closeTop + closeKeyboardParams.height;
            statusBarLimit = Math.max(translateBottom, dp(10) + closeBottomEdge);
        } else {
            listBottomPadding = topFloatBottom;
        }
        var translationScrollParams = (FrameLayout.LayoutParams) this.translationScroll.getLayoutParams();
        // With the keyboard active, margins shrink the scroll to the band between the top limit
        // and the keyboard, and its vertical padding is removed. Otherwise it is full size with
        // padding, so the content scrolls under the floating controls.
        int desiredScrollTop = keyboardActive ? statusBarLimit : 0;
        int desiredScrollBottom = keyboardActive ? kbHeight + listBottomPadding : 0;
        if (translationScrollParams.topMargin != desiredScrollTop || translationScrollParams.bottomMargin != desiredScrollBottom) {
            translationScrollParams.topMargin = desiredScrollTop;
            translationScrollParams.bottomMargin = desiredScrollBottom;
            this.translationScroll.setLayoutParams(translationScrollParams);
        }
        int scrollPadTop = keyboardActive ? 0 : statusBarLimit;
        int scrollPadBottom = keyboardActive ? 0 : listBottomPadding;
        // Horizontal padding is always the inset plus 14dp. Padding is rewritten only when some
        // side differs.
        if (this.translationScroll.getPaddingLeft() != this.insetLeft + dp(14) || this.translationScroll.getPaddingRight() != this.insetRight + dp(14) || this.translationScroll.getPaddingTop() != scrollPadTop || this.translationScroll.getPaddingBottom() != scrollPadBottom) {
            this.translationScroll.setPadding(this.insetLeft + dp(14), scrollPadTop, this.insetRight + dp(14), scrollPadBottom);
        }
    }
    
    /**
     * Builds a centred, focusable label with a rounded ripple background. Clicks run onClick, and
     * the clicked view is ignored.
     */
    public final TextView createTabButton(Runnable onClick, String text) {
        TextView button = this.viewFactory.createLabel(text,
                14f, 0xFF3D281B, 0);
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        button.setFocusable(true);
        button.setBackground(UiFactory.rippleBackground(Color.TRANSPARENT,
                dp(15), 0x22FFFFFF));
        button.setOnClickListener(ignored -> onClick.run());
        return button;
    }
    
    /**
     * Cancels the rotation and removes the spinner drawable, each only when it is present.
     */
    public final void stopSpinner() {
        if (this.spinAnimator.isStarted()) this.spinAnimator.cancel();
        if (this.statusText.getCompoundDrawables()[0] != null) {
            this.statusText.setCompoundDrawables(null, null, null, null);
        }
    }
    
    /**
     * The spinner runs only while the scanner is recognizing and active, and is not closed, live
     * or failed. Repeat calls while it is running change nothing.
     */
    public final void updateSpinner() {
        BookScanner scanner = this.scanController;
        if (scanner.snapshot().recognizing && scanner.snapshot().active
                && !scanner.snapshot().closed && !scanner.snapshot().liveCamera
                && !scanner.snapshot().failed) {
            if (!this.spinAnimator.isStarted()) {
                this.statusText.setCompoundDrawables(this.spinnerDrawable, null, null, null);
                this.spinAnimator.start();
            }
            return;
        }
        stopSpinner();
    }

    /**
     * shadowBitmap records which source the blur was built from, so the same live source returns
     * early. A null or recycled source just clears the blur. Otherwise the source is shrunk so its
     * longer side is at most 128px, tinted and blurred.
     */
    public final void setBlurBitmap(Bitmap bitmap) {
        ImageBlurDrawable blur = this.blurDrawable;
        if (blur.shadowBitmap == bitmap && blur.image != null && !blur.image.isRecycled()) {
            return;
        }
        // Before a new blur is built, any installed backdrop is replaced by a solid colour and the
        // old blurred image is recycled.
        clearBlur();
        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap old = blur.image;
            blur.image = null;
            blur.shadowBitmap = null;
            blur.gradientColor = 0xFFFFFCF7;
            if (old != null) {
                old.recycle();
            }
            blur.invalidateSelf();
            return;
        }
        if (blur.shadowBitmap == bitmap && blur.image != null && !blur.image.isRecycled()) {
            return;
        }
        // For example, 3000x2000 gives scale 128/3000, so the result is 128x85 (85.33 rounded).
        // Smaller sources keep scale 1. Each side is at least 1 pixel.
        float scale = Math.min(1f, 128f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int tint;
        try {
            Canvas canvas = new Canvas(small);
            // Filtered scaling smooths the downsample before the blur.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] src = new int[width * height];
            int[] tmp = new int[src.length];
            small.getPixels(src, 0, width, 0, 0, width, height);
            int[] sampleR = new int[width];
            int[] sampleG = new int[width];
            int[] sampleB = new int[width];
            // Tint comes from the median colour of the bottom pixel row
            int sourceOffset = (height - 1) * width;
            int i;
            for (i = 0; i < width; i++) {
                int pixel = src[sourceOffset + i];
                sampleR[i] = (pixel >>> 16) & 0xFF;
                sampleG[i] = (pixel >>> 8) & 0xFF;
                sampleB[i] = pixel & 0xFF;
            }
            // An opaque colour built from the per-channel medians.
            tint = 0xFF000000 | (ImageBlurDrawable.median(sampleR) << 16)
                    | (ImageBlurDrawable.median(sampleG) << 8) | ImageBlurDrawable.median(sampleB);
            // Each iteration blurs src into tmp and then tmp back into src with the flag flipped,
            // so after three iterations the result is back in src.
            for (i = 0; i < 3; i++) {
                ImageBlurDrawable.boxBlur(src, tmp, width, height, true);
                ImageBlurDrawable.boxBlur(tmp, src, width, height, false);
            }
            small.setPixels(src, 0, width, 0, 0, width, height);
        } catch (RuntimeException e) {
            small.recycle();
            throw e;
        }
        // The new image is swapped in before the old one is recycled, so the drawable never holds
        // a recycled bitmap. It is then invalidated so it redraws.
        Bitmap old = blur.image;
        blur.image = small;
        blur.shadowBitmap = bitmap;
        blur.gradientColor = tint;
        if (old != null) {
            old.recycle();
        }
        blur.invalidateSelf();
    }

    /**
     * The solid background is applied only while the blur drawable is installed. The blurred image
     * is then dropped and recycled, and the tint is reset.
     */
    public final void clearBlur() {
        ImageBlurDrawable blur = this.blurDrawable;
        if (getBackground() == blur) {
            setBackgroundColor(this.translationScroll.getVisibility() == VISIBLE
                    ? 0xFFFFFCF7 : Color.BLACK);
        }
        Bitmap old = blur.image;
        blur.image = null;
        blur.shadowBitmap = null;
        blur.gradientColor = 0xFFFFFCF7;
        if (old != null) {
            old.recycle();
        }
        blur.invalidateSelf();
    }

    /**
     * Clears the blur only when this view's bitmap is the blur's source and the blur image is
     * still live. Drawables other than BitmapDrawable are ignored.
     */
    public final void clearBlurIfShowing(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (this.blurDrawable.shadowBitmap == bitmap && this.blurDrawable.image != null
                && !this.blurDrawable.image.isRecycled()) {
            clearBlur();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow. requestApplyInsets makes the insets
        // listener run, and the spinner resumes if recognition is under way.
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        requestApplyInsets();
        updateSpinner();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        // The listener is removed, the keyboard hidden and the spinner stopped before the
        // superclass detaches.
        getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        ImeHelper.hideKeyboard(this);
        stopSpinner();
        super.onDetachedFromWindow();
    }
    
    /**
     * Places each floating child by setting its margins before the FrameLayout measures.
     * Visibility is settled first because the sizes below depend on it.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.AT_MOST;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = Math.max(0, width - this.insetLeft - this.insetRight);
        int controlWidth = Math.max(0, availableWidth - dp(28));
        boolean showSampleBtn = this.scanController.snapshot().liveCamera;
        this.sampleButton.setVisibility(showSampleBtn ? VISIBLE : GONE);
        updateVisibility();
        int hintVisibleCount = 0;
        int hintValidWidth = 0;
        // Each visible hint child is measured unconstrained, and the widths are summed with an 8dp
        // gap between neighbours.
        for (int childIndex = 0; childIndex < this.hintRow.getChildCount(); childIndex++) {
            View child = this.hintRow.getChildAt(childIndex);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            hintValidWidth += child.getMeasuredWidth() + (hintVisibleCount == 0 ? 0 : dp(8));
            hintVisibleCount++;
        }
        int hintChildWidth = -1;
        // With two visible children, splitGap may return a gap for a single row. A non-negative
        // result becomes the second child's left margin; otherwise the value stays -1.
        if (hintVisibleCount == 2) {
            hintChildWidth = FloatingLayout.splitGap(this.layoutConfig, this.insetLeft + dp(14),
                    width - this.insetRight - dp(14),
                    this.hintRow.getChildAt(0).getMeasuredWidth(),
                    this.hintRow.getChildAt(1).getMeasuredWidth(), dp(8));
        }
        // The row stacks only when no gap was found and the summed width exceeds controlWidth. For
        // example, 600 + 22 + 500 = 1122 > 1000 stacks.
        boolean hintStacked = hintChildWidth < 0 && hintValidWidth > controlWidth;
        this.hintRow.setOrientation(hintStacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int hintVisIndex = 0;
        for (int childIndex = 0; childIndex < this.hintRow.getChildCount(); childIndex++) {
            View child = this.hintRow.getChildAt(childIndex);
            LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            // hintVisIndex advances only for visible children because of short-circuiting, so only
            // visible children after the first count as later.
            boolean isLaterChild = child.getVisibility() != GONE && hintVisIndex++ > 0;
            childParams.leftMargin = !isLaterChild || hintStacked ? 0 : hintChildWidth >= 0 ? hintChildWidth : dp(8);
            childParams.topMargin = !isLaterChild || !hintStacked ? 0 : dp(6);
        }
        FrameLayout.LayoutParams hintLayoutParams = (FrameLayout.LayoutParams) this.hintRow.getLayoutParams();
        hintLayoutParams.leftMargin = this.insetLeft + dp(14);
        hintLayoutParams.rightMargin = this.insetRight + dp(14);
        this.hintRow.measure(MeasureSpec.makeMeasureSpec(controlWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The top comes from rowTop for a split row, stackTop for a stacked column, and topFor
        // otherwise.
        hintLayoutParams.topMargin = hintChildWidth >= 0
                ? FloatingLayout.rowTop(this.layoutConfig, this.hintRow.getMeasuredHeight(), getContentTop(), dp(10))
                : hintStacked ? FloatingLayout.stackTop(this.layoutConfig, getContentTop(), dp(10))
                : FloatingLayout.topFor(this.layoutConfig, hintLayoutParams.leftMargin, this.hintRow.getMeasuredWidth(),
                this.hintRow.getMeasuredHeight(), getContentTop(), dp(10));
        FrameLayout.LayoutParams modeParams = (FrameLayout.LayoutParams) this.modeSwitch.getLayoutParams();
        // Both labels' widths plus 38dp, at least 112dp and at most controlWidth.
        int modeTextWidth = Math.round(this.originalTab.getPaint().measureText(this.originalTab.getText().toString())
                + this.translatedTab.getPaint().measureText(this.translatedTab.getText().toString()));
        modeParams.width = Math.min(controlWidth, Math.max(dp(112), modeTextWidth + dp(38)));
        Paint.FontMetricsInt fontMetrics = this.originalTab.getPaint().getFontMetricsInt();
        // Tall enough for the font plus 12dp, and never below 30dp.
        modeParams.height = Math.max(dp(30), fontMetrics.bottom - fontMetrics.top + dp(12));
        modeParams.leftMargin = this.insetLeft + dp(14);
        modeParams.topMargin = FloatingLayout.topFor(this.layoutConfig, modeParams.leftMargin, modeParams.width,
                modeParams.height, getContentTop(), dp(10));
        // The floating block is whichever of the mode switch or the hint row is currently shown.
        int floatingWidth = this.panelVisible ? modeParams.width : this.hintRow.getMeasuredWidth();
        int floatingHeight = this.panelVisible ? modeParams.height : this.hintRow.getMeasuredHeight();
        int floatingTop = this.panelVisible ? modeParams.topMargin : hintLayoutParams.topMargin;
        // Width left for the status to the right of that block, after a 40dp allowance.
        int statusLimit = availableWidth - dp(40) - floatingWidth; 
        FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams) this.statusText.getLayoutParams();
        statusParams.leftMargin = this.insetLeft + dp(14);
        statusParams.rightMargin = this.insetRight + dp(14);
        int statusMinRight = width - this.insetRight - dp(14);
        int statusMaxWidth = FloatingLayout.maxWidthLeftOf(this.layoutConfig, statusMinRight, Math.max(0, statusLimit), dp(10));
        // Below 100dp either way, the status takes the full control width and drops under the
        // floating block, but no higher than stackTop. Otherwise it sits at the top end.
        boolean statusCompact = statusLimit < dp(100) || statusMaxWidth < dp(100);
        this.statusText.setMaxWidth(statusCompact ? controlWidth : statusMaxWidth);
        this.statusText.measure(
                MeasureSpec.makeMeasureSpec(controlWidth, widthMode),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        statusParams.topMargin = statusCompact
                ? Math.max(floatingTop + floatingHeight + dp(10), FloatingLayout.stackTop(this.layoutConfig, getContentTop(), dp(10)))
                : FloatingLayout.topFor(this.layoutConfig, width - this.insetRight - dp(14) - this.statusText.getMeasuredWidth(),
                this.statusText.getMeasuredWidth(), this.statusText.getMeasuredHeight(), getContentTop(), dp(10));
        // Lowest edge of the top-floating controls; also the top limit for the keyboard layout.
        this.statusBottomLimit = floatingTop + floatingHeight + dp(10);
        // The limit also clears the status text, but only while that text is visible.
        if (this.statusText.getVisibility() == VISIBLE) {
            this.statusBottomLimit = Math.max(this.statusBottomLimit,
                    statusParams.topMargin + this.statusText.getMeasuredHeight() + dp(10));
        }
        FrameLayout.LayoutParams controlParams = (FrameLayout.LayoutParams) this.controlBar.getLayoutParams();
        controlParams.leftMargin = this.insetLeft;
        controlParams.rightMargin = this.insetRight;
        // The bar gets exactly the width between the left and right insets.
        this.controlBar.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) this.closeKeyboardButton.getLayoutParams();
        closeParams.rightMargin = this.insetRight + dp(14);
        Paint.FontMetricsInt closeFontMetrics = this.closeKeyboardButton.getPaint().getFontMetricsInt();
        // At least 48dp, and taller if the font needs it.
        closeParams.height = Math.max(dp(48), closeFontMetrics.bottom - closeFontMetrics.top + dp(12));
        this.closeKeyboardButton.measure(
                MeasureSpec.makeMeasureSpec(controlWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(closeParams.height, MeasureSpec.EXACTLY));
        this.originalScroll.setPadding(this.insetLeft, 0, this.insetRight, computeBottomPadding());
        FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) this.thumbnailView.getLayoutParams();
        thumbParams.leftMargin = this.insetLeft + dp(14);
        // Placed 12dp below the top controls, with height at 70% of width. For example, 160dp wide
        // gives 112dp tall.
        thumbParams.topMargin = this.statusBottomLimit + dp(12);
        thumbParams.width = Math.min(dp(160), controlWidth);
        thumbParams.height = Math.round(thumbParams.width * 0.7f);
        // The overlay is bounded by the top controls, the 14dp side margins and the bottom
        // padding. It is invalidated only when a bound changes.
        float overlayLeft     = this.insetLeft + dp(14);
        float overlayTop      = statusBottomLimit;
        float overlayRight    = width - this.insetRight - dp(14);
        float overlayBottom   = MeasureSpec.getSize(heightMeasureSpec)
                - computeBottomPadding();
        if (this.overlayView.minLeftBound   != overlayLeft   ||
                this.overlayView.minTopBound    != overlayTop    ||
                this.overlayView.maxRightBound  != overlayRight  ||
                this.overlayView.maxBottomBound != overlayBottom) {
            this.overlayView.minLeftBound   = overlayLeft;
            this.overlayView.minTopBound    = overlayTop;
            this.overlayView.maxRightBound  = overlayRight;
            this.overlayView.maxBottomBound = overlayBottom;
            this.overlayView.invalidate();
        }

        FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) this.photoScroll.getLayoutParams();
        photoParams.topMargin = 0;
        // Padding is rewritten only while the photo is not filling the viewport and a side
        // differs.
        if (!this.photoScroll.isFillViewport() && (
                this.photoScroll.getPaddingLeft() != this.insetLeft || this.photoScroll.getPaddingRight() != this.insetRight || this.photoScroll.getPaddingBottom() != computeBottomPadding())) {
            this.photoScroll.setPadding(this.insetLeft, 0, this.insetRight, computeBottomPadding());
        }
        // Margins changed here take effect in the superclass measure that follows.
        updateKeyboardLayout();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public final void close() {
        if (this.scanController.snapshot().closed) {
            return;
        }
        this.scanController.close();
        this.translationView.close();
        this.cameraView.close();
        stopSpinner();
    }
}
