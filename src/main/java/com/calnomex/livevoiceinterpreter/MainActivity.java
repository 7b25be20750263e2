/*
 * Runs the single screen of a live voice interpreter. onCreate builds every view in code, and
 * pageController switches between a home page, a settings page and two key pages. Status reaches
 * the screen through updateStatus, which maps a kind code to a phase, title and hint. applyStatus
 * then stores the result in lastStatus, and renderStatus, updateTranscriptPanel and
 * updateStartControls redraw from it; refreshStatus replays lastStatus after local changes. The
 * home page has several modes derived from standbyMode, the travel preference and CameraPrefs, and
 * updateTravelMode, updateStreetCapture, updateBackgrounds and applyInsets keep these in step.
 * Starting a session passes through onStartRequested's checks and ends in a screen-capture request
 * whose result starts the foreground service. onStart registers the status receiver and binds the
 * service, and onStop undoes both.
 */
package com.calnomex.livevoiceinterpreter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

import unnamed.ActionClickListener;
import unnamed.ActionRunnable;
import unnamed.ActivityHolder;
import unnamed.ActivityHolder2;
import unnamed.ApiKeyStore;
import unnamed.AppLog;
import unnamed.BackCallbackCompat;
import unnamed.BackInvokedCallback;
import unnamed.BackgroundTaskRunner;
import unnamed.BookScanner;
import unnamed.CallbackSlot;
import unnamed.CameraPrefs;
import unnamed.CameraStateUtils;
import unnamed.ControlView;
import unnamed.CredentialManager;
import unnamed.Credentials;
import unnamed.DeferredAction;
import unnamed.DiagnosticIds;
import unnamed.DiagnosticSession;
import unnamed.DiagnosticUploadDialog;
import unnamed.DiagnosticUploader;
import unnamed.DiagnosticsSupport;
import unnamed.DialogClickListener2;
import unnamed.DialogDismissListener;
import unnamed.DialogStyleListener;
import unnamed.DispatchRunnable5;
import unnamed.DispatchRunnable6;
import unnamed.WriteTask;
import unnamed.ExportLogHandler;
import unnamed.FourViews;
import unnamed.HomeSceneLayout;
import unnamed.HostView;
import unnamed.HttpSupport;
import unnamed.ImeHelper;
import unnamed.InterpreterEventConsumer;
import unnamed.InterpreterHelpers;
import unnamed.InterpreterRunnable;
import unnamed.InterpreterServiceConnection;
import unnamed.InterpreterSettings;
import unnamed.InterpreterStatus;
import unnamed.ItemClickListener2;
import unnamed.KeyEventListener;
import unnamed.KeyState;
import unnamed.KeyStatus;
import unnamed.KeyStoreEvent;
import unnamed.LayoutConfig;
import unnamed.LayoutUtils2;
import unnamed.LiveInterpreterView;
import unnamed.LoadingImageView;
import unnamed.MainActivityTask;
import unnamed.MainClickListener;
import unnamed.MainLayoutListener;
import unnamed.ModeSwitchPanel;
import unnamed.PageLease;
import unnamed.PanelBackHandler;
import unnamed.PanelState;
import unnamed.PermissionCancelListener;
import unnamed.PermissionDialogs;
import unnamed.ProgressWatcher;
import unnamed.RecognizingLanguageView;
import unnamed.RefCountedBitmap;
import unnamed.ReleaseChecker;
import unnamed.RunnableTask;
import unnamed.ScanLayout;
import unnamed.ScrollingTextPanel;
import unnamed.SettingsClickListener;
import unnamed.SettingsPresenter;
import unnamed.SettingsSwitchListener;
import unnamed.ShortcutStore;
import unnamed.SizedBitmapDrawable;
import unnamed.SlideToggleView;
import unnamed.StatusAnimator;
import unnamed.StatusReceiver;
import unnamed.StreetCaptureView;
import unnamed.SwipeDismissLayout;
import unnamed.SwipePanel;
import unnamed.Controller;
import unnamed.TimedTextKey;
import unnamed.TimedToggle;
import unnamed.TranscriptDatabase;
import unnamed.TransitionCanceller;
import unnamed.TravelBackgroundDrawable;
import unnamed.UiFactory;
import unnamed.VersionStamp;
import unnamed.VideoFrameView;
import unnamed.VoiceState;
import unnamed.WindowCompat;
import unnamed.WindowInsetsHandler;

/**
 * Keeps all view references and UI state in public fields, so helper objects built with this
 * activity (through ActivityHolder, ActivityHolder2 and similar holders) can read and change them
 * directly. Many methods here also write straight into the fields of those helpers rather than
 * calling setters.
 */
public final class MainActivity extends Activity {
    /**
     * Palette shared by all pages. colorSurfaceDefault is the same value as colorSurfaceWhite, so
     * the settings gradient built in onCreate from these two has a single colour.
     */
    public static final int colorBackgroundCream = Color.rgb(255, 245, 231);
    public static final int colorBackgroundIvory = Color.rgb(252, 244, 231);
    public static final int colorSurfaceWhite = Color.rgb(251, 247, 244);
    public static final int colorSurfaceDefault = MainActivity.colorSurfaceWhite;
    public static final int colorTextPrimary = Color.rgb(18, 16, 15);
    public static final int colorTextSecondary = Color.rgb(90, 77, 68);
    public static final int colorTextBrown = Color.rgb(61, 40, 27);
    public static final int colorTextMuted = Color.rgb(121, 103, 89);
    public static final int colorGreen = Color.rgb(77, 112, 47);
    public static final int colorAccentOrange = Color.rgb(201, 71, 23);
    public static final int colorAccentRust = Color.rgb(166, 65, 24);
    public static final int colorAccentRed = Color.rgb(175, 64, 54);
    public static final int colorPanelWhite = Color.rgb(255, 252, 246);
    public static final int colorPanelCream = Color.rgb(246, 232, 210);
    public static final int dialogState = 0;
    public static final int initToken = 0;
    /**
     * True while the subtitle shows the animated waiting text. setSubtitle sets it, any other
     * subtitle text or onDestroy clears it, and scheduleWaitingAnimation only posts frames while
     * it is true.
     */
    public boolean waitingAnimationActive;
    public LoadingImageView statusIcon;
    public LinearLayout homeCardContainer;
    public VideoFrameView videoFrame;
    /**
     * Result of bindService in onStart; onStop only unbinds when this is true and then clears it,
     * so a failed bind is never unbound.
     */
    public boolean serviceBound;
    public ScrollingTextPanel transcriptPanel;
    public SlideToggleView slideToggle;
    public Button addKeyButton;
    public HomeSceneLayout homeScene;
    public CredentialManager credentialManager;
    public RecognizingLanguageView headerCard;
    public FrameLayout homeFrame;
    public SwipePanel swipePanel;
    /**
     * Records whether the control panel currently has the filled (non-standby) look. renderStatus
     * recomputes the panel background and scroll padding only when this flips, and
     * updateTranscriptHeight only resizes the transcript while it is true.
     */
    public boolean bottomPanelFilled;
    public ModeSwitchPanel settingsPage;
    public InterpreterStatus lastStatus;
    /**
     * Session activity seen by the previous renderStatus. standbyMode is reset from status only
     * when this changes, so a standby toggle made by the home swipe survives later statuses that
     * report the same session state.
     */
    public boolean lastSessionActive;
    public ShortcutStore travelPrefs;
    public HostView travelHost;
    public ControlView waveIndicator;
    public LiveVoiceSession travelSession;
    public TextView statusChip;
    public LiveInterpreterView travelView;
    /**
     * Copied from every applied status, and also set to true straight away when the service is
     * started in onActivityResult, before any status has arrived.
     */
    public boolean sessionActive;
    public StreetCaptureView streetCapture;
    /**
     * Read by renderStatus and updateStatus. While it is true, an active session shows the "can
     * stop" texts, and kind ordinal 4 maps to phase 7 instead of phase 5.
     */
    public boolean sessionLingering;
    public boolean immersiveMode;
    /**
     * True only for an active session that is not stopping. onStart clears it until the next
     * status arrives, and stopInterpreter does nothing while it is false.
     */
    public boolean sessionStoppable;
    /**
     * Inset values in pixels, read by applyInsets and updateControlPanelLayout. The root's window
     * insets listener is installed in onCreate.
     */
    public int insetTop;
    public boolean receiverRegistered;
    public int insetBottom;
    /**
     * While false, the slide toggle is not ready, the add-key button is disabled and shows the
     * "confirming" label, and onStartRequested refuses to start. onStart resets it to false.
     */
    public boolean statusConfirmed;
    public int insetLeft;
    public boolean hearingAudio;
    public int insetRight;
    /**
     * Top padding given to the three non-home panels in applyInsets and forwarded to homeScene in
     * updateControlPanelLayout.
     */
    public int panelTopInset;
    /**
     * Cutout geometry values. updateControlPanelLayout forwards them to homeScene, and applyInsets
     * forwards them to streetCapture and its scan layout.
     */
    public int cutoutReserve;
    /**
     * Set when a STOP intent is sent in stopInterpreter, and cleared when a new session is started
     * from the screen-capture result.
     */
    public boolean stopRequested;
    public int holeOffset;
    public boolean speakingAnimationActive;
    public int holeSize;
    /**
     * Registered on API 33 and later at the end of onCreate and kept here so onDestroy can
     * unregister it.
     */
    public BackInvokedCallback backCallback;
    public LinearLayout travelContainer;
    public TransitionCanceller pageController;
    /**
     * While set, startTravelVoice refuses to start a new turn. The first inactive status seen by
     * renderStatus clears it, turns the travel preference on and leaves standby.
     */
    public boolean keyPending;
    /**
     * Holds the requested voice direction while the microphone request 704 is pending.
     * onRequestPermissionsResult replays it when permission is granted and clears it either way.
     */
    public VoiceState pendingVoiceState;
    public FrameLayout rootLayout;
    /**
     * Decoded lazily the first time updateBackgrounds needs the idle art, then reused for every
     * later call.
     */
    public SizedBitmapDrawable idleBackgroundDrawable;
    public boolean idleBackgroundShown;
    public FrameLayout homePage;
    public SwipeDismissLayout settingsPanel;
    public SwipeDismissLayout keyPanel;
    public SwipeDismissLayout keyDetailPanel;
    public ScrollView contentScroll;
    public LinearLayout scrollContent;
    public LinearLayout controlPanel;
    public LinearLayout toolbarRow;
    public TextView statusTitle;
    public TextView statusSubtitle;
    /**
     * These helpers are built when the activity object is constructed, before onCreate. The dialog
     * helpers each get their own holder wrapping this activity.
     */
    public final InterpreterServiceConnection serviceConnection = new InterpreterServiceConnection(this);
    public final UiFactory ui = new UiFactory(this, 1);
    public final PermissionDialogs permissionDialogs = new PermissionDialogs(this, ui, new ActivityHolder2(this));
    public final DiagnosticUploadDialog diagnostics = new DiagnosticUploadDialog(this, ui, new ActivityHolder(this));
    /**
     * Summary built in renderStatus. It is used as the status chip's accessibility description and
     * is not shown as text.
     */
    public String statusDetail = "";
    public boolean dialogShown;
    /**
     * The key slot the running session reported last, or -1.
     */
    public int activeKeySlot = -1;
    public AlertDialog activeDialog;
    public final RectF holeRect = new RectF();
    public final Rect holeBounds = new Rect();
    /**
     * Starts as NaN. updateControlPanelLayout compares it with Float.compare, which treats NaN as
     * equal to NaN, so an unset value does not force a relayout on every pass.
     */
    public float holeScale = Float.NaN;
    /**
     * Number of visible dots used by renderWaitingText. setSubtitle resets it to 1, and
     * scheduleWaitingAnimation sets it to 3 when system animations are off.
     */
    public int waitingDots = 1;
    public final StatusAnimator waitingAnimator = new StatusAnimator(this, 0);
    /**
     * Starts true. renderStatus flips it when session activity changes, the home swipe flips it,
     * and the camera, travel and key-pending paths turn it off.
     */
    public boolean standbyMode = true;
    public String detectedLanguage = "";
    public String panelMessage = "";
    public int speakingDots = 1;
    public final StatusAnimator speakingAnimator = new StatusAnimator(this, 1);
    /**
     * Last state string announced for accessibility by renderStatus; it stays empty until the
     * first status is rendered.
     */
    public String lastAnnouncedState = "";
    /**
     * Registered in onStart and unregistered in onStop, with receiverRegistered guarding against a
     * second unregister.
     */
    public final StatusReceiver statusReceiver = new StatusReceiver(new InterpreterEventConsumer(this, 0));

    /**
     * Switches the visible page through pageController. Callers in this class pass 1 for home, 2
     * for settings and 3 for the key page. The method returns at once if the controller is closed.
     * Otherwise every call bumps the transition token, sets the page background and system bars,
     * and hides the pages not involved. It then either shows the target page directly or
     * cross-fades it with a short horizontal slide.
     */
    public final void showPage(int page, boolean forward, boolean animate) {
        TransitionCanceller controller = this.pageController;
        UiFactory controllerUi = controller.ui;
        View root = controller.root;
        ActivityHolder2 host = controller.host;
        FourViews pages = controller.pages;
        if (controller.closed) {
            return;
        }
        ImeHelper.hideKeyboard(root);
        // The incremented token identifies this transition and is handed to the fade-out end
        // action below, together with the outgoing view.
        long token = controller.transitionToken += 1L;
        View fromView = pages.viewFor(controller.currentPage);
        View toView = pages.viewFor(page);
        controller.currentPage = page;
        MainActivity activity = host.activity;
        // Immersive mode is only ever kept on the home page, so leaving home always drops it.
        // Returning home lets updateStreetCapture decide again.
        if (page != 1) {
            activity.setImmersive(false);
        }
        // The camera view is re-evaluated when home is shown and paused on any other page, so it
        // is not left running behind settings or the key pages.
        StreetCaptureView street = activity.streetCapture;
        if (street != null) {
            if (page == 1) {
                activity.updateStreetCapture();
            } else {
                street.pauseSession();
            }
        }
        Drawable pageBackground;
        // Home gets the travel drawable only in active travel mode, otherwise plain ivory.
        // Settings gets the white surface, and the key pages get the Controller gradient.
        if (page == 1) {
            if (activity.travelPrefs.isEnabled() && !activity.standbyMode) {
                pageBackground = new TravelBackgroundDrawable(activity.rootLayout);
            } else {
                pageBackground = new ColorDrawable(colorBackgroundIvory);
            }
        } else if (page == 2) {
            pageBackground = new ColorDrawable(colorSurfaceWhite);
        } else {
            int[] gradientColors = {Controller.backgroundTop, Controller.backgroundBottom};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
            pageBackground = gradient;
            gradient.setShape(0);
        }
        // clearBars is taken before updateBackgrounds and the controller refresh run. The bar
        // colours are cleared only in standby outside immersive mode.
        boolean clearBars = activity.standbyMode && !activity.immersiveMode;
        root.setBackground(pageBackground);
        activity.updateBackgrounds();
        controller.refresh();
        if (clearBars) {
            activity.getWindow().setStatusBarColor(0);
            activity.getWindow().setNavigationBarColor(0);
        }
        activity.updateControlPanelLayout();
        // Hides every page that is neither outgoing nor incoming, so at most two pages are visible
        // during a transition.
        View[] pageViews = {pages.homePage, pages.settingsPage, pages.keyPage, pages.keyDetailPage};
        for (int index = 0; index < 4; index++) {
            View pageView = pageViews[index];
            if (pageView != fromView && pageView != toView) {
                TransitionCanceller.hideView(pageView);
            }
        }
        // Showing the current page again snaps it to fully visible with no offset. This also
        // recovers a view that was left part way through an animation.
        if (fromView == toView) {
            toView.setVisibility(View.VISIBLE);
            toView.setAlpha(1.0F);
            toView.setTranslationX(0.0F);
            return;
        }
        // Animates only when asked to, when system animators are enabled, and when the outgoing
        // view is not already slid fully off screen. A view that has not been measured yet (width
        // 0) still animates.
        if (animate && ValueAnimator.areAnimatorsEnabled()
                && (fromView.getWidth() <= 0 || !(Math.abs(fromView.getTranslationX()) >= fromView.getWidth()))) {
            toView.setVisibility(View.VISIBLE);
            toView.setAlpha(0.0F);
            // Going forward, the incoming page starts ui.dp(18) to the right and the outgoing page
            // leaves towards -ui.dp(12). Going backward uses the mirrored offsets. The outgoing
            // page fades over 220 ms and the incoming one over 240 ms.
            toView.setTranslationX(controllerUi.dp(forward ? 18 : -12));
            fromView.animate().alpha(0.0F).translationX(controllerUi.dp(!forward ? 18 : -12)).setDuration(220L)
                    .withEndAction(new WriteTask(1, token, controller, fromView)).start();
            toView.animate().alpha(1.0F).translationX(0.0F).setDuration(240L).start();
            return;
        }
        // Without animation, the old page is hidden at once and the new one appears in place.
        TransitionCanceller.hideView(fromView);
        toView.setVisibility(View.VISIBLE);
        toView.setAlpha(1.0F);
        toView.setTranslationX(0.0F);
    }

    /**
     * Starts a travel-mode voice turn in the given direction. Speaking needs a chosen target
     * language unless the session is already speaking; without one, the view focuses the language
     * list and shows a prompt. Otherwise the turn is refused while a session runs or a key change
     * is pending, and the key page opens when no key is stored. The microphone is requested with
     * code 704 when missing. Finally the start is posted to travelSession, with "en" used when the
     * language is empty.
     */
    public final void startTravelVoice(VoiceState state) {
        String language = travelPrefs.targetLanguage();
        VoiceState speak = VoiceState.SPEAK;
        if (state == speak && travelSession.state != speak && language.isEmpty()) {
            LiveInterpreterView view = travelView;
            if (view.destroyed) {
                return;
            }
            view.hintShown = true;
            view.focusSection(view.languageScroll, false, false);
            view.showStatus("请你选择对方语言");
            return;
        }
        // Playback stops before any further check, so it stops even when the turn is then refused.
        travelView.stopPlayback();
        if (!sessionActive && !keyPending) {
            if (ApiKeyStore.keyCount(this) > 0) {
                if (checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    this.pendingVoiceState = state;
                    requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 704);
                    return;
                }
                travelPrefs.markUsed();
                travelPrefs.rememberLanguage(language);
                travelView.resetSession();
                LiveVoiceSession session = travelSession;
                String sessionLanguage = language.isEmpty() ? "en" : language;
                session.post(new RunnableTask(session, state, sessionLanguage, 17));
                return;
            }
            openKeyPage();
            return;
        }
        // Reached when an interpreter session is still active or a key change is pending; the user
        // is told to wait.
        travelView.showStatus("正在结束聆听，请稍候");
    }

    /**
     * Syncs the slide toggle and the add-key button with session and key state. The toggle is
     * reset only when active, stoppable or ready changed; the reset clears drag and settle state
     * and cancels its animator. The toggle is visible during a session or when any key exists, and
     * the add-key button only when neither holds.
     */
    public final void updateStartControls() {
        boolean hasKeys = ApiKeyStore.keyCount(this) > 0;
        SlideToggleView toggle = slideToggle;
        if (toggle != null) {
            boolean active = sessionActive;
            boolean stoppable = sessionStoppable;
            // Not ready while status is unconfirmed or a background key save
            // (BackgroundTaskRunner.running) is in progress.
            boolean ready = statusConfirmed && !BackgroundTaskRunner.running.get();
            if (toggle.active != active || toggle.stoppable != stoppable || toggle.ready != ready) {
                toggle.active = active;
                boolean canStop = active && stoppable;
                toggle.stoppable = canStop;
                toggle.ready = ready;
                toggle.dragging = false;
                toggle.settling = false;
                toggle.progress = 0.0F;
                // Enabled when ready and either idle or stoppable. For example, ready with an
                // active but stopping session gives canStop false, so the toggle is disabled;
                // ready while idle gives enabled.
                boolean enabled = ready && (!active || canStop);
                toggle.setEnabled(enabled);
                toggle.setClickable(enabled);
                ValueAnimator animator = toggle.animator;
                if (animator != null) {
                    animator.cancel();
                    toggle.animator = null;
                }
                toggle.updateLabel();
                toggle.invalidate();
            }
            // The toggle stays visible during a session even if every key has been removed, so the
            // session can still be stopped.
            slideToggle.setVisibility(sessionActive || hasKeys ? View.VISIBLE : View.GONE);
        }
        Button button = addKeyButton;
        if (button != null) {
            button.setVisibility(!sessionActive && !hasKeys ? View.VISIBLE : View.GONE);
            addKeyButton.setEnabled(statusConfirmed && !BackgroundTaskRunner.running.get());
            addKeyButton.setAlpha(statusConfirmed ? 1.0F : 0.55F);
            addKeyButton.setText(statusConfirmed ? "添加 Key" : "正在确认状态…");
        }
    }

    /**
     * Pushes the current inset and cutout geometry into homeScene and pads the control panel. Does
     * nothing until homeFrame has a measured height. The scene is written and relaid only when
     * some value differs, so repeated calls with unchanged values cause no extra layout pass.
     */
    public final void updateControlPanelLayout() {
        FrameLayout frame = homeFrame;
        if (frame != null && this.controlPanel != null && frame.getHeight() != 0) {
            int height = homeFrame.getHeight();
            HomeSceneLayout scene = homeScene;
            int top = insetTop;
            int bottom = insetBottom;
            int offset = this.holeOffset;
            int panelTop = this.panelTopInset;
            int size = holeSize;
            float scale = this.holeScale;
            Rect sceneHole = scene.holeBounds;
            Rect hole = this.holeBounds;
            // The hole counts as changed when the scene's copy differs. A null source would mean
            // the scene hole must be empty; holeBounds is final here, so equals is what decides.
            boolean holeChanged = !(hole == null ? sceneHole.isEmpty() : sceneHole.equals(hole));
            if (scene.frameHeight != height || scene.insetTop != top || scene.insetBottom != bottom
                    || scene.holeOffset != offset || scene.panelTopInset != panelTop || scene.holeSize != size
                    || Float.compare(scene.holeScale, scale) != 0 || holeChanged) {
                scene.frameHeight = height;
                scene.insetTop = top;
                scene.insetBottom = bottom;
                scene.holeOffset = offset;
                scene.panelTopInset = panelTop;
                scene.holeSize = size;
                scene.holeScale = scale;
                if (hole == null) {
                    sceneHole.setEmpty();
                } else {
                    sceneHole.set(hole);
                }
                scene.requestLayout();
            }
            // Side margin in dp: the usable width in dp, floored at 240, times 0.07, rounded and
            // clamped to 18..28. For example, 1080 px at density 2.75 is 393 dp, and 393 × 0.07 =
            // 27.5, which rounds to 28. At 200 dp the floor gives 240 × 0.07 = 16.8, which rounds
            // to 17 and is clamped up to 18.
            int width = homeFrame.getWidth() - insetLeft - insetRight;
            int margin = Math.max(18,
                    Math.min(28,
                    Math.round(Math.max(240, Math.round(width / getResources().getDisplayMetrics().density)) * 0.07F)));
            UiFactory factory = ui;
            int sidePadding = factory.dp(margin);
            // On wide screens, the width beyond ui.dp(600) is split between both sides to keep the
            // panel centred. On narrower screens this is zero.
            int centerPadding = Math.max(0, (width - factory.dp(600)) / 2);
            LinearLayout panel = this.controlPanel;
            int left = insetLeft + sidePadding + centerPadding;
            int right = insetRight + sidePadding + centerPadding;
            // The bottom padding includes the bottom inset so the panel content clears the
            // navigation bar.
            panel.setPadding(left, 0, right, factory.dp(5) + insetBottom);
        }
    }

    /**
     * Gives the scroll content a minimum height equal to the scroll viewport minus its padding, so
     * short content still fills the visible area. setMinimumHeight is skipped when the value is
     * unchanged.
     */
    public final void updateScrollContentHeight() {
        ScrollView scroll = this.contentScroll;
        if (scroll != null && scrollContent != null) {
            int height = Math.max(0,
                    scroll.getHeight() - this.contentScroll.getPaddingTop() - this.contentScroll.getPaddingBottom());
            if (scrollContent.getMinimumHeight() != height) {
                scrollContent.setMinimumHeight(height);
            }
        }
    }

    /**
     * Redraws the home status from an InterpreterStatus: card title, subtitle and icon, the status
     * chip, the standby layout, the wave indicator, the speaking animation, the header card idle
     * flag, travel mode and an accessibility announcement. Does nothing until the status views
     * exist. Several later steps overwrite texts set earlier (the standby block, the active
     * subtitle and the recovering override), so the last write wins.
     */
    public final void renderStatus(InterpreterStatus status, boolean hasKeys) {
        TextView title = this.statusTitle;
        if (title != null && this.statusSubtitle != null && statusIcon != null) {
            boolean active = status.active;
            String statusTitleText = status.title;
            String statusDetailText = status.detail;
            int phase = status.phase;
            boolean stopping = status.stopping;
            // A session counts as recovering when it is active, not stopping, and in phase 4 or 8
            // or has a possible gap. For example, phase 8 while active is recovering, so the title
            // ends up as the recovery text whichever branch chose it first.
            boolean recovering = active && !stopping && (phase == 4 || phase == 8 || status.gapPossible);
            String idleHint = "打开任意外语内容，拉布布同传可以后台运行。";
            // Branch order decides the texts: stopping beats error phase 9, then idle, lingering,
            // phase 6 and phase 4 follow in turn. Phases 3 and 8 share the connecting branch, and
            // every other phase takes the listening branch.
            if (stopping) {
                title.setText("正在结束");
                setSubtitle("安全释放音频");
                statusIcon.setState(8);
            } else if (phase == 9) {
                title.setText("需要处理");
                setSubtitle("按提示重试");
                statusIcon.setState(6);
            } else if (!active) {
                title.setText("准备开始");
                setSubtitle("打开任意外语内容，拉布布同传可以后台运行。");
                statusIcon.setState(1);
            } else if (sessionLingering) {
                title.setText("同传会话");
                setSubtitle("可直接停止");
                statusIcon.setState(6);
            } else if (phase == 6) {
                title.setText(statusTitleText);
                setSubtitle(detectedLanguageLabel());
                statusIcon.setState(5);
            } else if (phase == 4) {
                title.setText(statusTitleText);
                setSubtitle(statusDetailText);
                statusIcon.setState(7);
            } else if (phase != 3 && phase != 8) {
                if (status.mandarin) {
                    title.setText("普通话内容");
                    setSubtitle("识别到：普通话");
                    statusIcon.setState(4);
                } else if (hearingAudio) {
                    title.setText("正在听取");
                    setSubtitle(detectedLanguageLabel());
                    statusIcon.setState(4);
                } else {
                    title.setText("等待声音");
                    setSubtitle("请播放外语内容");
                    statusIcon.setState(3);
                }
            } else {
                title.setText(phase == 8 ? "连接中断" : "正在连接");
                setSubtitle(statusDetailText);
                statusIcon.setState(7);
            }
            int severity = status.severity;
            // Detail is treated as unimportant only for severity 1 outside phase 8 when there is a
            // session or a key. For example, idle with no keys gives detailed true, so the chip
            // becomes visible.
            boolean detailed = !(severity == 1 && phase != 8 && (active || hasKeys));
            // statusDetail uses the error title in phase 9, a no-key prompt when idle without
            // keys, title and detail joined for any severity other than 1, and the plain detail
            // otherwise.
            statusDetail = phase == 9 ? statusTitleText
                    : !active && !hasKeys ? "请先添加 Key"
                    : severity != 1 ? CameraStateUtils.join(statusTitleText, " · ", statusDetailText)
                    : statusDetailText;
            // With detail, the spoken description of the title joins the shown title, the status
            // title and the detail; without detail it is cleared.
            this.statusTitle.setContentDescription(detailed
                    ? this.statusTitle.getText() + "。" + statusTitleText + "。" + statusDetailText : null);
            TextView chip = statusChip;
            if (chip != null) {
                chip.setText(phase == 9 ? "同传已停止 · 点按查看原因"
                        : !active && !hasKeys ? "请先添加 Key · 点按查看提示"
                        : statusDetailText.concat(" · 点按查看详情"));
                statusChip.setContentDescription(statusDetail + "。点按查看完整提示");
                statusChip.setVisibility(detailed && !active ? View.VISIBLE : View.GONE);
            }
            HomeSceneLayout scene = homeScene;
            if (scene != null) {
                if (!active) {
                    scene.setSessionLocked(false);
                }
                // standbyMode follows the session only on transitions. Any swipe in progress is
                // finished first so its snapshot does not outlive the mode change.
                if (lastSessionActive != active) {
                    SwipePanel swipe = swipePanel;
                    if (swipe != null) {
                        swipe.finish(true);
                    }
                    standbyMode = !active;
                    lastSessionActive = active;
                }
                boolean standby = standbyMode;
                boolean filled = !standby;
                headerCard.setVisibility(!standby ? View.VISIBLE : View.GONE);
                // Background colour and scroll bottom padding are recomputed only when the filled
                // state flips. The padding leaves room for the panel plus ui.dp(14) so the last
                // content is not hidden behind it.
                if (bottomPanelFilled != filled) {
                    bottomPanelFilled = filled;
                    controlPanel.setBackgroundColor(!standby ? Color.rgb(255, 252, 246) : 0);
                    updateControlPanelLayout();
                    contentScroll.setPadding(0, 0, 0, !standby ? controlPanel.getHeight() + ui.dp(14) : 0);
                }
                homeScene.setVisibility(!standby ? View.GONE : View.VISIBLE);
                statusIcon.setVisibility(!standby ? View.VISIBLE : View.GONE);
                // When idle and not in error, the card shows the ready title with a key-aware
                // hint, and any waiting animation is stopped.
                if (!active && phase != 9) {
                    TextView subtitle = this.statusSubtitle;
                    if (subtitle != null) {
                        subtitle.removeCallbacks(waitingAnimator);
                    }
                    this.statusTitle.setText("准备开始");
                    this.statusSubtitle.setText(!hasKeys ? "先添加 Key，再开始同传。" : idleHint);
                } else if (sessionLingering) {
                    this.statusTitle.setText("准备开始同传");
                    setSubtitle(detectedLanguageLabel());
                } else if (phase == 6) {
                    this.statusTitle.setText("同声传译进行中...");
                } else if (active && phase == 5) {
                    this.statusTitle.setText("准备开始同传");
                }
            }
            // The wave indicator shows only during a session and is dimmed to 30% in phase 5.
            waveIndicator.setVisibility(active ? View.VISIBLE : View.GONE);
            if (active) {
                setSubtitle(recovering ? status.message : detectedLanguageLabel());
                waveIndicator.setAlpha(phase == 5 ? 0.3F : 1.0F);
            }
            if (recovering) {
                this.statusTitle.setText("同传恢复中");
                this.statusTitle.setContentDescription("同传恢复中");
            }
            // The speaking animation runs in phase 6, or in phase 5 while audio is heard, except
            // when stopping, lingering or recovering. On a change, queued frames are removed and
            // the animator restarts. If it stays on, the current frame is redrawn, because code
            // above may have overwritten the title.
            boolean speaking = active && !stopping && !sessionLingering && !recovering
                    && (phase == 6 || hearingAudio && phase == 5);
            boolean wasSpeaking = this.speakingAnimationActive;
            if (speaking != wasSpeaking) {
                this.speakingAnimationActive = speaking;
                TextView titleView = this.statusTitle;
                StatusAnimator animator = this.speakingAnimator;
                titleView.removeCallbacks(animator);
                if (this.speakingAnimationActive) {
                    animator.run();
                }
            } else if (wasSpeaking) {
                renderSpeakingText();
            }
            boolean showBackground;
            // A pending key switch is consumed by the first inactive status: the travel preference
            // is turned on and standby is left. showBackground is true on both paths and is
            // cleared below during a session or an error.
            if (keyPending && !active) {
                keyPending = false;
                SharedPreferences.Editor editor = ((SharedPreferences) travelPrefs.target).edit();
                showBackground = true;
                editor.putBoolean("enabled", true).apply();
                standbyMode = false;
                refreshSettings();
            } else {
                showBackground = true;
            }
            RecognizingLanguageView card = headerCard;
            if (active || phase == 9) {
                showBackground = false;
            }
            if (card.idle != showBackground) {
                card.idle = showBackground;
                card.update();
            }
            updateTravelMode();
            // Announcements are sent only when the state string changes. The first inactive status
            // records "ready" without speaking. "Started" is spoken only when the previous state
            // was ready. A later inactive status speaks "ended" unless the last state was already
            // ready.
            announce: {
                String state;
                String announcement;
                if (phase == 9) {
                    state = "error:".concat(statusTitleText);
                    announcement = "需要处理。" + statusTitleText + "。" + statusDetailText;
                } else if (stopping) {
                    state = "stopping";
                    announcement = "正在结束同传";
                } else if (sessionLingering) {
                    announcement = "同传会话仍在，可停止同传";
                    state = "active";
                } else if (phase == 4) {
                    announcement = CameraStateUtils.join(statusTitleText, "。", statusDetailText);
                    state = "recovering";
                } else if (phase == 8) {
                    state = "fallback:".concat(statusTitleText);
                    announcement = "连接中断。" + statusTitleText + "。" + statusDetailText;
                } else if (phase == 3) {
                    state = "connecting";
                    announcement = "接口连接中";
                } else {
                    boolean isActive = status.active;
                    String lastState = this.lastAnnouncedState;
                    if (!isActive) {
                        if (lastState.isEmpty()) {
                            this.lastAnnouncedState = "ready";
                            break announce;
                        }
                        announcement = "同传已结束";
                        state = "ready";
                    } else {
                        // For example, ready followed by an active status announces the start. An
                        // active status arriving after "connecting" leaves here and keeps
                        // lastAnnouncedState as "connecting".
                        if (!"ready".equals(lastState)) {
                            break announce;
                        }
                        announcement = "同传已开始";
                        state = "active";
                    }
                }
                if (!state.equals(this.lastAnnouncedState)) {
                    this.lastAnnouncedState = state;
                    this.statusTitle.announceForAccessibility(announcement);
                }
            }
            // The toolbar is hidden and the content gravity reset on every render, whatever the
            // status.
            LinearLayout toolbar = this.toolbarRow;
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            LinearLayout content = this.scrollContent;
            if (content != null) {
                content.setGravity(48);
            }
        }
    }

    /**
     * Applies the current insets and cutout data to every page and to the home sub-views. Panels
     * other than home get full inset padding. Home instead positions its scroll view by margin,
     * which depends on standby, camera mode and whether the video frame is shown. Ends with
     * updateControlPanelLayout.
     */
    public final void applyInsets() {
        boolean standby = standbyMode;
        ShortcutStore prefs;
        // Camera mode only counts outside standby, and only once travelPrefs exists.
        boolean cameraMode = !standby && (prefs = travelPrefs) != null
                && CameraPrefs.isCameraMode(this, prefs.isEnabled());
        if (standbyMode && !immersiveMode) {
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(0);
        }
        View[] panels = {homePage, settingsPanel, keyPanel, keyDetailPanel};
        for (int index = 0; index < 4; index++) {
            View panel = panels[index];
            if (panel != null && panel != homePage) {
                panel.setPadding(insetLeft, panelTopInset, insetRight, insetBottom);
            }
        }
        ScrollView scroll = this.contentScroll;
        if (scroll != null) {
            FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scroll.getLayoutParams();
            boolean hidden = standbyMode;
            int topMargin;
            // During a session outside camera mode, the scroll view starts below the top inset. In
            // standby or camera mode it runs under the status bar.
            if (!hidden && !cameraMode) {
                topMargin = insetTop;
            } else {
                topMargin = 0;
            }
            // The video frame is shown only in a plain interpreter session: not standby, not
            // travel and not camera.
            boolean showVideoFrame = !(hidden || travelPrefs.isEnabled() || cameraMode);
            VideoFrameView frame = videoFrame;
            if (frame != null) {
                frame.setVisibility(showVideoFrame ? View.VISIBLE : View.GONE);
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
                // Before homeFrame is laid out, the screen width is used instead.
                int width = homeFrame.getWidth() > 0 ? homeFrame.getWidth()
                        : getResources().getDisplayMetrics().widthPixels;
                float density = getResources().getDisplayMetrics().density;
                int margin = Math.round(Math.max(0.0F, density) * 16.0F);
                int left = insetLeft + margin;
                int right = insetRight + margin;
                int safeTop = Math.max(0, insetTop);
                int frameTop = Math.round(Math.max(0.0F, density) * 16.0F) + safeTop;
                if (frameParams.topMargin != frameTop || frameParams.leftMargin != left || frameParams.rightMargin != right) {
                    frameParams.topMargin = frameTop;
                    frameParams.leftMargin = left;
                    frameParams.rightMargin = right;
                    videoFrame.setLayoutParams(frameParams);
                }
                View panelView = transcriptPanel.view;
                LinearLayout.LayoutParams panelParams = (LinearLayout.LayoutParams) panelView.getLayoutParams();
                if (panelParams.leftMargin != margin || panelParams.rightMargin != margin) {
                    panelParams.leftMargin = margin;
                    panelParams.rightMargin = margin;
                    panelView.setLayoutParams(panelParams);
                }
                // For example, a width of 1080 at density 2.75 gives a margin of 44 and a usable
                // width of 992, so the video height is 992 × 9 / 16 = 558. With a top inset of 80
                // the frame top is 124, and the scroll view starts at 682.
                if (showVideoFrame) {
                    // Leave room for a 16:9 video window above the content
                    topMargin = Math.round(Math.max(0, Math.max(0, width - left - right)) * 9.0F / 16.0F) + frameTop;
                }
            }
            if (scrollParams.topMargin != topMargin || scrollParams.bottomMargin != 0
                    || scrollParams.leftMargin != insetLeft || scrollParams.rightMargin != insetRight) {
                scrollParams.topMargin = topMargin;
                scrollParams.bottomMargin = 0;
                scrollParams.leftMargin = insetLeft;
                scrollParams.rightMargin = insetRight;
                this.contentScroll.setLayoutParams(scrollParams);
            }
        }
        LinearLayout travel = this.travelContainer;
        if (travel != null) {
            travel.setPadding(insetLeft, 0, insetRight, 0);
        }
        LiveInterpreterView view = travelView;
        if (view != null) {
            int top = insetTop;
            int bottom = insetBottom;
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), bottom);
            View header = view.contentLayout;
            UiFactory viewUi = view.uiFactory;
            header.setPadding(viewUi.dp(20), top, viewUi.dp(20), 0);
            view.historyPanel.setPadding(viewUi.dp(16), top, viewUi.dp(16), 0);
        }
        StreetCaptureView street = streetCapture;
        if (street != null) {
            int left = insetLeft;
            int top = insetTop;
            int right = insetRight;
            int bottom = insetBottom;
            // The capture view keeps its own copy of the insets and is relaid only when one of
            // them differs.
            if (street.paddingStart != left || street.defaultTop != top || street.paddingEnd != right || street.bottomPadding != bottom) {
                street.paddingStart = left;
                street.defaultTop = top;
                street.paddingEnd = right;
                street.bottomPadding = bottom;
                street.liveTranslateView.setInsets(left, top, right, bottom);
                street.requestLayout();
            }
            StreetCaptureView reserveTarget = streetCapture;
            int reserve = this.cutoutReserve;
            // The cutout reserve goes to both the capture view and its scan layout, and each is
            // relaid only on change.
            if (reserveTarget.reservedWidth != reserve) {
                reserveTarget.reservedWidth = reserve;
                ScanLayout scan = reserveTarget.liveTranslateView;
                if (scan.reservedWidth != reserve) {
                    scan.reservedWidth = reserve;
                    scan.requestLayout();
                }
                reserveTarget.requestLayout();
            }
            StreetCaptureView holeTarget = streetCapture;
            RectF rect = this.holeRect;
            LayoutConfig scanHole = null;
            LayoutConfig streetHole;
            // An empty or missing hole becomes null. The capture view and its scan layout each get
            // their own LayoutConfig built from the same rect, compared with Objects.equals before
            // any relayout.
            if (rect != null && !rect.isEmpty()) {
                streetHole = new LayoutConfig(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                streetHole = null;
            }
            if (!Objects.equals(holeTarget.layoutRules, streetHole)) {
                holeTarget.layoutRules = streetHole;
                ScanLayout scan = holeTarget.liveTranslateView;
                if (rect != null && !rect.isEmpty()) {
                    scanHole = new LayoutConfig(rect.left, rect.top, rect.right, rect.bottom);
                }
                if (!Objects.equals(scan.layoutConfig, scanHole)) {
                    scan.layoutConfig = scanHole;
                    scan.requestLayout();
                }
                holeTarget.requestLayout();
            }
        }
        updateControlPanelLayout();
    }

    public final void refreshSettings() {
        ModeSwitchPanel settings = settingsPage;
        if (settings != null) {
            settings.refresh();
        }
    }

    /**
     * Sends a fresh PanelState with the current message and standby flag each time, so the panel
     * always reflects both.
     */
    public final void updateTranscriptPanel() {
        ScrollingTextPanel panel = transcriptPanel;
        if (panel != null) {
            panel.setState(new PanelState(panelMessage, standbyMode));
        }
    }

    /**
     * Chooses the card, toggle and home backgrounds for the current mode. The card is compact
     * during a plain interpreter session, that is when not in standby, not in travel mode, and
     * CameraPrefs.isCameraMode(this, false) is false. Compact mode means smaller text and padding.
     */
    public final void updateBackgrounds() {
        boolean compact = !standbyMode && !travelPrefs.isEnabled() && !CameraPrefs.isCameraMode(this, false);
        RecognizingLanguageView card = headerCard;
        TextView subtitle = card.subtitle;
        TextView title = card.title;
        LoadingImageView icon = card.icon;
        if (card.compact != compact) {
            card.compact = compact;
            Context context = card.getContext();
            // Padding in dp scaled by display density, in the order left, top, right, bottom:
            // 16/0/16/0 when compact and 20/18/12/14 otherwise.
            card.setPadding(Math.round((compact ? 16 : 20) * context.getResources().getDisplayMetrics().density),
                    Math.round((compact ? 0 : 18) * context.getResources().getDisplayMetrics().density),
                    Math.round((!compact ? 12 : 16) * context.getResources().getDisplayMetrics().density),
                    Math.round((compact ? 0 : 14) * context.getResources().getDisplayMetrics().density));
            card.update();
            icon.setAdjustViewBounds(!compact);
            icon.setScaleType(compact ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);
            // Zeroing the state before calling setState re-applies the same state under the new
            // compact flag.
            if (icon.compact != compact) {
                icon.compact = compact;
                int state = icon.state;
                icon.state = 0;
                icon.setState(state);
            }
            title.setTextSize(compact ? 15.0F : 23.0F);
            title.setMaxLines(compact ? Integer.MAX_VALUE : 2);
            subtitle.setTextSize(compact ? 12.0F : 16.0F);
            subtitle.setMinLines(compact ? 1 : 2);
            card.requestLayout();
        }
        if (compact) {
            waveIndicator.setVisibility(View.GONE);
        }
        SlideToggleView toggle = slideToggle;
        if (toggle.compact != compact) {
            toggle.compact = compact;
            toggle.invalidate();
        }
        // Idle art shows outside standby, either outside travel mode or in camera mode. Non-camera
        // travel gets the travel drawable, and standby gets flat cream.
        boolean idleArt = !standbyMode
                && (!travelPrefs.isEnabled() || CameraPrefs.isCameraMode(this, travelPrefs.isEnabled()));
        if (idleArt) {
            if (idleBackgroundDrawable == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.listening_holiday_idle);
                (idleBackgroundDrawable = new SizedBitmapDrawable(getResources(), bitmap, 1)).setGravity(119);
            }
            homePage.setBackground(idleBackgroundDrawable);
        }
        SizedBitmapDrawable headerBackground = null;
        if (!idleArt) {
            if (!standbyMode && travelPrefs.isEnabled()) {
                homePage.setBackground(new TravelBackgroundDrawable(null));
            } else {
                homePage.setBackgroundColor(colorBackgroundCream);
            }
        }
        // The card background changes only when idleArt flips. The wave bitmap is decoded fresh
        // when leaving idle art, and the card has no background while idle art shows.
        if (idleArt != idleBackgroundShown) {
            idleBackgroundShown = idleArt;
            View cardView = headerCard;
            if (!idleArt) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.settings_header_wave);
                headerBackground = new SizedBitmapDrawable(getResources(), bitmap, 0);
            }
            cardView.setBackground(headerBackground);
        }
        // The panel gets its light fill only in the filled layout without idle art; otherwise it
        // is transparent.
        controlPanel.setBackgroundColor(!idleArt && bottomPanelFilled ? Color.rgb(255, 252, 246) : 0);
    }

    /**
     * Entry point for a new status. Updates the session flags, refreshes the key panel unless it
     * is closed or locked, and stores the status for refreshStatus. Then redraws status,
     * transcript, start controls and settings in that order.
     */
    public final void applyStatus(InterpreterStatus status) {
        boolean active = sessionActive = status.active;
        sessionStoppable = active && !status.stopping;
        CredentialManager manager = credentialManager;
        if (!manager.closed) {
            Controller panel = manager.panel;
            if (!panel.locked) {
                panel.refresh();
            }
            manager.refreshPanel();
        }
        lastStatus = status;
        renderStatus(status, ApiKeyStore.keyCount(this) > 0);
        updateTranscriptPanel();
        updateStartControls();
        refreshSettings();
    }

    /**
     * Enters or leaves full screen. A repeated call with the same value still re-applies the bars
     * (hiding both, or restoring the normal window style) without asking for new insets. A real
     * change stores the flag and asks the root for new insets.
     */
    public final void setImmersive(boolean immersive) {
        if (immersiveMode == immersive) {
            if (immersive) {
                setSystemBarsHidden(true, true);
                return;
            }
            applyWindowStyle();
            return;
        }
        immersiveMode = immersive;
        if (immersive) {
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(0);
            // Below API 30 the legacy system UI visibility flags are used; from API 30
            // WindowCompat enters immersive mode.
            if (Build.VERSION.SDK_INT < 30) {
                getWindow().getDecorView().setSystemUiVisibility(5894);
            } else {
                WindowCompat.enterImmersive(getWindow());
            }
            setSystemBarsHidden(true, true);
        } else {
            applyWindowStyle();
        }
        FrameLayout root = this.rootLayout;
        if (root != null) {
            root.requestApplyInsets();
        }
    }

    /**
     * Shows or hides the status and navigation bars through WindowInsetsController. On API levels
     * below 30, or without a controller, it does nothing.
     */
    public final void setSystemBarsHidden(boolean hideStatus, boolean hideNavigation) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController windowInsetsController = getWindow().getDecorView().getWindowInsetsController();
            if (windowInsetsController != null) {
                // The bar behaviour value passed here depends only on whether the navigation bar
                // is hidden.
                WindowCompat.setBarsBehavior(windowInsetsController, hideNavigation ? 0 : 24);
                WindowCompat.applyBarAppearance(windowInsetsController);
                if (hideStatus) {
                    windowInsetsController.hide(WindowInsets.Type.statusBars());
                } else {
                    windowInsetsController.show(WindowInsets.Type.statusBars());
                }
                if (hideNavigation) {
                    windowInsetsController.hide(WindowInsets.Type.navigationBars());
                    return;
                }
                windowInsetsController.show(WindowInsets.Type.navigationBars());
            }
        }
    }

    /**
     * Intercepts touches on the home page for a horizontal swipe that either opens settings or
     * toggles standby, before normal dispatch. The SwipePanel is built on the first event after
     * the control panel and page controller exist. A drag starts once horizontal movement passes
     * the touch slop and exceeds 1.5 times the vertical movement. Children then get a cancel, and
     * a snapshot of the frame follows the finger.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        SwipePanel swipe = swipePanel;
        if (swipe == null) {
            LinearLayout panel = this.controlPanel;
            if (panel == null || this.pageController == null) {
                return super.dispatchTouchEvent(event);
            }
            ActivityHolder2 host = new ActivityHolder2(this);
            FrameLayout root = this.rootLayout;
            FrameLayout frame = homeFrame;
            ScrollView scroll = this.contentScroll;
            FrameLayout home = this.homePage;
            SwipeDismissLayout settings = this.settingsPanel;
            LinearLayout travel = this.travelContainer;
            View[] views = {scroll, travel, streetCapture, panel, statusChip};
            swipe = new SwipePanel(this, ui, host, root, frame, scroll, home, settings, panel, travel, views);
            swipePanel = swipe;
        }
        MainActivity activity = swipe.activity;
        View content = swipe.content;
        View panelView = swipe.controlPanel;
        UiFactory swipeUi = swipe.ui;
        MainActivity hostActivity = swipe.host.activity;
        int actionMasked = event.getActionMasked();
        // While a settle animation runs, every event is consumed and nothing reaches the views.
        if (swipe.settleAnimator != null) {
            return true;
        }
        // A new down finishes any leftover snapshot and replaces the velocity tracker.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            if (swipe.snapshot != null) {
                swipe.finish(false);
            }
            VelocityTracker tracker = swipe.tracker;
            if (tracker != null) {
                tracker.recycle();
                swipe.tracker = null;
            }
            swipe.downX = event.getX();
            swipe.downY = event.getY();
            // Tracking needs the home page, a control panel and a laid-out content view. A touch
            // inside the visible travel history panel never starts a swipe.
            swipe.tracking = hostActivity.currentPage() == 1 && panelView != null && content.getWidth() > 0;
            if (swipe.tracking && swipe.travelContainer.getVisibility() == View.VISIBLE) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                LiveInterpreterView view = hostActivity.travelView;
                Rect rect = new Rect();
                View inputArea = view.historyPanel;
                if (inputArea != null && inputArea.getGlobalVisibleRect(rect) && rect.contains((int) rawX, (int) rawY)) {
                    swipe.tracking = false;
                }
            }
            if (swipe.tracking) {
                int[] location = new int[2];
                panelView.getLocationOnScreen(location);
                // While the panel is visible, only touches above its top edge can swipe, so the
                // slide toggle keeps its own drags.
                swipe.tracking = panelView.getVisibility() != View.VISIBLE || event.getRawY() < location[1];
                swipe.tracker = VelocityTracker.obtain();
            }
        }
        VelocityTracker tracker = swipe.tracker;
        if (tracker != null) {
            tracker.addMovement(event);
        }
        // A second finger cancels tracking, and an active drag settles back without committing.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            swipe.tracking = false;
            if (swipe.dragging) {
                swipe.settle(false);
                return true;
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE && swipe.tracking) {
            float deltaX = event.getX() - swipe.downX;
            float deltaY = event.getY() - swipe.downY;
            int scaledTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            // For example, with a slop of 24, dx 30 and dy 15 start a drag because 30 > 22.5; dx
            // 20 and dy 30 stop tracking for this gesture.
            if (!swipe.dragging && Math.abs(deltaY) > scaledTouchSlop && Math.abs(deltaY) >= Math.abs(deltaX)) {
                swipe.tracking = false;
            } else if (!swipe.dragging && Math.abs(deltaX) > scaledTouchSlop && Math.abs(deltaX) > Math.abs(deltaY) * 1.5F) {
                // A cancel copy goes through the default dispatch so views under the finger drop
                // their pressed state before the drag takes over.
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                hostActivity.superDispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                int direction;
                if (deltaX > 0.0F) {
                    direction = 1;
                } else {
                    direction = -1;
                }
                View settings = swipe.settingsPanel;
                View frame = swipe.homeFrame;
                // From standby a rightward drag opens settings, and during a session a leftward
                // drag does. The other direction flips standbyMode at once and redraws, so the
                // snapshot slides away over the other mode.
                swipe.openingSettings = (swipe.wasStandby = hostActivity.standbyMode) ? direction > 0 : direction < 0;
                swipe.direction = direction;
                // A snapshot of homeFrame drawn on the light panel colour is added over the root
                // for the drag. Its size comes from the frame's current width and height.
                Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.rgb(255, 252, 246));
                frame.draw(canvas);
                (swipe.snapshot = new ImageView(activity)).setScaleType(ImageView.ScaleType.MATRIX);
                swipe.snapshot.setImageBitmap(bitmap);
                swipe.snapshot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                ViewGroup root = swipe.root;
                ImageView snapshot = swipe.snapshot;
                root.addView(snapshot, UiFactory.matchParent());
                swipe.dragging = true;
                if (swipe.openingSettings) {
                    CredentialManager manager = hostActivity.credentialManager;
                    if (!manager.closed) {
                        Controller panel = manager.panel;
                        if (!panel.locked) {
                            panel.hideEditor();
                        }
                    }
                    hostActivity.refreshSettings();
                    settings.setVisibility(View.VISIBLE);
                    settings.setAlpha(1.0F);
                } else {
                    hostActivity.standbyMode = !swipe.wasStandby;
                    hostActivity.refreshStatus();
                }
                swipe.applyOffset(0.0F);
            }
            // Once dragging, each move updates the offset and is consumed.
            if (swipe.dragging) {
                swipe.applyOffset(deltaX);
                return true;
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            swipe.tracking = false;
            boolean dragging = swipe.dragging;
            VelocityTracker velocityTracker = swipe.tracker;
            if (dragging) {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = swipe.tracker.getXVelocity() * swipe.direction;
                // Release commits when dragged past 28% of the content width, or flung faster than
                // ui.dp(650) per second after at least ui.dp(24). A fling at that speed in the
                // opposite direction always cancels, and a cancel event never commits. For
                // example, with width 1000 an offset of 300 commits unless the release velocity is
                // below -ui.dp(650).
                swipe.settle(actionMasked == MotionEvent.ACTION_UP
                        && (Math.abs(swipe.offset) > content.getWidth() * 0.28F
                        || velocity > swipeUi.dp(650) && Math.abs(swipe.offset) > swipeUi.dp(24))
                        && velocity > -swipeUi.dp(650));
                return true;
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                swipe.tracker = null;
            }
        }
        // Anything not consumed above goes through the normal Activity dispatch.
        return hostActivity.superDispatchTouchEvent(event);
    }

    /**
     * Shows or hides the travel conversation view. Travel mode needs the travel preference, no
     * standby and no camera mode. Entering it stops any voice, resets the view and posts
     * InterpreterRunnable with the saved language. The header card then moves into the travel
     * container, and the panel and chip are hidden. Leaving moves the card back. Backgrounds and
     * the camera view are re-evaluated either way.
     */
    public final void updateTravelMode() {
        if (this.travelContainer != null) {
            boolean travel = travelPrefs.isEnabled() && !standbyMode && !CameraPrefs.isCameraMode(this, true);
            if (!travel) {
                travelView.stopPlayback();
            }
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(0);
            if (travel) {
                // Setup runs only on the hidden-to-visible transition, so repeated calls do not
                // restart the travel session.
                if (this.travelContainer.getVisibility() != View.VISIBLE) {
                    travelSession.stopVoice(null);
                    LiveInterpreterView view = travelView;
                    if (!view.destroyed) {
                        view.pendingStatus = "";
                        view.hintShown = false;
                        view.resetSession();
                        view.setTextOrAnnounce(view.statusView, "点按听或说，开始对话");
                    }
                    LiveVoiceSession session = travelSession;
                    String language = travelPrefs.targetLanguage();
                    session.post(new InterpreterRunnable(session, language, 0));
                }
                // A view can have only one parent, so the card is removed from its current parent
                // before being added at index 0.
                if (headerCard.getParent() != this.travelContainer) {
                    ((ViewGroup) headerCard.getParent()).removeView(headerCard);
                    this.travelContainer.addView(headerCard, 0, new LinearLayout.LayoutParams(-1, -2));
                }
                headerCard.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusTitle.setText("旅行同传");
                this.statusSubtitle.setText("听懂对方，也让对方听懂你");
                waveIndicator.setVisibility(View.GONE);
                TextView subtitle = this.statusSubtitle;
                if (subtitle != null) {
                    subtitle.removeCallbacks(waitingAnimator);
                }
                speakingAnimationActive = false;
                statusTitle.removeCallbacks(speakingAnimator);
                this.travelContainer.setVisibility(View.VISIBLE);
                controlPanel.setVisibility(View.GONE);
                statusChip.setVisibility(View.GONE);
            } else {
                // Leaving travel mode puts the card back at the top of the home card container,
                // where onCreate first placed it.
                ViewParent parent = headerCard.getParent();
                ViewGroup container = this.travelContainer;
                if (parent == container) {
                    container.removeView(headerCard);
                    homeCardContainer.addView(headerCard, 0, UiFactory.fullWidth());
                }
                this.travelContainer.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
                headerCard.setVisibility(standbyMode ? View.GONE : View.VISIBLE);
            }
            // Standby wins over the branch above: it hides the panel and chip again and clears the
            // scroll padding.
            updateBackgrounds();
            updateStreetCapture();
            if (standbyMode) {
                controlPanel.setVisibility(View.GONE);
                statusChip.setVisibility(View.GONE);
                contentScroll.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Reconciles the full-screen camera view with the current mode. Immersion and insets are
     * applied first, then a switch between street and book type. Visibility and accessibility
     * follow, and activation comes last, only when home has window focus. Outside camera mode the
     * keyboard is hidden and the session paused.
     */
    public final void updateStreetCapture() {
        if (streetCapture != null) {
            boolean camera = !standbyMode && CameraPrefs.isCameraMode(this, travelPrefs.isEnabled());
            setImmersive(camera && currentPage() == 1);
            applyInsets();
            StreetCaptureView street = streetCapture;
            boolean streetMode = travelPrefs.isEnabled();
            // Switching between street and book stops the camera. If the old mode was book, its
            // scanner stops work and shows the last page or the intro. The view then restarts in
            // mode 1 under the new type.
            if (street.streetMode != streetMode) {
                street.stopCamera();
                if (!street.streetMode) {
                    BookScanner scanner = street.liveTranslateView.scanController;
                    scanner.stopWork();
                    PageLease lease = scanner.pageLease;
                    if ((lease == null ? null : (RefCountedBitmap) lease.get()) != null && !scanner.busy) {
                        scanner.showPage(scanner.showingTranslation);
                    } else {
                        scanner.showIntro();
                    }
                }
                street.mode = 1;
                street.refresh();
                street.streetMode = streetMode;
                street.applyState();
            }
            // The keyboard is hidden only when the camera view was visible and is about to go.
            if (!camera && streetCapture.getVisibility() == View.VISIBLE) {
                ImeHelper.hideKeyboard(streetCapture);
            }
            streetCapture.setVisibility(camera ? View.VISIBLE : View.GONE);
            ScrollView scroll = this.contentScroll;
            // INVISIBLE keeps the scroll view laid out under the camera view instead of removing
            // it from layout.
            scroll.setVisibility(camera ? View.INVISIBLE : View.VISIBLE);
            if (camera) {
                travelContainer.setVisibility(View.GONE);
            }
            // While the camera covers home, the scroll content and chip are excluded from
            // accessibility so screen readers do not reach hidden views.
            this.contentScroll.setImportantForAccessibility(camera ? 4 : 0);
            statusChip.setImportantForAccessibility(!camera ? 0 : 4);
            StreetCaptureView visibleStreet = streetCapture;
            if (!camera) {
                visibleStreet.pauseSession();
                return;
            }
            visibleStreet.bringToFront();
            controlPanel.setVisibility(View.GONE);
            // Activation needs the home page and window focus, and the active flag stops it from
            // running twice. Book mode resumes from the first case that applies: intro or saved
            // page when idle, a frozen frame, an interrupted run (shown as failed with a resume
            // hint), a failed state, a ready page, and otherwise the live camera. Street mode
            // starts its camera only in mode 2.
            if (currentPage() == 1 && hasWindowFocus()) {
                StreetCaptureView focusedStreet = streetCapture;
                if (!focusedStreet.closed && !focusedStreet.active) {
                    focusedStreet.active = true;
                    if (!focusedStreet.streetMode) {
                        BookScanner scanner = focusedStreet.liveTranslateView.scanController;
                        if (!scanner.closed && !scanner.active) {
                            scanner.active = true;
                            if (!scanner.pickingImage) {
                                if (scanner.idle) {
                                    if (!scanner.restorePreviousPage()) {
                                        scanner.showIntro();
                                    }
                                } else if (scanner.frozenBitmap != null) {
                                    scanner.showFrozen();
                                } else if (scanner.interrupted) {
                                    scanner.failed = true;
                                    scanner.setStatus("处理已暂停，点识别继续");
                                    scanner.refreshControls();
                                } else if (scanner.failed) {
                                    scanner.refreshControls();
                                } else if (scanner.currentPage() != null && scanner.currentPage().isReady()) {
                                    scanner.showPage(scanner.showingTranslation);
                                } else {
                                    scanner.startCamera();
                                }
                            }
                        }
                    } else if (focusedStreet.mode == 2) {
                        focusedStreet.startCamera();
                    }
                }
                StreetCaptureView shownStreet = streetCapture;
                ScanLayout scan = shownStreet.liveTranslateView;
                if (!shownStreet.streetMode && shownStreet.isShown() && scan.isShown() && scan.isShown()) {
                    scan.setResultVisible(scan.translationScroll.getVisibility() == View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles the start gesture. With the travel preference set, it simply leaves standby into
     * travel mode. Otherwise it refuses while status is unconfirmed, a key save runs, or the first
     * configured key is invalid. It then checks the record-audio permission, the notification
     * permission on API 33 and later, and finally requests screen capture. With no keys it prompts
     * and opens the key editor. Every refusal resets the slider.
     */
    public final void onStartRequested() {
        if (travelPrefs.isEnabled()) {
            standbyMode = false;
            slideToggle.resetSlider();
            updateTravelMode();
            return;
        }
        // The toggle is not ready in this state either, so this mainly covers calls that arrive
        // through other paths.
        if (!statusConfirmed) {
            slideToggle.resetSlider();
            showStatus("状态：正在确认同传状态，请稍候");
            return;
        }
        // With a session already active, nothing happens.
        if (!sessionActive) {
            if (BackgroundTaskRunner.running.get()) {
                slideToggle.resetSlider();
                showStatus("正在保存 Key 配置，请稍候");
                return;
            }
            if (ApiKeyStore.keyCount(this) > 0) {
                CredentialManager manager = credentialManager;
                Credentials credentials = manager.credentials;
                int invalidIndex;
                // Only the first configured (non-blank) key is checked
                search: {
                    if (!manager.closed) {
                        String[] keys = ApiKeyStore.keys(credentials.context);
                        // Scans up to three slots, so keys must have at least three entries. break
                        // search keeps the invalid index, while break keyLoop and an all-blank
                        // list fall through to -1. For example, slot 0 blank and slot 1 invalid
                        // gives 1, and slot 0 valid gives -1 without looking at slot 1.
                        keyLoop: for (invalidIndex = 0; invalidIndex < 3; invalidIndex++) {
                            String key = keys[invalidIndex];
                            int length = key.length();
                            int codePoint;
                            for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                                codePoint = key.codePointAt(offset);
                                if (!Character.isWhitespace(codePoint)) {
                                    if (ApiKeyStore.keyState(credentials.context, invalidIndex) == KeyState.INVALID) {
                                        break search;
                                    }
                                    break keyLoop;
                                }
                            }
                        }
                    }
                    invalidIndex = -1;
                }
                // An invalid key stops the start and shows that key's problem in the credential
                // manager.
                if (invalidIndex >= 0) {
                    slideToggle.resetSlider();
                    credentialManager.showInvalidKey(invalidIndex);
                    return;
                }
                PermissionDialogs dialogs = permissionDialogs;
                ActivityHolder2 host = dialogs.permissionHost;
                MainActivity activity = dialogs.activity;
                // When record audio is missing: if it was requested before and no rationale is
                // offered, the settings prompt opens. Otherwise an explanation dialog appears, and
                // its buttons and cancel go back to PermissionDialogs.
                if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    if (activity.getPreferences(0).getBoolean("record_audio_permission_requested", false)
                            && !activity.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                        dialogs.showSettingsPrompt();
                        return;
                    }
                    host.onPermissionPrompt();
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    UiFactory dialogUi = dialogs.uiBuilder;
                    layout.setPadding(dialogUi.dp(22), dialogUi.dp(20), dialogUi.dp(22), dialogUi.dp(10));
                    layout.setBackground(UiFactory.rounded(PermissionDialogs.backgroundColor, dialogUi.dp(22)));
                    layout.addView(dialogUi.text("允许读取正在播放的声音", 21.0F,
                            PermissionDialogs.titleColor, 1), UiFactory.fullWidth());
                    int bodyColor = PermissionDialogs.bodyColor;
                    TextView body = dialogUi.text("拉布布同传需要 Android 的录音与屏幕共享授权，才能读取视频应用的内部声音。本机不录制屏幕，也不保存录音。",
                            12.5F, bodyColor, 0);
                    body.setLineSpacing(dialogUi.dp(3), 1.12F);
                    layout.addView(body, UiFactory.fullWidthMargins(0, dialogUi.dp(10), 0, dialogUi.dp(4)));
                    TextView steps = dialogUi.text("系统弹窗会先选择共享范围（建议：单个应用），下一步再选择要同传的声音来源。",
                            12.5F, bodyColor, 0);
                    steps.setLineSpacing(dialogUi.dp(3), 1.12F);
                    layout.addView(steps, UiFactory.fullWidthMargins(0, dialogUi.dp(8), 0, dialogUi.dp(4)));
                    ScrollView scroll = new ScrollView(activity);
                    scroll.addView(layout, new FrameLayout.LayoutParams(-1, -2));
                    AlertDialog dialog = new AlertDialog.Builder(activity).setView(scroll)
                            .setNegativeButton("暂不使用", new DialogClickListener2(3, dialogs))
                            .setPositiveButton("继续授权", new DialogClickListener2(4, dialogs)).create();
                    dialog.setOnCancelListener(new PermissionCancelListener(dialogs, 1));
                    dialog.setOnShowListener(new DialogStyleListener(dialogs, dialog, 1));
                    dialog.show();
                    return;
                }
                // The notification permission is asked at most once, tracked in preferences. Its
                // result, request 102, continues to screen capture when granted or to
                // continueWithoutNotifications when denied. A later call without the permission
                // continues without notifications straight away.
                if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    if (!dialogs.notificationAsked
                            && !activity.getPreferences(0).getBoolean("notification_permission_requested", false)) {
                        dialogs.notificationAsked = true;
                        activity.getPreferences(0).edit().putBoolean("notification_permission_requested", true).apply();
                        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 102);
                        return;
                    }
                    dialogs.continueWithoutNotifications();
                    return;
                }
                // All checks passed: the screen-capture consent is requested, and its result
                // arrives in onActivityResult as request 101.
                host.activity.requestScreenCapture();
                return;
            }
            // With no saved key, a prompt is shown and the editor opens on the selected slot when
            // that index is valid and the panel is not locked.
            slideToggle.resetSlider();
            updateStatus("请先保存至少一个 Gemini AUTH KEY", false, 10, false);
            CredentialManager manager = credentialManager;
            int index = manager.selectedIndex();
            if (!manager.closed && CredentialManager.isValidIndex(index)) {
                Controller panel = manager.panel;
                if (!panel.locked) {
                    panel.openKey(index);
                }
            }
        }
    }

    /**
     * Restores the normal edge-to-edge window with transparent bars and no contrast scrim. The
     * status bar is hidden only on the standby home page. Below API 30 the insets are requested
     * again after the flags change.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        // The legacy flags are chosen by the same standby-home condition that is passed to
        // setSystemBarsHidden below.
        int flags = standbyMode && currentPage() == 1 ? 14100 : 10000;
        if (Build.VERSION.SDK_INT < 30) {
            window.getDecorView().setSystemUiVisibility(flags);
            FrameLayout root = this.rootLayout;
            if (root != null) {
                root.requestApplyInsets();
            }
        } else {
            WindowCompat.setupEdgeToEdge(window);
        }
        setSystemBarsHidden(standbyMode && currentPage() == 1, false);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }

    /**
     * Reports home (1) until the page controller exists, which is before the end of onCreate.
     */
    public final int currentPage() {
        TransitionCanceller controller = this.pageController;
        if (controller == null) {
            return 1;
        }
        return controller.currentPage;
    }

    /**
     * Stretches the transcript panel down to just above the control panel in the filled layout.
     * The target height is the panel top minus the transcript top and the scroll offset, less
     * ui.dp(14), and never below ui.dp(96). For example, with ui.dp(14) = 42, a panel top of 1800,
     * a transcript top of 600 and no scroll give 1158 px.
     */
    public final void updateTranscriptHeight() {
        if (transcriptPanel != null) {
            LinearLayout panel = this.controlPanel;
            if (panel != null && contentScroll != null) {
                int[] location = new int[2];
                panel.getLocationInWindow(location);
                ScrollingTextPanel transcript = transcriptPanel;
                boolean filled = bottomPanelFilled;
                int panelTop = location[1];
                int height = this.controlPanel.getHeight();
                int scrollY = contentScroll.getScrollY();
                UiFactory transcriptUi = transcript.ui;
                View view = transcript.view;
                // Skipped while the panel is closed, in the standby layout, or before both views
                // have a height.
                if (!transcript.closed && filled && view.getHeight() != 0 && height != 0) {
                    int[] viewLocation = new int[2];
                    view.getLocationInWindow(viewLocation);
                    int target = Math.max(transcriptUi.dp(96),
                            panelTop - viewLocation[1] - scrollY - transcriptUi.dp(14));
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams.height != target) {
                        view.setMinimumHeight(0);
                        layoutParams.height = target;
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Back navigation in order of precedence. On home with the camera view showing, book mode
     * first closes the edit keyboard, and street mode outside mode 1 returns to preview; any other
     * camera case opens settings. Next, travel replay leaves history mode. Then active travel
     * drops to standby. Otherwise the current page decides.
     */
    public final void handleBack() {
        if (currentPage() == 1) {
            StreetCaptureView street = streetCapture;
            if (street != null && street.getVisibility() == View.VISIBLE) {
                StreetCaptureView capture = streetCapture;
                if (!capture.streetMode) {
                    ScanLayout scan = capture.liveTranslateView;
                    if (scan.keyboardRaised && scan.translationView.findFocus() instanceof EditText) {
                        ImeHelper.hideKeyboard(scan);
                        scan.finishEditing();
                        return;
                    }
                    scan.scanController.stopWork();
                } else if (capture.mode != 1) {
                    capture.pauseSession();
                    capture.cameraView.stopCamera();
                    capture.mainHandler.removeCallbacks(capture.refreshTask);
                    capture.mode = 1;
                    capture.refresh();
                    capture.showPreview();
                    capture.refresh();
                    return;
                }
                openSettingsPage(true);
                return;
            }
        }
        // Only reached when no camera view is showing on home.
        if (currentPage() == 1) {
            LinearLayout travel = this.travelContainer;
            if (travel != null && travel.getVisibility() == View.VISIBLE) {
                LiveInterpreterView view = travelView;
                if (!view.destroyed && view.replayMode) {
                    view.setHistoryMode(false);
                    return;
                }
            }
        }
        // Leaving travel mode stops the voice session first, then returns to standby with a ready
        // status.
        if (currentPage() == 1 && travelPrefs.isEnabled() && !standbyMode) {
            travelSession.stopVoice(null);
            standbyMode = true;
            updateTravelMode();
            showStatus("状态：已就绪");
            return;
        }
        // Case 0 finishes the activity; the other cases open home, settings or the key page.
        switch (CameraStateUtils.ordinal(currentPage())) {
            case 0:
                finishAfterTransition();
                return;
            case 1:
                openHomePage();
                return;
            case 2:
                openSettingsPage(true);
                return;
            case 3:
                openKeyPage();
                return;
            default:
        }
    }

    /**
     * Builds the subtitle for detectedLanguage. Null, blank, "und", "unknown" or a tag whose
     * language part is empty give the still-recognizing text. Chinese variants get fixed labels.
     * Other languages use the Java display name in Simplified Chinese, mapping three-letter codes
     * to their two-letter locale first, and fall back to an "other language" label when the name
     * is blank or equals the code. For example, "yue_HK" becomes "yue-hk" and gets the Cantonese
     * label.
     */
    public final String detectedLanguageLabel() {
        String language = detectedLanguage;
        String trimmed;
        if (language == null) {
            trimmed = "";
        } else {
            trimmed = language.trim();
        }
        if (trimmed.isEmpty()) {
            return "";
        }
        // Lower-casing with Locale.ROOT and replacing underscores lets forms such as "EN_us" parse
        // as a language tag.
        String languageTag = trimmed.toLowerCase(Locale.ROOT).replace('_', '-');
        if (!languageTag.equals("und") && !languageTag.equals("unknown")) {
            Locale locale = Locale.forLanguageTag(languageTag);
            String code = locale.getLanguage();
            int length = code.length();
            int labelOffset = 0;
            int codePoint;
            // This loop only tests whether the code has any non-whitespace character; the first
            // such character decides and returns.
            for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
                codePoint = code.codePointAt(offset);
                if (!Character.isWhitespace(codePoint)) {
                    String label;
                    switch (code) {
                        case "zh":
                        case "chi":
                        case "zho":
                            label = "中文";
                            break;
                        case "cmn":
                            label = "普通话";
                            break;
                        case "gan":
                            label = "赣语";
                            break;
                        case "hak":
                            label = "客家话";
                            break;
                        case "hsn":
                            label = "湘语";
                            break;
                        case "nan":
                            label = "闽南语";
                            break;
                        case "wuu":
                            label = "吴语";
                            break;
                        case "yue":
                            label = "粤语";
                            break;
                        default:
                            {
                                String threeLetterCode = locale.getLanguage();
                                // For example, "deu" matches the ISO locale whose three-letter
                                // language is "deu", which is "de", so the display name comes from
                                // the two-letter locale.
                                if (threeLetterCode.length() == 3) {
                                    String[] isoLanguages = Locale.getISOLanguages();
                                    for (String isoLanguage : isoLanguages) {
                                        Locale candidate = Locale.forLanguageTag(isoLanguage);
                                        if (candidate.getISO3Language().equals(threeLetterCode)) {
                                            locale = candidate;
                                            break;
                                        }
                                    }
                                }
                                label = locale.getDisplayLanguage(Locale.SIMPLIFIED_CHINESE);
                                int labelLength = label.length();
                                while (labelOffset < labelLength) {
                                    int labelCodePoint = label.codePointAt(labelOffset);
                                    if (Character.isWhitespace(labelCodePoint)) {
                                        labelOffset += Character.charCount(labelCodePoint);
                                        continue;
                                    }
                                    // A display name equal to the code (ignoring case) means no
                                    // translated name exists, so the generic label is used.
                                    if (!label.equalsIgnoreCase(locale.getLanguage())) {
                                        return "识别到：".concat(label);
                                    }
                                    break;
                                }
                                label = "其他语言";
                                break;
                            }
                    }
                    return "识别到：".concat(label);
                }
            }
        }
        return "正在识别语种";
    }

    /**
     * Switches home to street capture (stored as the travel preference) or book capture, saving
     * the camera flag under that type. While an interpreter session runs, a camera request only
     * locks the home scene and changes nothing. Otherwise travel voice stops, both preferences are
     * written, standby is left and everything is redrawn.
     */
    public final void openCameraTranslation(boolean street, boolean cameraOn) {
        if (sessionActive && (street || cameraOn)) {
            homeScene.setSessionLocked(true);
            return;
        }
        travelSession.stopVoice(null);
        travelView.stopPlayback();
        ((SharedPreferences) travelPrefs.target).edit().putBoolean("enabled", street).apply();
        getSharedPreferences("camera_translation", 0).edit().putBoolean(street ? "street" : "book", cameraOn).apply();
        standbyMode = false;
        refreshStatus();
        refreshSettings();
        updateTravelMode();
    }

    /**
     * Replays the last status after a local state change; does nothing before the first status
     * arrives.
     */
    public final void refreshStatus() {
        InterpreterStatus status = lastStatus;
        if (status != null) {
            renderStatus(status, ApiKeyStore.keyCount(this) > 0);
            updateTranscriptPanel();
            updateStartControls();
        }
    }

    /**
     * Draws the waiting subtitle with only the current number of dots visible. The spoken
     * description has no dots, so screen readers do not read them.
     */
    public final void renderWaitingText() {
        if (statusSubtitle == null) {
            return;
        }
        SpannableString span = new SpannableString("等待接收同传内容...");
        // Hide the dots after the current animation step
        int cursorStart = 8 + waitingDots;
        // The text has 8 characters before its three dots. With waitingDots at 1, the last two
        // dots are made transparent; at 3 nothing is hidden. The text keeps its length, so the
        // line does not shift while animating.
        if (cursorStart < span.length()) {
            span.setSpan(new ForegroundColorSpan(0), cursorStart, span.length(), 33);
        }
        statusSubtitle.setText(span);
        statusSubtitle.setContentDescription("等待接收同传内容");
    }

    /**
     * Routes activity results. Requests 9052 (book gallery pick) and 9042 (street capture) go to
     * the camera view when it exists. Request 103 is the destination for the diagnostics log
     * export. Request 101 is the screen-capture consent that starts the interpreter service.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StreetCaptureView street = streetCapture;
        if (street != null) {
            if (requestCode == 9052) {
                if (street.streetMode) {
                    return;
                }
                ScanLayout scan = street.liveTranslateView;
                if (requestCode == 9052) {
                    BookScanner scanner = scan.scanController;
                    Uri imageUri;
                    // A cancelled or empty pick only resumes the scanner's previous screen if it
                    // is active: intro, ready page or live camera.
                    if (resultCode == -1 && data != null) {
                        imageUri = data.getData();
                    } else {
                        imageUri = null;
                    }
                    if (scanner.closed) {
                        return;
                    }
                    scanner.pickingImage = false;
                    if (imageUri == null) {
                        if (scanner.active) {
                            if (scanner.idle) {
                                scanner.showIntro();
                                return;
                            }
                            if (scanner.currentPage() != null && scanner.currentPage().isReady()) {
                                scanner.showPage(scanner.showingTranslation);
                                return;
                            }
                            scanner.startCamera();
                            return;
                        }
                        return;
                    }
                    scanner.active = true;
                    scanner.fromGallery = true;
                    scanner.failed = false;
                    scanner.interrupted = false;
                    // The incremented generation goes to the load task with the URI. The frozen
                    // frame and graph data are cleared first, so the old result is not shown while
                    // the new image loads.
                    int generation = ++scanner.generation;
                    scanner.clearFrozen();
                    scanner.ui.setGraphData(null, java.util.Collections.emptyList());
                    scanner.setStatus("正在读取相册");
                    scanner.refreshControls();
                    scanner.workExecutor.execute(new DispatchRunnable5(scanner, imageUri, generation, 1));
                    return;
                }
            } else if (requestCode == 9042) {
                // Street results need a successful result with data. The current session id and
                // mode are captured and sent with the background task.
                if (!street.streetMode || resultCode != -1 || data == null || data.getData() == null) {
                    return;
                }
                boolean streetMode = street.streetMode;
                int generation = street.sessionId;
                street.capturing = true;
                street.refresh();
                street.ioExecutor.execute(new DispatchRunnable6(street, data, streetMode, generation));
                return;
            }
        }
        // Request 103 reports on the settings page's export status line, whether the export
        // starts, is already running or was cancelled.
        if (requestCode == 103) {
            if (resultCode == -1 && data != null && data.getData() != null) {
                Uri target = data.getData();
                DiagnosticUploadDialog dialog = diagnostics;
                if (!dialog.closed) {
                    ActivityHolder host = dialog.holder;
                    Context context = dialog.activity;
                    String message;
                    // compareAndSet allows one export at a time across the process; a second
                    // request only reports that one is running.
                    if (!DiagnosticsSupport.started.compareAndSet(false, true)) {
                        message = "已有诊断日志正在导出，请稍候";
                    } else {
                        Context applicationContext = context.getApplicationContext();
                        DiagnosticsSupport.backgroundExecutor.execute(new DeferredAction(applicationContext, target, 15));
                        message = "正在生成脱敏诊断日志…";
                    }
                    int color = DiagnosticUploadDialog.infoColor;
                    ModeSwitchPanel settings = host.activity.settingsPage;
                    if (settings != null) {
                        TextView exportStatus = settings.exportStatus;
                        if (exportStatus != null) {
                            exportStatus.setText(message);
                            settings.exportStatus.setTextColor(color);
                            settings.exportStatus.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            } else {
                int color = MainActivity.colorTextMuted;
                ModeSwitchPanel settings = settingsPage;
                if (settings != null) {
                    TextView exportStatus = settings.exportStatus;
                    if (exportStatus != null) {
                        exportStatus.setText("已取消诊断日志导出");
                        settings.exportStatus.setTextColor(color);
                        settings.exportStatus.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == -1 && data != null) {
                // Starting is refused while a key save runs or a credential clear is pending; the
                // user is asked to choose content again afterwards.
                if (!BackgroundTaskRunner.running.get()
                        && !getSharedPreferences("gemini_credential_clear_state", 0).getBoolean("clear_pending", false)) {
                    stopRequested = false;
                    panelMessage = "";
                    updateTranscriptPanel();
                    // The projection result code and data go to the service in the START intent.
                    // Local flags are set at once, so the toggle shows a stoppable session before
                    // the first status arrives.
                    Intent intent = new Intent(this, InterpreterService.class);
                    intent.setAction("com.example.livevoiceinterpreter.action.START");
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("resultData", data);
                    HttpSupport.reset();
                    startForegroundService(intent);
                    sessionActive = true;
                    sessionStoppable = true;
                    sessionLingering = false;
                    updateStartControls();
                    updateStatus("正在连接 Gemini 云同传", true, 1, false);
                    return;
                }
                slideToggle.resetSlider();
                showStatus("Key 配置正在更新，请完成后重新选择内容");
                return;
            }
            // A cancelled consent resets the slider and explains that both system choices must be
            // completed.
            slideToggle.resetSlider();
            updateStatus("还没完成共享范围与声音来源选择 · 请重新选择", false, 10, false);
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /**
     * Builds the whole UI in code. Order matters: window style first, then the travel preferences
     * and host, whose session the travel view needs. Next come the home frame with its scroll
     * content, scene, card, chip and control panel, then the video frame and transcript, the
     * travel and camera views, the settings page and the key pages. The page controller and
     * content view come last. Construction only completes when the travel host is open and has no
     * view yet; otherwise an error is logged and no content view is set.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyWindowStyle();
        // travelSession is taken from the new host here, so every later use of it refers to this
        // host's session.
        ShortcutStore prefs = travelPrefs = new ShortcutStore(this);
        travelSession = (travelHost = new HostView(this, prefs)).session;
        FrameLayout root = new FrameLayout(this);
        this.rootLayout = root;
        ImeHelper.applyDefaults(root);
        root.setBackgroundColor(colorBackgroundIvory);
        // Insets arrive through this listener; requestApplyInsets asks for a dispatch once the
        // root is attached.
        root.setOnApplyWindowInsetsListener(new WindowInsetsHandler(0, this));
        root.requestApplyInsets();
        FrameLayout frame = new FrameLayout(this);
        homeFrame = frame;
        frame.setBackgroundColor(colorBackgroundCream);
        (this.contentScroll = new ScrollView(this)).setFillViewport(true);
        this.contentScroll.setVerticalScrollBarEnabled(false);
        (scrollContent = new LinearLayout(this)).setOrientation(LinearLayout.VERTICAL);
        scrollContent.setPadding(0, 0, 0, 0);
        this.contentScroll.addView(scrollContent, new FrameLayout.LayoutParams(-1, -2));
        UiFactory factory = ui;
        frame.addView(this.contentScroll, UiFactory.matchParent());
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setGravity(16);
        toolbar.setMinimumHeight(factory.dp(48));
        ImageView appIcon = factory.icon(R.drawable.ic_stat_interpreter, colorAccentOrange, null);
        appIcon.setPadding(0, 0, 0, 0);
        toolbar.addView(appIcon, new LinearLayout.LayoutParams(factory.dp(18), factory.dp(18)));
        TextView appTitle = factory.text("拉布布同传", 16.0F, colorTextBrown, 0);
        appTitle.setTypeface(Typeface.create("sans-serif-medium", 0));
        appTitle.setSingleLine(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        titleParams.leftMargin = factory.dp(8);
        toolbar.addView(appTitle, titleParams);
        Button settingsButton = factory.button(colorPanelCream, colorTextBrown, "设置");
        settingsButton.setTextSize(13.0F);
        settingsButton.setMinWidth(0);
        settingsButton.setMinimumWidth(0);
        settingsButton.setPadding(factory.dp(14), 0, factory.dp(14), 0);
        settingsButton.setStateListAnimator(null);
        int rippleColor = Color.argb(28, 61, 40, 27);
        RippleDrawable ripple = UiFactory.ripple(colorPanelCream, factory.dp(18), rippleColor);
        settingsButton.setBackground(new InsetDrawable(ripple, 0, factory.dp(8), 0, factory.dp(8)));
        settingsButton.setContentDescription("打开设置");
        settingsButton.setOnClickListener(new MainClickListener(this, 2));
        toolbar.addView(settingsButton, new LinearLayout.LayoutParams(factory.dp(64), factory.dp(48)));
        toolbarRow = toolbar;
        toolbar.setVisibility(View.GONE);
        scrollContent.addView(toolbarRow, UiFactory.fullWidthMargins(factory.dp(20), 0, factory.dp(20), 0));
        ActivityHolder sceneHost = new ActivityHolder(this);
        HomeSceneLayout scene = homeScene = new HomeSceneLayout(this, sceneHost);
        scrollContent.addView(scene, UiFactory.fullWidth());
        RecognizingLanguageView card = new RecognizingLanguageView(this);
        Bitmap wave = BitmapFactory.decodeResource(getResources(), R.drawable.settings_header_wave);
        Resources resources = getResources();
        card.setBackground(new SizedBitmapDrawable(resources, wave, 0));
        headerCard = card;
        card.setVisibility(View.GONE);
        statusIcon = card.icon;
        statusTitle = card.title;
        statusSubtitle = card.subtitle;
        (waveIndicator = new ControlView(this)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        waveIndicator.setPadding(0, 0, 0, 0);
        waveIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams waveParams = new LinearLayout.LayoutParams(factory.dp(48), factory.dp(18));
        waveParams.leftMargin = factory.dp(8);
        card.addView(waveIndicator, waveParams);
        TextView chip = statusChip = factory.text("", 13.0F, colorAccentRust, 0);
        chip.setPadding(factory.dp(12), factory.dp(10), factory.dp(12), factory.dp(10));
        statusChip.setBackground(UiFactory.rounded(colorPanelCream, factory.dp(12)));
        statusChip.setSingleLine(true);
        TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
        statusChip.setEllipsize(end);
        statusChip.setGravity(16);
        statusChip.setMinimumHeight(factory.dp(48));
        statusChip.setElevation(factory.dp(8));
        statusChip.setOnClickListener(new MainClickListener(this, 0));
        statusChip.setVisibility(View.GONE);
        Configuration configuration = getResources().getConfiguration();
        // Uses the same clamp as updateControlPanelLayout, but from screenWidthDp. For example,
        // 411 dp × 0.07 = 28.8, which rounds to 29 and is clamped to 28.
        int margin = Math.max(18, Math.min(28, Math.round(Math.max(240, configuration.screenWidthDp) * 0.07F)));
        int screenHeightDp = configuration.screenHeightDp;
        float fontScale = configuration.fontScale;
        // A screen counts as short when its height divided by the font scale (held to 1..1.6) is
        // below 580 dp. For example, 700 dp at scale 1.3 gives 538, so it is short.
        boolean shortScreen = screenHeightDp > 0
                && screenHeightDp / Math.min(1.6F, Math.max(1.0F, fontScale)) < 580.0F;
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(factory.dp(margin), factory.dp(shortScreen ? 10 : 14), factory.dp(margin),
                factory.dp(shortScreen ? 6 : 8));
        panel.setBackgroundColor(colorBackgroundIvory);
        SlideToggleView toggle = new SlideToggleView(this);
        slideToggle = toggle;
        toggle.listener = new ActivityHolder2(this);
        float toggleScale = configuration.fontScale;
        // The toggle height grows with font scale: 56 below 1.25, 64 from 1.25, and 72 from 1.75.
        panel.addView(toggle, UiFactory.fixedHeight(factory.dp(toggleScale >= 1.75F ? 72 : toggleScale >= 1.25F ? 64 : 56), 0, 0));
        (addKeyButton = factory.button(colorAccentOrange, -1, "添加 Key")).setTextSize(16.5F);
        addKeyButton.setContentDescription("添加 Gemini AUTH KEY");
        int buttonRipple = Color.argb(46, 255, 255, 255);
        addKeyButton.setBackground(UiFactory.ripple(colorAccentOrange, factory.dp(20), buttonRipple));
        addKeyButton.setVisibility(View.GONE);
        addKeyButton.setOnClickListener(new MainClickListener(this, 1));
        panel.addView(addKeyButton, UiFactory.fixedHeight(factory.dp(56), 0, factory.dp(6)));
        controlPanel = panel;
        panel.setBackgroundColor(0);
        controlPanel.setPadding(factory.dp(20), factory.dp(28), factory.dp(20), factory.dp(5));
        slideToggle.getLayoutParams().height = factory.dp(72);
        homeFrame.addView(controlPanel, new FrameLayout.LayoutParams(-1, -2, 80));
        Configuration frameConfiguration = getResources().getConfiguration();
        LinearLayout cardContainer = new LinearLayout(this);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        VideoFrameView frameView = new VideoFrameView(this, true);
        LinearLayout frameHeader = new LinearLayout(this);
        frameHeader.setGravity(16);
        frameHeader.setBackgroundColor(0);
        TextView frameLabel = factory.text("视频窗口", 12.0F, colorTextBrown, 1);
        TextView ratioLabel = factory.text("16:9", 11.5F, colorAccentRust, 1);
        // Narrow means less than 300 dp wide or a font scale of 1.6 or more.
        boolean narrow = !(frameConfiguration.screenWidthDp >= 300 && !(frameConfiguration.fontScale >= 1.6F));
        if (narrow) {
            frameLabel.setTextSize(1, 12.0F);
            ratioLabel.setTextSize(1, 11.5F);
        }
        frameHeader.addView(frameLabel, new LinearLayout.LayoutParams(-2, -2));
        frameHeader.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1.0F));
        frameHeader.addView(ratioLabel, new LinearLayout.LayoutParams(-2, -2));
        ViewGroup.MarginLayoutParams headerParams = new FrameLayout.LayoutParams(-1, -2, 48);
        headerParams.setMargins(factory.dp(18), factory.dp(14), factory.dp(18), 0);
        frameView.addView(frameHeader, headerParams);
        LinearLayout frameHint = new LinearLayout(this);
        frameHint.setOrientation(LinearLayout.VERTICAL);
        frameHint.setGravity(17);
        frameHint.setBackgroundColor(0);
        TextView hintTitle = factory.text("双指张合，调整视频浮窗大小", 14.0F, colorTextBrown, 1);
        hintTitle.setGravity(17);
        TextView hintBody = factory.text("拖动窗口，对齐虚线框", 12.5F, colorTextMuted, 0);
        if (narrow) {
            hintTitle.setTextSize(1, 13.5F);
            hintBody.setTextSize(1, 12.0F);
        }
        hintBody.setGravity(17);
        frameHint.addView(hintTitle, UiFactory.fullWidth());
        frameHint.addView(hintBody, UiFactory.fullWidthMargins(0, factory.dp(7), 0, 0));
        ViewGroup.MarginLayoutParams hintParams = new FrameLayout.LayoutParams(-2, -2, 17);
        hintParams.setMargins(factory.dp(20), 0, factory.dp(20), 0);
        frameView.addView(frameHint, hintParams);
        frameView.setContentDescription("视频窗口，十六比九。双指张合调整视频浮窗大小，将播放窗口移到此区域");
        videoFrame = frameView;
        frameView.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams frameParams = new FrameLayout.LayoutParams(-1, -2, 48);
        frameParams.setMargins(factory.dp(16), factory.dp(16), factory.dp(16), 0);
        homeFrame.addView(frameView, 1, frameParams);
        cardContainer.addView(headerCard, UiFactory.fullWidth());
        cardContainer.addView(statusChip, UiFactory.fullWidthMargins(factory.dp(20), 0, factory.dp(20), factory.dp(8)));
        float panelScale = frameConfiguration.fontScale;
        MainActivityTask panelTask = new MainActivityTask(this, 3);
        // The transcript panel sits in cardContainer with its default height;
        // updateTranscriptHeight later sets the height.
        ScrollingTextPanel transcript = new ScrollingTextPanel(this, ui, cardContainer, panelScale, colorTextBrown, panelTask);
        transcriptPanel = transcript;
        int transcriptHeight = transcript.defaultHeight;
        LinearLayout.LayoutParams transcriptParams = new LinearLayout.LayoutParams(-1, transcriptHeight, 0.0F);
        transcriptParams.leftMargin = factory.dp(16);
        transcriptParams.rightMargin = factory.dp(16);
        cardContainer.addView(transcript.view, transcriptParams);
        updateTranscriptPanel();
        homeCardContainer = cardContainer;
        scrollContent.addView(cardContainer, UiFactory.fullWidth());
        controlPanel.addOnLayoutChangeListener(new MainLayoutListener(this, 0));
        frame.addOnLayoutChangeListener(new MainLayoutListener(this, 1));
        this.homePage = frame;
        (travelContainer = new LinearLayout(this)).setOrientation(LinearLayout.VERTICAL);
        travelContainer.setBackgroundColor(Color.rgb(255, 252, 246));
        travelContainer.setVisibility(View.GONE);
        HostView host = travelHost;
        InterpreterEventConsumer consumer = new InterpreterEventConsumer(this, 1);
        LiveVoiceSession session = host.session;
        // The travel view is created only once per host; the two checks below lead to the logged
        // errors at the end.
        if (!host.closed) {
            if (host.view == null) {
                MainActivity activity = host.activity;
                ShortcutStore hostPrefs = host.prefs;
                CallbackSlot slot = new CallbackSlot(session, 0);
                TranscriptDatabase database = host.database;
                LiveInterpreterView view = new LiveInterpreterView(activity, hostPrefs, consumer, slot, database);
                host.view = view;
                CallbackSlot languageSlot = new CallbackSlot(session, 1);
                if (!view.destroyed) {
                    view.pageCallback = languageSlot;
                }
                travelView = view;
                travelContainer.addView(view, new LinearLayout.LayoutParams(-1, 0, 1.0F));
                homeFrame.addView(travelContainer, UiFactory.matchParent());
                (streetCapture = new StreetCaptureView(this)).setElevation(factory.dp(16));
                streetCapture.setVisibility(View.GONE);
                homeFrame.addView(streetCapture, UiFactory.matchParent());
                ActivityHolder settingsHost;
                // Builds the settings page: a header with a back button, then scrollable content
                // with the key row, mode card, mute and clear-history rows, street row, export and
                // cleanup rows, and the about block. ModeSwitchPanel keeps the views it later
                // refreshes in its own fields.
                ModeSwitchPanel settings = new ModeSwitchPanel(this, factory, travelPrefs, settingsHost = new ActivityHolder(this));
                settingsPage = settings;
                ActionRunnable closeAction = new ActionRunnable(settingsHost, 0);
                SwipeDismissLayout settingsLayout = new SwipeDismissLayout(this, closeAction);
                settingsLayout.swipeAction = new ActionRunnable(settingsHost, 1);
                settingsLayout.setOrientation(LinearLayout.VERTICAL);
                ActionRunnable backAction = new ActionRunnable(settingsHost, 0);
                int titleColor = ModeSwitchPanel.titleColor;
                Configuration settingsConfiguration = getResources().getConfiguration();
                LinearLayout header = new LinearLayout(this);
                header.setGravity(16);
                header.setPadding(factory.dp(14), factory.dp(8), factory.dp(20), factory.dp(8));
                header.setMinimumHeight(factory.dp(64));
                View backButton = factory.iconButton(R.drawable.ic_back_modern, titleColor, "返回");
                backButton.setOnClickListener(new ActionClickListener(2, backAction));
                header.addView(backButton, new LinearLayout.LayoutParams(factory.dp(48), factory.dp(48)));
                TextView settingsTitle = factory.text("设置", 22.0F, titleColor, 1);
                settingsTitle.setMaxLines(LayoutUtils2.titleMaxLines(settingsConfiguration.screenWidthDp,
                        settingsConfiguration.fontScale));
                LinearLayout.LayoutParams settingsTitleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                settingsTitleParams.leftMargin = factory.dp(8);
                settingsTitleParams.rightMargin = factory.dp(12);
                header.addView(settingsTitle, settingsTitleParams);
                header.setPadding(factory.dp(14), 0, factory.dp(20), 0);
                header.setMinimumHeight(factory.dp(48));
                settingsLayout.addView(header, UiFactory.fullWidth());
                ScrollView settingsScroll = new ScrollView(this);
                settingsScroll.setFillViewport(true);
                settingsScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
                settingsScroll.setVerticalScrollBarEnabled(false);
                LinearLayout.LayoutParams settingsScrollParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
                settingsScrollParams.topMargin = factory.dp(2);
                settingsLayout.addView(settingsScroll, settingsScrollParams);
                LinearLayout settingsContent = new LinearLayout(this);
                settingsContent.setOrientation(LinearLayout.VERTICAL);
                int screenWidthDp = getResources().getConfiguration().screenWidthDp;
                int basePadding = LayoutUtils2.horizontalPadding(screenWidthDp);
                // Content is centred beyond 560 dp by adding half the excess to the base padding.
                // For example, 800 dp gives 120 plus the base.
                int sidePadding = factory.dp(Math.max(0, (screenWidthDp - 560) / 2) + basePadding);
                settingsContent.setPadding(sidePadding, 0, sidePadding, factory.dp(30));
                settingsScroll.addView(settingsContent, new FrameLayout.LayoutParams(-1, -2));
                LinearLayout keyRow = new LinearLayout(this);
                keyRow.setOrientation(LinearLayout.VERTICAL);
                keyRow.setPadding(factory.dp(10), 0, factory.dp(10), factory.dp(14));
                int keyRipple = Color.argb(28, 34, 23, 16);
                keyRow.setBackground(UiFactory.ripple(0, factory.dp(14), keyRipple));
                keyRow.setFocusable(true);
                keyRow.setOnClickListener(new SettingsClickListener(settings, 3));
                LinearLayout keyHeader = new LinearLayout(this);
                keyHeader.setGravity(16);
                int textColor = ModeSwitchPanel.textColor;
                keyHeader.addView(factory.text("Gemini AUTH KEY 配置", 17.0F, textColor, 0),
                        new LinearLayout.LayoutParams(0, -2, 1.0F));
                View chevron = factory.icon(R.drawable.ic_chevron_modern, ModeSwitchPanel.chevronColor, null);
                chevron.setPadding(0, factory.dp(3), 0, factory.dp(3));
                chevron.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                keyHeader.addView(chevron, new LinearLayout.LayoutParams(factory.dp(20), factory.dp(30)));
                keyRow.addView(keyHeader, UiFactory.fullWidth());
                int hintColor = ModeSwitchPanel.hintColor;
                (settings.keySummary = factory.text("", 11.5F, hintColor, 0)).setLineSpacing(factory.dp(3), 1.0F);
                keyRow.addView(settings.keySummary, UiFactory.fullWidthMargins(0, factory.dp(3), 0, 0));
                settings.keyRow = keyRow;
                settingsContent.addView(keyRow, UiFactory.fullWidth());
                int dividerColor = ModeSwitchPanel.dividerColor;
                View divider = factory.divider(dividerColor);
                settingsContent.addView(divider, new LinearLayout.LayoutParams(-1, factory.dp(1)));
                (settings.modeCard = new LinearLayout(this)).setGravity(16);
                settings.modeCard.setMinimumHeight(factory.dp(78));
                settings.modeCard.setPadding(factory.dp(22), factory.dp(16), factory.dp(22), factory.dp(16));
                View modeCard = settings.modeCard;
                int modeColor = Color.rgb(255, 139, 23);
                int modeRipple = Color.argb(40, 255, 255, 255);
                modeCard.setBackground(UiFactory.ripple(modeColor, factory.dp(13), modeRipple));
                settings.modeCard.setFocusable(true);
                (settings.modeIcon = factory.icon(R.drawable.ic_settings_headphones_material, -1, null))
                        .setPadding(0, 0, 0, 0);
                ImageView.ScaleType fitCenter = ImageView.ScaleType.FIT_CENTER;
                settings.modeIcon.setScaleType(fitCenter);
                settings.modeIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                settings.modeCard.addView(settings.modeIcon, new LinearLayout.LayoutParams(factory.dp(38), factory.dp(38)));
                LinearLayout modeText = new LinearLayout(this);
                modeText.setOrientation(LinearLayout.VERTICAL);
                settings.modeTitle = factory.text("", 19.0F, -1, 1);
                settings.modeSubtitle = factory.text("", 12.5F, -1, 0);
                modeText.addView(settings.modeTitle, UiFactory.fullWidth());
                modeText.addView(settings.modeSubtitle, UiFactory.fullWidthMargins(0, factory.dp(5), 0, 0));
                LinearLayout.LayoutParams modeTextParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                modeTextParams.leftMargin = factory.dp(20);
                settings.modeCard.addView(modeText, modeTextParams);
                (settings.swapIcon = factory.icon(R.drawable.ic_settings_swap_material, -1, null))
                        .setPadding(0, 0, 0, 0);
                settings.swapIcon.setScaleType(fitCenter);
                settings.swapIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                settings.modeCard.addView(settings.swapIcon, new LinearLayout.LayoutParams(factory.dp(32), factory.dp(32)));
                settings.modeCard.setOnClickListener(new SettingsClickListener(settings, 4));
                settings.modeCard.setEnabled(true);
                settings.modeCard.setClickable(true);
                settings.swapIcon.setVisibility(View.VISIBLE);
                settingsContent.addView(settings.modeCard, UiFactory.fullWidthMargins(0, factory.dp(14), 0, factory.dp(14)));
                ViewGroup toggleRows = new FrameLayout(this);
                settingsContent.addView(toggleRows, UiFactory.fullWidthMargins(0, 0, 0, factory.dp(14)));
                LinearLayout muteRow = new LinearLayout(this);
                muteRow.setGravity(16);
                muteRow.setMinimumHeight(factory.dp(76));
                muteRow.setPadding(factory.dp(18), factory.dp(14), factory.dp(14), factory.dp(14));
                muteRow.setBackground(UiFactory.outlinedRipple(factory.dp(14), Color.rgb(255, 252, 249),
                        Color.argb(28, 34, 23, 16), Color.rgb(238, 229, 221), factory.dp(1)));
                ImageView muteIcon = factory.icon(R.drawable.ic_settings_mute, Color.rgb(204, 104, 29), null);
                muteIcon.setPadding(0, 0, 0, 0);
                muteIcon.setScaleType(fitCenter);
                muteIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                muteRow.addView(muteIcon, new LinearLayout.LayoutParams(factory.dp(28), factory.dp(30)));
                View muteLabel = factory.text("原声静音", 16.0F, textColor, 1);
                muteLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams muteLabelParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                muteLabelParams.leftMargin = factory.dp(14);
                muteLabelParams.rightMargin = factory.dp(8);
                muteRow.addView(muteLabel, muteLabelParams);
                (settings.muteSwitch = new Switch(this)).setShowText(false);
                settings.muteSwitch.setThumbTintList(ColorStateList.valueOf(-1));
                Switch muteSwitch = settings.muteSwitch;
                int[][] muteStates = {{android.R.attr.state_checked}, new int[0]};
                int[] muteColors = {Color.rgb(255, 139, 23), Color.rgb(190, 187, 183)};
                muteSwitch.setTrackTintList(new ColorStateList(muteStates, muteColors));
                settings.muteSwitch.setContentDescription("原声静音，关闭时自动降低原声");
                settings.muteSwitch.setChecked(InterpreterSettings.isOriginalVolumeKept(this));
                settings.muteSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(settings, 1));
                muteRow.addView(settings.muteSwitch, new LinearLayout.LayoutParams(factory.dp(48), factory.dp(48)));
                muteRow.setOnClickListener(new SettingsClickListener(settings, 5));
                settings.muteRow = muteRow;
                toggleRows.addView(muteRow, new FrameLayout.LayoutParams(-1, -2));
                LinearLayout historyRow = new LinearLayout(this);
                historyRow.setGravity(16);
                historyRow.setMinimumHeight(factory.dp(76));
                historyRow.setPadding(factory.dp(18), factory.dp(16), factory.dp(14), factory.dp(16));
                historyRow.setBackground(UiFactory.outlinedRipple(factory.dp(14), Color.rgb(255, 252, 249),
                        Color.argb(28, 34, 23, 16), Color.rgb(238, 229, 221), factory.dp(1)));
                historyRow.setFocusable(true);
                ImageView historyIcon = factory.icon(R.drawable.ic_settings_clear, Color.rgb(204, 104, 29), null);
                historyIcon.setPadding(0, 0, 0, 0);
                historyIcon.setScaleType(fitCenter);
                historyIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                historyRow.addView(historyIcon, new LinearLayout.LayoutParams(factory.dp(28), factory.dp(30)));
                LinearLayout historyText = new LinearLayout(this);
                historyText.setOrientation(LinearLayout.VERTICAL);
                historyText.addView(factory.text("清除同传历史记录", 16.0F, textColor, 1), UiFactory.fullWidth());
                (settings.clearHistoryStatus = factory.text("原文、译文与录音 · 清除前确认",
                        11.5F, hintColor, 0)).setMaxLines(2);
                settings.clearHistoryStatus.setEllipsize(end);
                settings.clearHistoryStatus.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
                historyText.addView(settings.clearHistoryStatus, UiFactory.fullWidthMargins(0, factory.dp(6), 0, 0));
                LinearLayout.LayoutParams historyTextParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                historyTextParams.leftMargin = factory.dp(14);
                historyTextParams.rightMargin = factory.dp(8);
                historyRow.addView(historyText, historyTextParams);
                historyRow.setOnClickListener(new SettingsClickListener(settings, 6));
                settings.clearHistoryRow = historyRow;
                toggleRows.addView(historyRow, new FrameLayout.LayoutParams(-1, -2));
                LinearLayout streetRow = new LinearLayout(this);
                streetRow.setGravity(16);
                streetRow.setMinimumHeight(factory.dp(76));
                streetRow.setPadding(factory.dp(18), factory.dp(14), factory.dp(14), factory.dp(14));
                streetRow.setBackground(UiFactory.outlinedRipple(factory.dp(14), Color.rgb(255, 252, 249),
                        Color.argb(28, 34, 23, 16), Color.rgb(238, 229, 221), factory.dp(1)));
                (settings.streetIcon = factory.icon(R.drawable.ic_settings_street, Color.rgb(204, 104, 29), null))
                        .setPadding(0, 0, 0, 0);
                settings.streetIcon.setScaleType(fitCenter);
                settings.streetIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                streetRow.addView(settings.streetIcon, new LinearLayout.LayoutParams(factory.dp(28), factory.dp(30)));
                (settings.streetTitle = factory.text("", 16.0F, textColor, 1))
                        .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams streetTitleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                streetTitleParams.leftMargin = factory.dp(14);
                streetTitleParams.rightMargin = factory.dp(8);
                streetRow.addView(settings.streetTitle, streetTitleParams);
                (settings.streetSwitch = new Switch(this)).setShowText(false);
                settings.streetSwitch.setThumbTintList(ColorStateList.valueOf(-1));
                Switch streetSwitch = settings.streetSwitch;
                int[][] streetStates = {{android.R.attr.state_checked}, new int[0]};
                int[] streetColors = {Color.rgb(255, 139, 23), Color.rgb(190, 187, 183)};
                streetSwitch.setTrackTintList(new ColorStateList(streetStates, streetColors));
                settings.streetSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(settings, 0));
                streetRow.addView(settings.streetSwitch, new LinearLayout.LayoutParams(factory.dp(48), factory.dp(48)));
                streetRow.setOnClickListener(new SettingsClickListener(settings, 0));
                settingsContent.addView(streetRow, UiFactory.fullWidthMargins(0, 0, 0, factory.dp(14)));
                LinearLayout exportRow = new LinearLayout(this);
                exportRow.setGravity(16);
                exportRow.setMinimumHeight(factory.dp(76));
                exportRow.setPadding(factory.dp(18), factory.dp(16), factory.dp(14), factory.dp(16));
                exportRow.setBackground(UiFactory.outlinedRipple(factory.dp(14), Color.rgb(255, 252, 249),
                        Color.argb(28, 34, 23, 16), Color.rgb(238, 229, 221), factory.dp(1)));
                exportRow.setFocusable(true);
                exportRow.setOnClickListener(new SettingsClickListener(settings, 1));
                ImageView exportIcon = factory.icon(R.drawable.ic_settings_export, Color.rgb(204, 104, 29), null);
                exportIcon.setPadding(0, 0, 0, 0);
                exportIcon.setScaleType(fitCenter);
                exportIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                exportRow.addView(exportIcon, new LinearLayout.LayoutParams(factory.dp(28), factory.dp(30)));
                LinearLayout exportText = new LinearLayout(this);
                exportText.setOrientation(LinearLayout.VERTICAL);
                exportText.addView(factory.text("上传脱敏日志", 16.0F, textColor, 1), UiFactory.fullWidth());
                (settings.exportStatus = factory.text("仅上传脱敏后的诊断信息", 11.5F, hintColor, 0))
                        .setMaxLines(2);
                settings.exportStatus.setEllipsize(end);
                settings.exportStatus.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
                exportText.addView(settings.exportStatus, UiFactory.fullWidthMargins(0, factory.dp(6), 0, 0));
                LinearLayout.LayoutParams exportTextParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                exportTextParams.leftMargin = factory.dp(14);
                exportTextParams.rightMargin = factory.dp(8);
                exportRow.addView(exportText, exportTextParams);
                settingsContent.addView(exportRow, UiFactory.fullWidth());
                LinearLayout cleanupRow = new LinearLayout(this);
                cleanupRow.setGravity(16);
                cleanupRow.setMinimumHeight(factory.dp(76));
                cleanupRow.setPadding(factory.dp(18), factory.dp(16), factory.dp(14), factory.dp(16));
                cleanupRow.setBackground(UiFactory.outlinedRipple(factory.dp(14), Color.rgb(255, 252, 249),
                        Color.argb(28, 34, 23, 16), Color.rgb(238, 229, 221), factory.dp(1)));
                cleanupRow.setFocusable(true);
                ImageView cleanupIcon = factory.icon(R.drawable.ic_settings_clear, Color.rgb(204, 104, 29), null);
                cleanupIcon.setPadding(0, 0, 0, 0);
                cleanupIcon.setScaleType(fitCenter);
                cleanupIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                cleanupRow.addView(cleanupIcon, new LinearLayout.LayoutParams(factory.dp(28), factory.dp(30)));
                LinearLayout cleanupText = new LinearLayout(this);
                cleanupText.setOrientation(LinearLayout.VERTICAL);
                cleanupText.addView(factory.text("清理碎片", 16.0F, textColor, 1), UiFactory.fullWidth());
                (settings.cleanupStatus = factory.text("干干净净，不留垃圾。", 11.5F, hintColor, 0))
                        .setMaxLines(2);
                settings.cleanupStatus.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
                cleanupText.addView(settings.cleanupStatus, UiFactory.fullWidthMargins(0, factory.dp(6), 0, 0));
                LinearLayout.LayoutParams cleanupTextParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                cleanupTextParams.leftMargin = factory.dp(14);
                cleanupTextParams.rightMargin = factory.dp(8);
                cleanupRow.addView(cleanupText, cleanupTextParams);
                cleanupRow.setOnClickListener(new SettingsClickListener(settings, 2));
                settings.cleanupRow = cleanupRow;
                settingsContent.addView(cleanupRow, UiFactory.fullWidthMargins(0, factory.dp(14), 0, 0));
                settingsContent.addView(factory.divider(dividerColor), UiFactory.fixedHeight(factory.dp(1), factory.dp(13), 0));
                LinearLayout about = new LinearLayout(this);
                about.setOrientation(LinearLayout.VERTICAL);
                about.setPadding(factory.dp(8), factory.dp(10), factory.dp(8), 0);
                about.addView(factory.text("关于拉布布同传", 13.0F, hintColor, 0), UiFactory.fullWidth());
                about.addView(factory.text("版本信息 1.8.88 Release (921)", 10.5F, hintColor, 0),
                        UiFactory.fullWidthMargins(0, factory.dp(8), 0, 0));
                TextView latestVersion = factory.text("最新版本", 10.5F, hintColor, 0);
                TextView releaseLink = factory.text("", 10.5F, hintColor, 0);
                releaseLink.setVisibility(View.GONE);
                releaseLink.setAutoLinkMask(1);
                releaseLink.setLinksClickable(true);
                releaseLink.setLinkTextColor(hintColor);
                // The presenter given to ReleaseChecker fills the latest-version line and the link
                // view, which stays hidden until then.
                ReleaseChecker.check(this, settings.versionListener = new SettingsPresenter(settings, latestVersion, releaseLink), false);
                about.addView(factory.text("更新时间 2026-10-24 16:05:25 UTC+8", 10.5F, hintColor, 0),
                        UiFactory.fullWidthMargins(0, factory.dp(5), 0, 0));
                about.addView(latestVersion, UiFactory.fullWidthMargins(0, factory.dp(5), 0, 0));
                // The device id must have at least 19 characters; only that prefix is shown, or a
                // not-available text when the id is null.
                String deviceId = DiagnosticIds.deviceId(this);
                about.addView(factory.text("唯一标识 "
                        .concat(deviceId == null ? "暂不可用" : deviceId.substring(0, 19)), 10.5F, hintColor, 0),
                        UiFactory.fullWidthMargins(0, factory.dp(5), 0, 0));
                about.addView(releaseLink, UiFactory.fullWidthMargins(0, factory.dp(5), 0, 0));
                settingsContent.addView(about, UiFactory.fullWidth());
                settings.refresh();
                this.settingsPanel = settingsLayout;
                ActivityHolder keyHost = new ActivityHolder(this);
                // The credential manager owns both key pages; the detail page starts hidden.
                Controller keyPanels = (credentialManager = new CredentialManager(this, factory, keyHost)).panel;
                this.keyPanel = keyPanels.mainPage;
                (this.keyDetailPanel = keyPanels.setupPage).setVisibility(View.GONE);
                this.homePage.setBackgroundColor(colorBackgroundCream);
                View settingsView = this.settingsPanel;
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                int[] gradientColors = {colorSurfaceWhite, colorSurfaceDefault};
                GradientDrawable gradient = new GradientDrawable(orientation, gradientColors);
                gradient.setShape(0);
                settingsView.setBackground(gradient);
                this.settingsPanel.setVisibility(View.GONE);
                this.keyPanel.setVisibility(View.GONE);
                root.addView(this.homePage, UiFactory.matchParent());
                root.addView(this.settingsPanel, UiFactory.matchParent());
                root.addView(this.keyPanel, UiFactory.matchParent());
                root.addView(this.keyDetailPanel, UiFactory.matchParent());
                FrameLayout home = this.homePage;
                SwipeDismissLayout settingsPanelView = this.settingsPanel;
                SwipeDismissLayout keyPanelView = this.keyPanel;
                SwipeDismissLayout keyDetailPanelView = this.keyDetailPanel;
                // FourViews receives the pages in the same order as the array in showPage: home,
                // settings, key, key detail.
                FourViews pages = new FourViews(home, settingsPanelView, keyPanelView, keyDetailPanelView);
                ActivityHolder2 pageHost = new ActivityHolder2(this);
                this.pageController = new TransitionCanceller(this.rootLayout, factory, pages, pageHost);
                // Each panel's back handler targets the level below it: settings goes to home, key
                // to settings, and detail to key.
                settingsPanelView.backHandler = new PanelBackHandler(this, settingsPanelView, home);
                keyPanelView.backHandler = new PanelBackHandler(this, keyPanelView, settingsPanelView);
                keyDetailPanelView.backHandler = new PanelBackHandler(this, keyDetailPanelView, keyPanelView);
                setContentView(root);
                MainActivityTask geometryTask = new MainActivityTask(this, 1);
                // Runs MainActivityTask mode 1 on a separate daemon thread, so this work does not
                // run on the main thread.
                Thread thread = new Thread(geometryTask, "camera-hole-geometry");
                thread.setDaemon(true);
                thread.start();
                credentialManager.render();
                // On API 33 and later, a back callback runs MainActivityTask mode 0 and is stored
                // for onDestroy; onBackPressed also routes to handleBack.
                if (Build.VERSION.SDK_INT >= 33) {
                    MainActivityTask backTask = new MainActivityTask(this, 0);
                    BackInvokedCallback callback = new BackInvokedCallback(0, backTask);
                    BackCallbackCompat.register(getOnBackInvokedDispatcher(), callback);
                    this.backCallback = callback;
                }
                return;
            }
            // Reached when the host already has a view; the activity is then left without content.
            AppLog.error("Travel view already bound");
            return;
        }
        AppLog.error("Travel host closed");
    }

    /**
     * Tears down in order: any swipe snapshot, the page controller, transcript, diagnostics,
     * credentials and camera, then the waiting animation and HttpSupport state. The back callback
     * is unregistered and the travel host closed before the superclass runs.
     */
    @Override
    public final void onDestroy() {
        SwipePanel swipe = swipePanel;
        if (swipe != null) {
            swipe.finish(false);
        }
        TransitionCanceller controller = this.pageController;
        if (controller != null) {
            controller.close();
        }
        ScrollingTextPanel transcript = transcriptPanel;
        if (transcript != null) {
            transcript.close();
        }
        diagnostics.close();
        CredentialManager manager = credentialManager;
        if (manager != null) {
            manager.close();
        }
        StreetCaptureView street = streetCapture;
        if (street != null) {
            street.close();
        }
        waitingAnimationActive = false;
        TextView subtitle = this.statusSubtitle;
        if (subtitle != null) {
            subtitle.removeCallbacks(waitingAnimator);
        }
        HttpSupport.reset();
        if (Build.VERSION.SDK_INT >= 33) {
            BackInvokedCallback callback = this.backCallback;
            if (callback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(callback);
                this.backCallback = null;
            }
        }
        travelHost.close();
        super.onDestroy();
    }

    /**
     * Routes permission results. Request 9041 is the camera for capture modes and is acted on only
     * while home shows a camera mode. Request 704 is the microphone for travel, 102 is
     * notifications, and 100 is record audio for the interpreter.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9041) {
            if (streetCapture != null && currentPage() == 1 && CameraPrefs.isCameraMode(this, travelPrefs.isEnabled())) {
                StreetCaptureView street = streetCapture;
                // A street-mode denial logs a failed camera stage, ends the diagnostic session,
                // and returns to preview with a retry hint.
                if (street.streetMode) {
                    street.permissionRequested = false;
                    if (street.activity.checkSelfPermission("android.permission.CAMERA") == 0) {
                        street.startCamera();
                        return;
                    }
                    DiagnosticSession session = street.session;
                    if (session != null) {
                        session.logStageEvent("camera", "failed", 0L, 0L, 0L, 0L, "permission", 0);
                        street.session.finish("failed");
                        street.session = null;
                        street.translator.stats = null;
                    }
                    street.mode = 1;
                    street.showPreview();
                    street.showStatus("未开启相机权限，点按取景可重试");
                    street.refresh();
                    return;
                }
                // Book mode without camera permission offers gallery import instead. With
                // permission, the camera restarts only if the scanner is active.
                BookScanner scanner = street.liveTranslateView.scanController;
                scanner.permissionRequested = false;
                if (((ScanLayout) scanner.ui.target).activity.checkSelfPermission("android.permission.CAMERA") != 0) {
                    scanner.failed = true;
                    scanner.setStatus("未开启相机权限，可从相册导入");
                    scanner.refreshControls();
                    return;
                }
                if (scanner.active) {
                    scanner.startCamera();
                }
            }
        } else {
            if (requestCode == 704) {
                VoiceState pending;
                // The pending direction is replayed only when permission is granted and the
                // direction is still set; it is cleared in both cases.
                if (grantResults.length > 0 && grantResults[0] == 0 && (pending = this.pendingVoiceState) != null) {
                    startTravelVoice(pending);
                } else {
                    travelView.showStatus("旅行模式需要麦克风权限，请在系统设置中允许");
                }
                this.pendingVoiceState = null;
                return;
            }
            // A notification denial still continues the start without notifications instead of
            // blocking it.
            if (requestCode == 102) {
                if (grantResults.length != 0 && grantResults[0] == 0) {
                    requestScreenCapture();
                    return;
                }
                permissionDialogs.continueWithoutNotifications();
                return;
            }
            if (requestCode == 100) {
                // A record-audio grant re-runs the whole start chain from onStartRequested.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    onStartRequested();
                    return;
                }
                slideToggle.resetSlider();
                // After a permanent denial the settings prompt is shown; otherwise a status line
                // explains that the permission is needed.
                if (permissionDialogs.activity.getPreferences(0).getBoolean("record_audio_permission_requested", false)
                        && !shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    permissionDialogs.showSettingsPrompt();
                    return;
                }
                updateStatus("无法读取内部声音 · 请允许录音权限", false, 8, false);
            }
        }
    }

    /**
     * Reattaches to shared state on each start. statusConfirmed and sessionStoppable are reset
     * until the next status. The credential and diagnostics listeners are handed to static holders
     * through weak references, and any result that finished while stopped is delivered. Animations
     * restart, panels refresh, and the status receiver is registered under the internal permission
     * before the service is bound.
     */
    @Override
    public final void onStart() {
        super.onStart();
        statusConfirmed = false;
        ReleaseChecker.check(this, null, false);
        CredentialManager manager = credentialManager;
        if (!manager.closed && !manager.attached) {
            manager.attached = true;
            KeyEventListener listener = manager.keyListener;
            BackgroundTaskRunner.currentRef = new WeakReference<>(listener);
            // A buffered key-store event is taken once and delivered only when it has no version
            // or its version is current.
            KeyStoreEvent event = BackgroundTaskRunner.lastTask;
            BackgroundTaskRunner.lastTask = null;
            if (event != null) {
                VersionStamp version = event.version;
                if (version == null || version.isCurrent()) {
                    listener.onEvent(event);
                }
            }
        }
        DiagnosticUploadDialog dialog = diagnostics;
        if (!dialog.closed && !dialog.visible) {
            dialog.visible = true;
            ExportLogHandler exportListener = dialog.stateWatcher;
            // A buffered export result is taken once and delivered to the export listener.
            DiagnosticsSupport.contextRef = new WeakReference<>(exportListener);
            TimedTextKey exportResult = DiagnosticsSupport.sharedSink;
            DiagnosticsSupport.sharedSink = null;
            if (exportResult != null) {
                exportListener.onExportResult(exportResult);
            }
            ProgressWatcher uploadListener = dialog.progressWatcher;
            DiagnosticUploader.activityRef = new WeakReference<>(uploadListener);
            // A finished upload result takes priority over progress; otherwise an upload still
            // running reports its current progress.
            TimedToggle uploadResult = DiagnosticUploader.toggle;
            if (uploadResult != null) {
                DiagnosticUploader.toggle = null;
                uploadListener.onResult(uploadResult);
            } else if (DiagnosticUploader.uploading.get()) {
                uploadListener.onProgress(DiagnosticUploader.logLevel);
            }
        }
        // The waiting and speaking animations were stopped in onStop, so they are rescheduled here
        // if still active.
        scheduleWaitingAnimation();
        if (speakingAnimationActive) {
            TextView title = this.statusTitle;
            StatusAnimator animator = this.speakingAnimator;
            title.removeCallbacks(animator);
            animator.run();
        }
        panelMessage = "";
        updateTranscriptPanel();
        refreshSettings();
        statusConfirmed = false;
        sessionStoppable = false;
        CredentialManager refreshedManager = credentialManager;
        if (!refreshedManager.closed) {
            Controller panel = refreshedManager.panel;
            if (!panel.locked) {
                panel.refresh();
            }
            refreshedManager.refreshPanel();
        }
        updateStartControls();
        refreshSettings();
        // The receiver only accepts broadcasts from senders holding the internal permission; on
        // API 33 and later an extra flag argument is passed.
        IntentFilter filter = new IntentFilter("com.example.livevoiceinterpreter.action.STATUS");
        int sdk = Build.VERSION.SDK_INT;
        StatusReceiver receiver = this.statusReceiver;
        if (sdk >= 33) {
            registerReceiver(receiver, filter, "com.example.livevoiceinterpreter.permission.INTERNAL_STATUS", null, 4);
        } else {
            registerReceiver(receiver, filter, "com.example.livevoiceinterpreter.permission.INTERNAL_STATUS", null);
        }
        receiverRegistered = true;
        serviceBound = bindService(new Intent(this, InterpreterService.class), serviceConnection, 1);
    }

    /**
     * Mirrors onStart: stops the camera and any swipe, unbinds the service, detaches credentials,
     * dismisses diagnostics, stops both animations, unregisters the receiver, and stops travel
     * voice and playback.
     */
    @Override
    public final void onStop() {
        StreetCaptureView street = streetCapture;
        if (street != null) {
            street.stopCamera();
        }
        SwipePanel swipe = swipePanel;
        if (swipe != null) {
            swipe.finish(true);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        credentialManager.detach();
        diagnostics.dismiss();
        statusTitle.removeCallbacks(speakingAnimator);
        TextView subtitle = this.statusSubtitle;
        if (subtitle != null) {
            subtitle.removeCallbacks(waitingAnimator);
        }
        if (receiverRegistered) {
            unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        HostView host = travelHost;
        if (host != null && !host.closed) {
            host.session.stopVoice(null);
            LiveInterpreterView view = host.view;
            if (view != null) {
                view.stopPlayback();
            }
        }
        super.onStop();
    }

    /**
     * Losing focus drops any swipe snapshot. Gaining focus hides the keyboard unless a visible
     * text editor holds focus, and re-checks camera activation on home, which requires focus.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            SwipePanel swipe = swipePanel;
            if (swipe != null && swipe.snapshot != null && swipe != null) {
                swipe.finish(false);
            }
        }
        if (hasFocus) {
            FrameLayout root = this.rootLayout;
            if (root != null) {
                View focused = root.findFocus();
                // The keyboard stays only when focus is on a shown view that accepts text input.
                if (focused == null || !focused.isShown() || !focused.onCheckIsTextEditor()) {
                    ImeHelper.hideKeyboard(this.rootLayout);
                }
            }
        }
        // Camera activation in updateStreetCapture requires window focus, so it is retried here
        // once focus returns.
        if (hasFocus && streetCapture != null && currentPage() == 1) {
            updateStreetCapture();
        }
    }

    /**
     * Draws the speaking title with only the current number of dots visible, keeping the spoken
     * description without dots.
     */
    public final void renderSpeakingText() {
        SpannableString span = new SpannableString("同声传译进行中...");
        // Hide the dots after the current animation step
        int cursorStart = 7 + speakingDots;
        // The text has 7 characters before its three dots. With speakingDots at 1, the last two
        // dots are transparent; at 3 the full text shows.
        if (cursorStart < span.length()) {
            span.setSpan(new ForegroundColorSpan(0), cursorStart, span.length(), 33);
        }
        statusTitle.setText(span);
        statusTitle.setContentDescription("同声传译进行中");
    }

    /**
     * Shows the toggle fully slid, explains the two-step system picker, and launches the
     * screen-capture consent with request 101, which onActivityResult handles.
     */
    public final void requestScreenCapture() {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService("media_projection");
        SlideToggleView toggle = slideToggle;
        ValueAnimator animator = toggle.animator;
        if (animator != null) {
            animator.cancel();
            toggle.animator = null;
        }
        // The toggle's animator is cancelled first so it cannot move the progress away from 1
        // while the system dialog is open.
        toggle.progress = 1.0F;
        toggle.invalidate();
        updateStatus("先选择共享范围（建议：单个应用），下一步选择声音来源",
                false, 10, false);
        LoadingImageView icon = statusIcon;
        if (icon != null) {
            icon.setState(2);
        }
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 101);
    }

    /**
     * Schedules the next waiting frame after 650 ms. With system animations off it shows all three
     * dots as static text and schedules nothing. Queued callbacks are removed first, so at most
     * one frame is pending.
     */
    public final void scheduleWaitingAnimation() {
        if (waitingAnimationActive) {
            TextView subtitle = this.statusSubtitle;
            if (subtitle != null) {
                StatusAnimator animator = waitingAnimator;
                subtitle.removeCallbacks(animator);
                if (!ValueAnimator.areAnimatorsEnabled()) {
                    waitingDots = 3;
                    renderWaitingText();
                    return;
                }
                this.statusSubtitle.postDelayed(animator, 650L);
            }
        }
    }

    /**
     * Shows a plain status line: Boolean.TRUE.equals(FALSE) is false, so active is always false
     * here, and kind is 10.
     */
    public final void showStatus(String text) {
        Boolean flag = Boolean.FALSE;
        updateStatus(text, Boolean.TRUE.equals(flag), 10, false);
    }

    /**
     * Builds an InterpreterStatus from a message and a kind code. Kind 0 is treated as 10. The
     * kind's CameraStateUtils ordinal chooses a phase. The phase's ordinal then chooses a title
     * and, unless a gap is possible, a hint. The result goes to applyStatus.
     */
    public final void updateStatus(String text, boolean active, int kind, boolean gapPossible) {
        if (kind == 0) {
            kind = 10;
        }
        int keyCount = ApiKeyStore.keyCount(this);
        boolean keepVolume = InterpreterSettings.isOriginalVolumeKept(this);
        boolean hearing = hearingAudio;
        boolean lingering = sessionLingering;
        boolean muteOriginal = getSharedPreferences("interpreter_audio_settings", 0).getBoolean("mute_original", false);
        // Strips the three-character status prefix that some callers put on the message, such as
        // handleBack and onStartRequested.
        String message = text.startsWith("状态：") ? text.substring(3) : text;
        int phase;
        // Ordinals outside 0..9 reach the default and throw IncompatibleClassChangeError, as do
        // unmatched phases in the two switches below.
        switch (CameraStateUtils.ordinal(kind)) {
            case 0:
                phase = 3;
                break;
            case 1:
                phase = 4;
                break;
            // Ordinal 4 maps to phase 7 while the session lingers; otherwise it falls through to
            // phase 5 together with ordinals 2 and 5.
            case 4:
                if (lingering) {
                    phase = 7;
                    break;
                }
                // falls through
            case 2:
            case 5:
                phase = 5;
                break;
            case 3:
                phase = 6;
                break;
            case 6:
                phase = 8;
                break;
            case 7:
                phase = 9;
                break;
            case 8:
                phase = 2;
                break;
            case 9:
                phase = 1;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        // Severity is 3 for phase 9; 2 when a gap is possible, in phase 4 or 8, or in phase 1 with
        // no keys; 1 otherwise. For example, phase 1 with zero keys gives 2, and phase 5 with no
        // gap gives 1.
        int severity = phase == 9 ? 3
                : !gapPossible && phase != 4 && phase != 8 && (phase != 1 || keyCount != 0) ? 1 : 2;
        String title;
        switch (CameraStateUtils.ordinal(phase)) {
            case 0:
                if (message.isEmpty()) {
                    title = keyCount > 0 ? "已就绪" : "请先添加 Key";
                    break;
                }
                title = message;
                break;
            case 1:
                title = "正在停止同传";
                break;
            case 2:
                title = "正在连接";
                break;
            case 3:
                title = "同传恢复中";
                break;
            case 4:
                // Kind 6 changes both the title and the hint of this case and also sets the
                // mandarin flag below.
                title = kind == 6 ? "普通话无需翻译" : "等待媒体声";
                break;
            case 5:
                title = "边听边播中文";
                break;
            case 6:
                title = "会话可直接停止";
                break;
            case 7:
                if (message.isEmpty()) {
                    title = "云端暂不可用 · 译音已暂停";
                    break;
                }
                title = message;
                break;
            case 8:
                title = message;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        String hint;
        // A possible gap replaces the phase hint with a warning that content may have been missed.
        if (gapPossible) {
            hint = "断线期间可能遗漏，无法保证补回";
        } else {
            switch (CameraStateUtils.ordinal(phase)) {
                case 0:
                    hint = "选好内容，滑动开始";
                    break;
                case 1:
                    hint = "等待音频资源安全退出";
                    break;
                case 2:
                    hint = "接口连接中…";
                    break;
                case 3:
                    hint = "听取未停，正在恢复译音";
                    break;
                case 4:
                    hint = kind == 6 ? "普通话无需翻译，继续监听"
                            : kind == 5 ? "点按恢复译音"
                            : hearing ? "等待中文译音" : "请播放外语内容";
                    break;
                // The mute preference takes priority; otherwise the hint says whether the original
                // volume is lowered or kept.
                case 5:
                    hint = muteOriginal ? "原声静音已开启"
                            : !keepVolume ? "原声已降低" : "原声保持当前音量";
                    break;
                case 6:
                    hint = "点按停止同传";
                    break;
                case 7:
                    hint = "结束后重试或更新 Key";
                    break;
                case 8:
                    hint = "按提示处理";
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
        }
        // The mandarin flag makes renderStatus show the Mandarin texts in the listening branch.
        boolean mandarin = kind == 6;
        applyStatus(new InterpreterStatus(message, active, phase, severity, title, hint, gapPossible, mandarin));
    }

    /**
     * Sets the card subtitle, except that one specific waiting text starts the dot animation
     * instead. Repeating that text while the animation runs does nothing. Any other text stops the
     * animation and clears the spoken description.
     */
    public final void setSubtitle(String text) {
        if (this.statusSubtitle != null) {
            if (!"等待接收同传内容".equals(text)) {
                waitingAnimationActive = false;
                TextView subtitle = this.statusSubtitle;
                if (subtitle != null) {
                    subtitle.removeCallbacks(waitingAnimator);
                }
                this.statusSubtitle.setContentDescription(null);
                this.statusSubtitle.setText(text);
                return;
            }
            if (!waitingAnimationActive) {
                waitingAnimationActive = true;
                waitingDots = 1;
                renderWaitingText();
                scheduleWaitingAnimation();
            }
        }
    }

    /**
     * Stops travel voice, points the key panel at the currently valid slot (or none), re-renders
     * it and shows page 3.
     */
    public final void openKeyPage() {
        LiveVoiceSession session = travelSession;
        if (session != null) {
            session.stopVoice(null);
        }
        CredentialManager manager = credentialManager;
        if (!manager.closed) {
            KeyStatus status = manager.status();
            int index = status.index;
            if (status.valid && CredentialManager.isValidIndex(index)) {
                manager.selectedSlot = index;
                manager.focusedIndex = index;
            } else {
                manager.focusedIndex = -1;
            }
            manager.render();
        }
        // The page slides forward unless it is coming back from page 4.
        showPage(3, currentPage() != 4, true);
    }

    /**
     * Refreshes the transcript, scroll height and travel mode before showing home with a backward
     * slide.
     */
    public final void openHomePage() {
        updateTranscriptPanel();
        updateScrollContentHeight();
        updateTravelMode();
        showPage(1, false, true);
    }

    /**
     * Starts a release check for the about block, stops travel playback and voice, closes the key
     * editor, refreshes settings and shows page 2.
     */
    public final void openSettingsPage(boolean animate) {
        ModeSwitchPanel settings = settingsPage;
        MainActivity activity = settings.activity;
        SettingsPresenter versionListener = settings.versionListener;
        ReleaseChecker.check(activity, versionListener, true);
        LiveInterpreterView view = travelView;
        if (view != null) {
            view.stopPlayback();
        }
        LiveVoiceSession session = travelSession;
        if (session != null) {
            session.stopVoice(null);
        }
        CredentialManager manager = credentialManager;
        if (!manager.closed) {
            Controller panel = manager.panel;
            if (!panel.locked) {
                panel.hideEditor();
            }
        }
        refreshSettings();
        showPage(2, currentPage() != 3, animate);
    }

    /**
     * Builds a card-style confirm dialog with a grab bar, title, body, status line and cancel and
     * confirm buttons, and returns it already shown. The cancel button dismisses the dialog; the
     * confirm button's listener is given both the dialog and onConfirm.
     */
    public final AlertDialog showConfirmDialog(String title, String content, String statusText, int statusColor,
                                               String confirmLabel, Runnable onConfirm) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        UiFactory factory = ui;
        card.setPadding(factory.dp(20), factory.dp(10), factory.dp(20), factory.dp(20));
        card.setBackground(UiFactory.rounded(Color.rgb(255, 252, 249), factory.dp(24)));
        View bar = new View(this);
        bar.setBackground(UiFactory.rounded(Color.rgb(232, 226, 220), factory.dp(3)));
        bar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(factory.dp(56), factory.dp(4));
        barParams.gravity = 1;
        barParams.bottomMargin = factory.dp(24);
        card.addView(bar, barParams);
        int primary = MainActivity.colorTextPrimary;
        View titleView = factory.text(title, 19.0F, primary, 1);
        titleView.setAccessibilityHeading(true);
        card.addView(titleView, UiFactory.fullWidth());
        TextView contentView = factory.text(content, 13.5F, colorTextSecondary, 0);
        contentView.setLineSpacing(factory.dp(4), 1.0F);
        card.addView(contentView, UiFactory.fullWidthMargins(0, factory.dp(16), 0, 0));
        card.addView(factory.text(statusText, 13.5F, statusColor, 0), UiFactory.fullWidthMargins(0, factory.dp(10), 0, factory.dp(24)));
        LinearLayout buttons = new LinearLayout(this);
        // Buttons stack vertically when the width in dp divided by the font scale is below 240.
        // For example, 320 dp at scale 1.5 gives 213, so they stack.
        boolean vertical = getResources().getConfiguration().screenWidthDp
                / Math.max(1.0F, getResources().getConfiguration().fontScale) < 240.0F;
        buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        Button cancelButton = factory.button(Color.rgb(239, 234, 228), primary, "取消");
        Button confirmButton = factory.button(Color.rgb(195, 84, 64), -1, confirmLabel);
        cancelButton.setTypeface(null, 0);
        confirmButton.setTypeface(null, 0);
        cancelButton.setStateListAnimator(null);
        confirmButton.setStateListAnimator(null);
        cancelButton.setMinimumHeight(factory.dp(48));
        confirmButton.setMinimumHeight(factory.dp(48));
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(vertical ? -1 : 0, -2, vertical ? 0.0F : 1.0F));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(vertical ? -1 : 0, -2, !vertical ? 1.0F : 0.0F);
        if (vertical) {
            confirmParams.topMargin = factory.dp(10);
        } else {
            confirmParams.leftMargin = factory.dp(12);
        }
        buttons.addView(confirmButton, confirmParams);
        card.addView(buttons, UiFactory.fullWidth());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(card, new FrameLayout.LayoutParams(-1, -2));
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(scroll, 0, 0, 0, 0);
        cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
        confirmButton.setOnClickListener(new ItemClickListener2(dialog, onConfirm, 1));
        dialog.show();
        // The window is sized after show(): at most ui.dp(380) wide and ui.dp(36) narrower than
        // the screen. Its own background is transparent so only the rounded card shows.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(Math.min(getResources().getDisplayMetrics().widthPixels - factory.dp(36), factory.dp(380)), -2);
            window.setGravity(17);
        }
        return dialog;
    }

    /**
     * Sends STOP to the service only for an active, stoppable session, then shows a stopping
     * status.
     */
    public final void stopInterpreter() {
        if (sessionActive && sessionStoppable) {
            stopRequested = true;
            panelMessage = "";
            updateTranscriptPanel();
            Intent intent = new Intent(this, InterpreterService.class);
            intent.setAction("com.example.livevoiceinterpreter.action.STOP");
            startService(intent);
            Boolean flag = Boolean.TRUE;
            // flag.equals(flag) is always true, so the stopping status is marked active, and the
            // kind comes from the STOPPING phase code.
            updateStatus("状态：正在停止同传", flag.equals(flag), InterpreterHelpers.phaseOf("STOPPING"), false);
        }
    }

    /**
     * One-line aliases follow. Note that enterTravelMode opens the key page and applyEnabledState
     * opens camera translation.
     */
    public final void onMicClicked() { onStartRequested(); }

    public final void stopTranslation() { stopInterpreter(); }

    public final void applyEnabledState(boolean street, boolean cameraOn) { openCameraTranslation(street, cameraOn); }

    public final void enterSettingsMode(boolean animate) { openSettingsPage(animate); }

    public final void enterHomeMode() { openHomePage(); }

    public final void enterTravelMode() { openKeyPage(); }

    public final void requestProjection() { requestScreenCapture(); }

    public final void refreshState() { refreshStatus(); }

    public final void applyLayoutInsets() { applyInsets(); }

    public final void syncTranslationHeight() { updateTranscriptHeight(); }

    public final void onBackNavigate() { handleBack(); }

    /**
     * Calls Activity's own dispatch, skipping the swipe handling in dispatchTouchEvent; the swipe
     * code uses it for the forwarded cancel copy and for normal events.
     */
    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
