/*
 * Builds and drives the screen of a live voice interpreter. It has a scene panel with a
 * placeholder picture, a transcript pane for the foreign-language text, a translation pane and a
 * history panel that overlays them, a status row, a horizontally scrolled bar of language chips
 * and a two-button listen/speak bar. setState is the hub: it records the VoiceState, stops any
 * replay unless the new state is idle, rebuilds the status line and restyles both mode buttons.
 * Replay is coordinated through cancelToken, selectedView and activePlayback, which startReplay
 * sets and stopPlayback clears. History pages are read through the database's dispatch, tagged
 * with a request or session id. onMeasure adapts paddings, line counts and pane weights to the
 * width, height and font scale.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Vertical root layout. Every child view is built once in the constructor and kept in a final
 * field, so later updates change these views directly instead of inflating new ones.
 */
public final class LiveInterpreterView extends LinearLayout {
    public final MainActivity activity;
    public final ShortcutStore languageSession;
    public final InterpreterEventConsumer conversation;
    public final CallbackSlot callback;
    public final UiFactory uiFactory;
    public final TranscriptDatabase database;
    public final AudioPlaybackController playbackController;
    public final ImageView placeholderImage;
    public final LinearLayout contentLayout;
    public final ScrollView transcriptScroll;
    public final LinearLayout titleRow;
    public final TextView titleView;
    public final TextView replayButton;
    public final TextView transcriptView;
    public final LinearLayout transcriptContainer;
    public final LinearLayout controlsRow;
    public final ScrollView translationScroll;
    public final TextView translationView;
    public final TextView liveTextView;
    public final LinearLayout historyPanel;
    public final ScrollView historyScroll;
    public final TextView historyText;
    public final LinearLayout historyList;
    public final TextView statusView;
    public final TextView historyButton;
    public final HorizontalScrollView languageScroll;
    public final LinearLayout languageChipRow;
    public final ImageButton languageAddButton;
    public final LinearLayout modeBar;
    public final LinearLayout listenButton;
    public final LinearLayout speakButton;
    /**
     * Starts idle; the constructor passes this value to setState so the first status line and
     * button styles match it.
     */
    public VoiceState state = VoiceState.IDLE;
    /**
     * Emptied each time history mode is entered, before the first page is loaded.
     */
    public final ArrayDeque historyStack = new ArrayDeque<>();
    /**
     * Text appended to the status line after " · "; it is shown only while errorDetail is empty,
     * and a full reset clears both.
     */
    public String pendingStatus = "";
    public String errorDetail = "";
    /**
     * Incremented by each loadHistory call and handed to that call's page callback, so the
     * callback carries the id of the request it belongs to.
     */
    public long historyRequestId;
    /**
     * Record offset for the next history page read; entering history mode sets it back to 0.
     */
    public long historyOffset;
    /**
     * Incremented by every stopPlayback; startReplay captures its value after stopping, so a later
     * stop leaves the captured value behind.
     */
    public long cancelToken;
    /**
     * Main status text; each setState call replaces it, and showStatus reuses it so only the
     * suffix changes.
     */
    public String idleStatusText = "点按听或说，开始对话";
    /**
     * originalText, languageTag and translatedText are cleared together by resetSession and by a
     * full reset; an empty originalText disables the replay button, and languageTag drives the
     * title and text direction.
     */
    public String originalText = "";
    public String languageTag = "";
    public String translatedText = "";
    /**
     * When set, the guarded entry points return at once without touching views.
     */
    public boolean destroyed;
    public boolean sessionFlag;
    public boolean playOriginal;
    /**
     * Forces both mode buttons to their inactive look even when their state is current; cleared
     * when the state becomes idle or on a full reset.
     */
    public boolean listenBlocked;
    /**
     * While set and no language label is available, the speak button's subtitle gets the alternate
     * color; updateModeButton clears it once a label exists.
     */
    public boolean hintShown;
    /**
     * True only on narrow, short screens with a large font scale; it hides the second text line of
     * every language chip and switches to the compact chip-row height.
     */
    public boolean compactLayout;
    /**
     * Receives replay and scroll requests; with it null, startReplay stops any playback and then
     * does nothing more.
     */
    public CallbackSlot pageCallback;
    /**
     * Incremented on every transcript reset; the constructor passes its current value to the first
     * history callback.
     */
    public long sessionId;
    /**
     * Last measured size in dp; onMeasure redoes its adaptive layout only when either value
     * changes.
     */
    public int lastWidthDp, lastHeightDp;
    /**
     * Restore task for the running replay, run once by stopPlayback after the fields are cleared.
     */
    public UiTask activePlayback;
    /**
     * View whose replay is running; tapping the same view again stops it, and while it is non-null
     * the screen is kept on.
     */
    public View selectedView;
    /**
     * Maps each mode button, by identity, to its icon, title and subtitle views; createModeButton
     * fills it and updateModeButton and onMeasure read it, so both buttons must be created before
     * either is styled.
     */
    public final IdentityHashMap<LinearLayout, ViewTriple> viewHolders = new IdentityHashMap<>();
    /**
     * True while the history panel replaces the live transcript.
     */
    public boolean replayMode;

    /**
     * Tries an exact code lookup first. If that fails, it scans the list returned for an empty
     * query and accepts the first language whose name, native name or translated name equals the
     * tag exactly. Returns null when nothing matches.
     */
    public static LanguageInfo lookupLanguage(String tag) {
        LanguageInfo lang = LanguageTags.findLanguage(tag);
        if (lang != null) return lang;
        for (LanguageInfo l : (List<LanguageInfo>) LanguageTags.searchLanguages("")) {
            if (l.name.equals(tag) || l.nativeName.equals(tag) || l.translatedName.equals(tag)) return l;
        }
        return null;
    }

    /**
     * Builds the view tree top-down. Every field read by updateAddButton, rebuildLanguages and
     * setState must be assigned before those calls at the end. It finishes by reading one history
     * record at offset 0, tagged with the current sessionId.
     */
    public LiveInterpreterView(MainActivity activity, ShortcutStore languageSession,
                               InterpreterEventConsumer conversation, CallbackSlot callback, TranscriptDatabase database) {
        super(activity);
        this.activity = activity;
        this.languageSession = languageSession;
        this.conversation = conversation;
        this.callback = callback;
        this.uiFactory = new UiFactory(activity, 1);
        this.database = database;
        this.playbackController = new AudioPlaybackController(activity);
        setOrientation(1);
        setPadding(0, 0, 0, 0);
        setBackground(new TravelBackgroundDrawable(null));
        ViewGroup scenePanel = new FrameLayout(activity);
        placeholderImage = new ImageView(activity);
        placeholderImage.setImageResource(R.drawable.travel_holiday_full_v2);
        placeholderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholderImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        placeholderImage.setClickable(false);
        scenePanel.addView(placeholderImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The scene panel takes all height left over by the status row; the frame stacks the
        // picture, the live content and the history panel in the same space.
        ViewGroup portraitLayout = newColumn();
        portraitLayout.addView(scenePanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        contentLayout = newColumn();
        contentLayout.setPadding(uiFactory.dp(20), 0, uiFactory.dp(20), 0);
        transcriptScroll = new ScrollView(activity);
        transcriptScroll.setVerticalScrollBarEnabled(false);
        transcriptScroll.setOverScrollMode(OVER_SCROLL_NEVER);
        transcriptScroll.setFillViewport(true);
        LinearLayout transcriptFlow = newColumn();
        transcriptFlow.setPadding(0, 0, 0, 0);
        transcriptScroll.addView(transcriptFlow);
        // Turns the transcript scroll view and all of its content by 180 degrees; the title row
        // and the selected chip's first text line get the same rotation.
        transcriptScroll.setRotation(180);
        titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView = uiFactory.createText("", 16, -767221, 1);
        titleView.setIncludeFontPadding(false);
        titleRow.addView(titleView);
        replayButton = uiFactory.createText("", 14, -767221, 1);
        replayButton.setIncludeFontPadding(false);
        replayButton.setPaddingRelative(uiFactory.dp(4), 0, 0, 0);
        replayButton.setCompoundDrawablesRelative(createReplayIcon(), null, null, null);
        replayButton.setFocusable(true);
        replayButton.setContentDescription("重播外语字幕对应的录音");
        // Action code 1 selects the replay action; the history buttons use code 0 on the same
        // listener class.
        replayButton.setOnClickListener(new ClickAction(this, 1));
        titleRow.addView(replayButton);
        titleRow.setRotation(180);
        transcriptView = uiFactory.createText("", 24, Color.BLACK, 1);
        transcriptView.setTextIsSelectable(true);
        transcriptView.setIncludeFontPadding(false);
        transcriptView.setGravity(Gravity.START);
        transcriptView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        transcriptView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        transcriptView.setLineSpacing(uiFactory.dp(2), 1f);
        transcriptFlow.addView(transcriptView, UiFactory.margins(0, uiFactory.dp(4), 0, 0));
        transcriptContainer = newColumn();
        transcriptContainer.addView(transcriptScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The transcript gets weight 1.8 against the translation's 1; onMeasure lowers this to 1
        // when the text area is too short.
        contentLayout.addView(transcriptContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.8f));
        LinearLayout historyBar = new LinearLayout(activity);
        historyBar.setGravity(Gravity.CENTER);
        // Children of this row are, in order, the history button, a 14 dp spacer and the title
        // row; onMeasure hides child 1, the spacer, when it stacks the row.
        historyBar.addView(createHistoryButton(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historyBar.addView(new View(activity), new LinearLayout.LayoutParams(uiFactory.dp(14), 1));
        titleView.setMaxLines(2);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        historyBar.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // controlsRow and historyBar are the same object.
        controlsRow = historyBar;
        controlsRow.setMinimumHeight(uiFactory.dp(36));
        contentLayout.addView(controlsRow, UiFactory.matchWrap());
        translationScroll = new ScrollView(activity);
        translationScroll.setVerticalScrollBarEnabled(false);
        translationScroll.setOverScrollMode(OVER_SCROLL_NEVER);
        translationScroll.setFillViewport(true);
        LinearLayout translationFlow = newColumn();
        translationFlow.setPadding(0, uiFactory.dp(9), 0, 0);
        translationScroll.addView(translationFlow);
        translationView = uiFactory.createText("", 16, -13031653, Typeface.NORMAL);
        translationView.setIncludeFontPadding(false);
        translationView.setGravity(Gravity.LEFT);
        translationView.setTextDirection(View.TEXT_DIRECTION_LTR);
        translationView.setTextIsSelectable(true);
        translationView.setMovementMethod(LinkMovementMethod.getInstance());
        translationView.setLineSpacing(uiFactory.dp(3), 1.0f);
        // liveTextView is the same object as translationView, so setTextOrAnnounce's first branch
        // catches the translation view and only announces text for it.
        liveTextView = translationView;
        translationFlow.addView(liveTextView, UiFactory.matchWrap());
        contentLayout.addView(translationScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        scenePanel.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        historyPanel = newColumn();
        historyPanel.setPadding(uiFactory.dp(16), 0, uiFactory.dp(16), 0);
        historyScroll = new ScrollView(activity);
        historyScroll.setVerticalScrollBarEnabled(false);
        historyScroll.setHorizontalScrollBarEnabled(false);
        historyScroll.setOverScrollMode(OVER_SCROLL_NEVER);
        historyText = uiFactory.createText("", 14, -13031653, Typeface.NORMAL);
        historyText.setTextIsSelectable(true);
        historyText.setLineSpacing(0, 1f);
        historyList = newColumn();
        historyList.addView(historyText);
        historyScroll.addView(historyList);
        historyPanel.addView(historyScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden; setHistoryMode swaps its visibility with contentLayout's.
        historyPanel.setVisibility(GONE);
        scenePanel.addView(historyPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(portraitLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout statusRow = new LinearLayout(activity);
        statusRow.setGravity(Gravity.CENTER_VERTICAL);
        statusRow.setMinimumHeight(uiFactory.dp(24));
        statusView = uiFactory.createText(idleStatusText, 12, -767221, 1);
        statusView.setMaxLines(2);
        statusRow.addView(statusView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // This status-row history button is the one updateVisibility shows only on the idle start
        // screen; the one in the controls row is not kept in a field.
        historyButton = createHistoryButton();
        historyButton.setTextSize(11);
        historyButton.setPadding(uiFactory.dp(8), uiFactory.dp(3), uiFactory.dp(8), uiFactory.dp(3));
        statusRow.addView(historyButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        portraitLayout.addView(statusRow, UiFactory.margins(uiFactory.dp(16), uiFactory.dp(8), uiFactory.dp(16), 0));
        LinearLayout languageBar = new LinearLayout(activity);
        languageBar.setGravity(Gravity.CENTER_VERTICAL);
        Configuration configuration = getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;
        float fontScale = configuration.fontScale;
        // Example: 360 by 600 dp at font scale 2.0 gives true; the same screen at 640 dp height,
        // or at scale 1.5, gives false.
        compactLayout = widthDp <= 360 && heightDp < 640 && fontScale >= 1.8f;
        // Compact height in dp is 17 times the font scale plus 8, at least 38: scale 2.0 gives 42
        // dp, and scale 1.8 gives 38.6, rounded to 39.
        int languageHeight = compactLayout
                ? uiFactory.dp(Math.max(38, Math.round(17f * Math.max(1f, fontScale) + 8f)))
                : uiFactory.dp(GridSizing.chipRowHeightDp(fontScale, false, false));
        languageScroll = new HorizontalScrollView(activity);
        languageScroll.addOnLayoutChangeListener(new LayoutChangeListener(3, this));
        languageScroll.setHorizontalScrollBarEnabled(false);
        languageChipRow = new LinearLayout(activity);
        languageScroll.addView(languageChipRow);
        languageBar.addView(languageScroll, new LinearLayout.LayoutParams(0, languageHeight, 1f));
        languageAddButton = uiFactory.createIconButton(R.drawable.ic_travel_add, -767221, "选择语言");
        // Replaces the icon set by createIconButton with the add-language look and its border.
        updateAddButton(false);
        languageAddButton.setOnClickListener(new ClickHandler(this, activity, languageSession, callback, 1));
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(uiFactory.dp(40), languageHeight);
        addParams.leftMargin = uiFactory.dp(6);
        languageBar.addView(languageAddButton, addParams);
        addView(languageBar, UiFactory.margins(uiFactory.dp(16), uiFactory.dp(8), uiFactory.dp(16), 0));
        modeBar = new LinearLayout(activity);
        modeBar.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable modeBackground = UiFactory.roundedDrawable(-778, uiFactory.dp(22));
        modeBackground.setStroke(strokeWidth(), -767221);
        modeBar.setBackground(modeBackground);
        modeBar.setClipToOutline(true);
        listenButton = createModeButton(true);
        speakButton = createModeButton(false);
        listenButton.setMinimumHeight(uiFactory.dp(74));
        speakButton.setMinimumHeight(uiFactory.dp(74));
        modeBar.addView(listenButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Fixed 54 dp tall separator between the two mode buttons.
        modeBar.addView(uiFactory.divider(-767221), new LinearLayout.LayoutParams(strokeWidth(), uiFactory.dp(54)));
        modeBar.addView(speakButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(modeBar, UiFactory.margins(uiFactory.dp(16), uiFactory.dp(14), uiFactory.dp(16), uiFactory.dp(2)));
        // Chips and mode buttons are built before setState so that setState restyles fully built
        // buttons.
        rebuildLanguages();
        setState(state, "点按听或说，开始对话", false);
        // Skips the first history read if the view was marked destroyed during construction.
        if (destroyed) return;
        long currentSession = sessionId;
        HistoryLoadCallback historyCallback = new HistoryLoadCallback(this, currentSession, 0);
        // Reads a single record from offset 0; the callback mode 0 differs from the mode 1 that
        // loadHistory uses for full pages.
        database.dispatch("read_page", new ReadPageTask(database, 0L, 1), historyCallback,
                new TaskQueueFilter(database.writer, 0));
    }

    /**
     * Appends one card for either the input or the output half of a record. The header shows the
     * clip length, or states that no recording exists. When videoButton is given, the header
     * becomes a row with the videoScrollY number, the label and the button. Only cards with a
     * positive duration are focusable and clickable.
     */
    public final void addHistoryEntry(LinearLayout historyList, ExportRequest record, boolean isInput, TextView videoButton, int videoScrollY) {
        String text = (isInput ? record.inputBody : record.outputBody).toString();
        long durationMs = isInput ? record.inputDurationMs : record.outputDurationMs;
        // Fallback texts: for input, "no recognized subtitles" plus whether the original audio was
        // saved; for output, "no translated subtitles".
        if (text.isEmpty()) {
            text = isInput
                    ? durationMs > 0 ? "未收到识别字幕，原声已保存" : "未收到识别字幕，暂无可用原声"
                    : "未收到翻译字幕";
        }
        LinearLayout entryRow = newColumn();
        // The tag joins the record id with ":input" or ":output", so the two cards of one record
        // can be told apart.
        entryRow.setTag(record.id + (isInput ? ":input" : ":output"));
        String kindLabel = isInput ? "原声" : "译音";
        // Duration is rounded up to whole seconds, at least 1, and shown as m:ss. Examples: 61001
        // ms gives 62 s, "1:02"; 1 ms gives "0:01"; 0 ms gives the kind label with "no recording".
        String playbackText = durationMs > 0
                ? "▶  " + kindLabel + " · " + String.format(Locale.ROOT, "%d:%02d",
                        (Math.max(1L, (durationMs + 999L) / 1000L) / 60L),
                        (Math.max(1L, (durationMs + 999L) / 1000L) % 60L))
                : kindLabel + " · 无录音";
        TextView label = uiFactory.createText(playbackText, 12, -7636117, 0);
        label.setIncludeFontPadding(false);
        if (videoButton != null) {
            LinearLayout pair = new LinearLayout(activity);
            pair.setGravity(Gravity.TOP);
            LinearLayout speakerRow = new LinearLayout(activity);
            speakerRow.setGravity(Gravity.TOP);
            TextView speaker = uiFactory.createText(Integer.toString(videoScrollY), 12,
                    -13031653, 0);
            speaker.setIncludeFontPadding(false);
            LinearLayout.LayoutParams speakerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            speakerParams.rightMargin = uiFactory.dp(8);
            speakerRow.addView(speaker, speakerParams);
            speakerRow.addView(label);
            pair.addView(speakerRow);
            LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            videoParams.leftMargin = uiFactory.dp(8);
            pair.addView(videoButton, videoParams);
            entryRow.addView(pair, UiFactory.matchWrap());
            // Watches the header row's layout with its parts, so the speaker row and the video
            // button can be adjusted after each layout.
            pair.addOnLayoutChangeListener(new HistoryLayoutListener(this, pair, speakerRow, videoButton));
        } else {
            entryRow.addView(label, UiFactory.matchWrap());
        }
        TextView textLabel = uiFactory.createText(text, 14, -13031653, Typeface.NORMAL);
        textLabel.setIncludeFontPadding(false);
        textLabel.setLineSpacing(uiFactory.dp(1), 1.0f);
        entryRow.addView(textLabel, UiFactory.margins(0, uiFactory.dp(2), 0, 0));
        entryRow.setBackground(UiFactory.cardBackground(Color.TRANSPARENT, uiFactory.dp(8), -860470));
        if (durationMs > 0) {
            entryRow.setFocusable(true);
            entryRow.setContentDescription("播放" + kindLabel + "，" + text);
            // The click listener gets the card, its header label and the header text along with
            // the record and the half to play.
            entryRow.setOnClickListener(new LogExportClickListener(this, record, isInput, entryRow, label, playbackText));
        }
        historyList.addView(entryRow, UiFactory.matchWrap());
    }

    /**
     * Animates a value from 0 to 1000 and back to 0 over 300 ms, passing each value to the mark
     * drawable. Nothing happens for a null drawable or when the system has animators turned off.
     * For the translation view only, the layer type is switched to software for the run, and the
     * end listener restores the type saved here.
     */
    public final void animateReveal(Drawable markDrawable, TextView textView) {
        if (markDrawable == null || !ValueAnimator.areAnimatorsEnabled()) return;
        int previousLayerType = textView.getLayerType();
        if (textView == translationView) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ValueAnimator reveal = ValueAnimator.ofInt(0, 1_000, 0);
        reveal.setDuration(300L);
        reveal.addListener(new LayerTypeResetListener(this, textView, previousLayerType));
        reveal.addUpdateListener(new RevealUpdateListener(textView, markDrawable));
        reveal.start();
    }

    /**
     * Builds one mode button: an icon, then a text column at child index 1 holding the bold title
     * and a one-line subtitle auto-sized from 8 to 11 sp. onMeasure reaches that column by index.
     * Listen gets 20 dp start padding and speak gets 16, which onMeasure may later change.
     */
    public final LinearLayout createModeButton(boolean listen) {
        LinearLayout button = new LinearLayout(activity);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(uiFactory.dp(listen ? 20 : 16), uiFactory.dp(6), uiFactory.dp(6), uiFactory.dp(6));
        button.setFocusable(true);
        ImageView icon = uiFactory.createIconView(
                listen ? R.drawable.ic_travel_hearing : R.drawable.ic_travel_mic,
                -767221, null);
        icon.setPadding(0, 0, 0, 0);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.addView(icon, new LinearLayout.LayoutParams(uiFactory.dp(29), uiFactory.dp(38)));
        LinearLayout text = newColumn();
        text.setPadding(uiFactory.dp(17), 0, 0, 0);
        TextView main = uiFactory.createText(listen ? "听" : "说", 26, -13031653, Typeface.BOLD);
        text.addView(main);
        TextView subtitle = uiFactory.createText("", 11, -13031653, Typeface.NORMAL);
        subtitle.setLines(1);
        subtitle.setAutoSizeTextTypeUniformWithConfiguration(8, 11, 1, TypedValue.COMPLEX_UNIT_SP);
        text.addView(subtitle);
        button.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        viewHolders.put(button, new ViewTriple(icon, main, subtitle));
        button.setOnClickListener(new ListenSpeakClickListener(this, listen));
        return button;
    }

    /**
     * Stops any replay, increments the request id and clears the list. historyText is then put
     * back as the first child with a loading message, and up to 20 records are requested from
     * historyOffset.
     */
    public final void loadHistory() {
        if (destroyed) return;
        stopPlayback();
        long requestId = ++historyRequestId;
        historyList.removeAllViews();
        historyList.addView(historyText);
        historyText.setText("正在读取历史…");
        long offset = historyOffset;
        HistoryLoadCallback pageCallback = new HistoryLoadCallback(this, requestId, 1);
        this.database.dispatch("read_page", new ReadPageTask(this.database, offset, 20),
                pageCallback, new TaskQueueFilter(this.database.writer, 0));
    }

    /**
     * Clears the live transcript, translation and language without changing the voice state, then
     * scrolls both panes back to their start. Incrementing sessionId marks the cleared round as a
     * new session.
     */
    public final void resetSession() {
        sessionId++;
        transcriptView.setText("");
        translationView.setText("");
        originalText = "";
        translatedText = "";
        languageTag = "";
        updateReplayButton();
        updateTitleAndLayout();
        updateVisibility();
        transcriptScroll.scrollTo(0, 0);
        translationScroll.scrollTo(0, 0);
    }

    /**
     * Recreates all chips for the daily shortcut languages. The width comes from the scroll view
     * once it has been laid out, and before that from the screen width minus 72 dp, at least 1.
     * Chip width shares that width among the visible count, less 6 dp per gap. Example: 1080 px at
     * density 3 is 360 dp; with 4 chips this gives (360 - 18) / 4 = 85 dp each.
     */
    public final void rebuildLanguages() {
        if (destroyed) return;
        updateTitleAndLayout();
        boolean listenActive = state == VoiceState.LISTEN;
        updateModeButton(listenButton, listenActive, true);
        boolean speakActive = state == VoiceState.SPEAK;
        updateModeButton(speakButton, speakActive, false);
        languageChipRow.removeAllViews();
        int scrollWidth = languageScroll.getWidth();
        int containerWidthDp = scrollWidth > 0
                ? Math.round(scrollWidth / getResources().getDisplayMetrics().density)
                : Math.max(1, activity.getResources().getConfiguration().screenWidthDp - 72);
        float fontScale = getResources().getConfiguration().fontScale;
        int displayedCount = GridSizing.visibleChipCount(containerWidthDp, fontScale);
        int chipWidthDp = Math.max(1, (containerWidthDp - (displayedCount - 1) * 6) / displayedCount);
        ShortcutStore session = languageSession;
        ArrayList<String> dailyShortcuts = session.getDailyShortcuts();
        for (String tag : dailyShortcuts) {
            LanguageInfo language = LanguageTags.findLanguage(tag);
            boolean isSelected = tag.equals(session.getLanguage());
            LinearLayout chip = newColumn();
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(uiFactory.dp(3), 0, uiFactory.dp(3), 0);
            // A selected chip gets a left-to-right gradient with 6 dp corners; the others get a
            // rounded fill with a thin border.
            GradientDrawable background = isSelected
                    ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-31703, -1161216})
                    : UiFactory.roundedDrawable(-3869, uiFactory.dp(6));
            if (isSelected) {
                background.setCornerRadius(uiFactory.dp(6));
            } else {
                background.setStroke(strokeWidth(), -10313);
            }
            chip.setBackground(background);
            // A selected chip puts the native name on the first line, turned 180 degrees, and the
            // display name on the second line; other chips swap the lines and auto-size the first
            // one instead.
            TextView nativeText = uiFactory.createText(isSelected ? language.nativeName :
                            LanguageTags.displayName(language),
                    13.5f, isSelected ? Color.WHITE : -13031653, Typeface.BOLD);
            nativeText.setGravity(Gravity.CENTER);
            nativeText.setSingleLine();
            nativeText.setRotation(isSelected ? 180 : 0);
            if (!isSelected) nativeText.setAutoSizeTextTypeUniformWithPresetSizes(autoSizeLevels(13.5f), TypedValue.COMPLEX_UNIT_PX);
            chip.addView(nativeText);
            TextView languageCodeLine = uiFactory.createText(
                    isSelected ? LanguageTags.displayName(language) : language.nativeName,
                    10.5f, isSelected ? Color.WHITE : -7636117, Typeface.NORMAL);
            languageCodeLine.setGravity(Gravity.CENTER);
            languageCodeLine.setSingleLine();
            // Child index 1 of each chip is this second line, which onMeasure hides or shows again
            // when compactLayout changes.
            languageCodeLine.setVisibility(compactLayout ? GONE : VISIBLE);
            if (isSelected) languageCodeLine.setAutoSizeTextTypeUniformWithPresetSizes(autoSizeLevels(10.5f), TypedValue.COMPLEX_UNIT_PX);
            TextView stabilizedText = isSelected ? nativeText : languageCodeLine;
            stabilizedText.addOnLayoutChangeListener(new LayoutChangeListener2(stabilizedText, language, 1));
            chip.addView(languageCodeLine);
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(uiFactory.dp(chipWidthDp), -1);
            // This 6 dp right margin is the gap subtracted per chip in the width calculation
            // above.
            chipParams.rightMargin = uiFactory.dp(6);
            languageChipRow.addView(chip, chipParams);
            chip.setContentDescription(language.name + "，" + language.nativeName + (isSelected ? "，已选中" : ""));
            chip.setSelected(isSelected);
            chip.setFocusable(true);
            // Languages without visible text stay in the row but are disabled, drawn at 45%
            // opacity and described as not yet supported.
            if (LanguageSorter.hasVisibleText(language)) {
                chip.setOnClickListener(new ItemClickListener2(this, tag, 5));
            } else {
                chip.setEnabled(false);
                chip.setAlpha(0.45f);
                chip.setContentDescription(language.name + "，当前同传暂不支持");
            }
        }
        // Posted so it runs after the scroll view has laid out the new chips, with the number of
        // chips that fit.
        languageScroll.post(new DispatchTask(this, displayedCount, 3));
        updateModeButton(listenButton, state == VoiceState.LISTEN, true);
        updateModeButton(speakButton, state == VoiceState.SPEAK, false);
    }

    /**
     * Mutates the drawable before tinting, so the tint does not reach other users of the same
     * resource. Bounds are set here because relative compound drawables and image spans draw at
     * their existing bounds.
     */
    public final ProgressRingDrawable createReplayIcon() {
        Drawable base = activity.getDrawable(R.drawable.ic_travel_replay).mutate();
        base.setTint(-767221);
        ProgressRingDrawable wrapper = new ProgressRingDrawable(base);
        wrapper.setBounds(0, 0, uiFactory.dp(19), uiFactory.dp(19));
        return wrapper;
    }

    /**
     * Both history buttons come from here. The icon's bounds must be set before
     * setCompoundDrawablesRelative, which uses them as they are.
     */
    public final TextView createHistoryButton() {
        TextView button = uiFactory.createText("历史记录", 12, -13031653, Typeface.BOLD);
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        Drawable icon = activity.getDrawable(R.drawable.ic_travel_history).mutate();
        icon.setTint(-767221);
        icon.setBounds(0, 0, uiFactory.dp(18), uiFactory.dp(18));
        button.setCompoundDrawablesRelative(icon, null, null, null);
        button.setCompoundDrawablePadding(uiFactory.dp(5));
        button.setPadding(uiFactory.dp(12), uiFactory.dp(4), uiFactory.dp(12), uiFactory.dp(4));
        GradientDrawable background = UiFactory.roundedDrawable(-3098, uiFactory.dp(16));
        background.setStroke(strokeWidth(), -22663);
        button.setBackground(background);
        button.setContentDescription("查看翻译历史记录");
        button.setFocusable(true);
        button.setOnClickListener(new ClickAction(this, 0));
        return button;
    }

    public final LinearLayout newColumn() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        return column;
    }

    /**
     * Appends a tappable 48 dp minimum-height row after the current history entries; the click
     * runs the given Runnable.
     */
    public final void addMenuItem(Runnable onClick, String labelText) {
        TextView item = uiFactory.createText(labelText, 14, -767221, Typeface.NORMAL);
        item.setGravity(Gravity.CENTER);
        item.setMinHeight(uiFactory.dp(48));
        item.setPadding(uiFactory.dp(12), uiFactory.dp(10), uiFactory.dp(12), uiFactory.dp(10));
        item.setOnClickListener(new RunnableClickListener(4, onClick));
        historyList.addView(item, UiFactory.matchWrap());
    }

    /**
     * Applies a status text according to which view it is for. The live translation view only gets
     * an accessibility announcement, and its text stays. The replay button keeps empty text and
     * gets the string as its description; the two kind labels (original audio, translated audio)
     * are prefixed with "play foreign". Any other view simply shows the text.
     */
    public final void setTextOrAnnounce(TextView target, String snapshot) {
        if (target == liveTextView) {
            target.announceForAccessibility(snapshot);
        } else if (target == replayButton) {
            target.setContentDescription(snapshot.equals("原声") || snapshot.equals("译音")
                    ? "播放外语" + snapshot : snapshot);
            target.setText("");
        } else {
            target.setText(snapshot);
        }
    }

    /**
     * Empty text clears the view without an icon. Otherwise U+FFFC is put in front of the text as
     * a one-character slot. Both the icon span and the click span cover that slot and share one
     * replay drawable, so the touch listener works on the same drawable that is drawn.
     */
    public final void setTranslationText(String text) {
        if (text.isEmpty()) {
            translationView.setText("");
            return;
        }
        SpannableString message = new SpannableString("\uFFFC" + text);
        ProgressRingDrawable replay = createReplayIcon();
        message.setSpan(new ReplayIconSpan(replay), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new ReplaySpan(this, replay), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        translationView.setText(message);
        translationView.setOnTouchListener(new ReplayTouchListener(this, replay));
    }

    /**
     * Starts a replay of the given text from a source view. A replay of the current round's own
     * text from the input side is refused while the state is not idle, and a status message asks
     * the user to wait. Tapping the source that is already playing acts as stop. The token is
     * captured after stopPlayback has incremented it, so it belongs to this request.
     */
    public final void startReplay(String text, boolean fromOutput, View source, TextView statusTarget, String doneStatus) {
        if (destroyed) return;
        if (!fromOutput && state != VoiceState.IDLE && (text.equals(originalText) || text.equals(translatedText))) {
            showStatus("本轮译音尚未完成，请等待播放结束后再回放");
            return;
        }
        if (selectedView == source) {
            stopPlayback();
            return;
        }
        stopPlayback();
        if (pageCallback == null) return;
        long token = cancelToken;
        selectedView = source;
        updateKeepScreenOn();
        boolean historyShown = replayMode;
        // The restore task is installed before the "preparing replay" text is shown, so a later
        // stopPlayback can undo that text and the selection.
        activePlayback = new UiTask(this, statusTarget, doneStatus, source);
        setTextOrAnnounce(statusTarget, "正在准备回放…");
        source.setSelected(true);
        pageCallback.accept(new ReplayCallback(
                this, token, text, fromOutput, historyShown, statusTarget));
    }

    /**
     * Increments the token first, then clears activePlayback and selectedView before running the
     * saved task. A task that calls back into stopPlayback therefore finds nothing left to run.
     */
    public final void stopPlayback() {
        cancelToken++;
        UiTask task = activePlayback;
        activePlayback = null;
        selectedView = null;
        playbackController.stopPlayback(false);
        updateKeepScreenOn();
        if (task != null) task.run();
    }

    /**
     * Brings a part of the view on screen; with announce set, screen readers move to it.
     */
    public final void focusSection(View section, boolean smooth, boolean announce) {
        // Requests the whole view rectangle; the immediate flag is the opposite of smooth.
        section.requestRectangleOnScreen(new android.graphics.Rect(0, 0, section.getWidth(), section.getHeight()), !smooth);
        if (announce) {
            section.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Keeps the state and the main text and only changes the suffix after " · ".
     */
    public final void showStatus(String text) {
        if (destroyed) return;
        pendingStatus = text;
        setState(state, idleStatusText, false);
    }

    /**
     * Sets the state and the main status text, then rebuilds the status line. A full reset also
     * clears the error and pending texts and the live transcript and increments sessionId.
     * Example: main "A" with pending "B" gives "A · B", and the muted color span runs from the end
     * of "A" to the end, so it covers " · B". errorDetail, when set, replaces pendingStatus.
     */
    public final void setState(VoiceState newState, String mainStatus, boolean fullReset) {
        if (destroyed) return;
        if (newState == VoiceState.IDLE || fullReset) {
            listenBlocked = false;
        }
        if (newState != VoiceState.IDLE) {
            stopPlayback();
        }
        state = newState;
        idleStatusText = mainStatus;
        updateKeepScreenOn();
        if (fullReset) {
            pendingStatus = "";
            errorDetail = "";
            sessionId++;
            transcriptView.setText("");
            translationView.setText("");
            originalText = "";
            translatedText = "";
            languageTag = "";
            updateReplayButton();
            updateTitleAndLayout();
        }
        String bottomStatus = errorDetail.isEmpty() ? pendingStatus : errorDetail;
        SpannableString bottomText = new SpannableString(
                mainStatus + (bottomStatus.isEmpty() ? "" : " · " + bottomStatus));
        if (!bottomStatus.isEmpty()) {
            bottomText.setSpan(
                    new ForegroundColorSpan(-7636117), mainStatus.length(),
                    bottomText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        statusView.setText(bottomText);
        updateVisibility();
        boolean isListen = newState == VoiceState.LISTEN;
        updateModeButton(listenButton, isListen, true);
        boolean isSpeak = newState == VoiceState.SPEAK;
        updateModeButton(speakButton, isSpeak, false);
    }

    /**
     * Styles one mode button. It is active only if its state is current and listenBlocked is
     * false. The subtitle reads "stop capture" when active. With no language it reads "auto-detect
     * language" for listen or "choose the other party's language" for speak. Otherwise it shows
     * the language arrow Mandarin for listen and Mandarin arrow language for speak. The button
     * must already be in viewHolders.
     */
    public final void updateModeButton(LinearLayout button, boolean active, boolean listenMode) {
        active = active && !listenBlocked;
        button.setAlpha(1.0f);
        GradientDrawable background;
        if (active) {
            background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-31703, -1161216});
            background.setCornerRadius(uiFactory.dp(0));
        } else {
            background = UiFactory.roundedDrawable(Color.TRANSPARENT, 0f);
        }
        button.setBackground(background);
        ViewTriple holder = viewHolders.get(button);
        holder.icon.setColorFilter(active ? Color.WHITE : -767221);
        ViewTriple holder2 = viewHolders.get(button);
        holder2.title.setText(listenMode ? "听" : "说");
        holder2.title.setTextColor(active ? Color.WHITE : -13031653);
        LanguageInfo language = LanguageTags.findLanguage(languageSession.getLanguage());
        String currentLangLabel = language == null ? "" : LanguageTags.displayName(language);
        holder2.subtitle.setText(active ? "结束收音"
                : currentLangLabel.isEmpty()
                ? listenMode ? "自动识别语言" : "请选择对方语言"
                : listenMode ? currentLangLabel + " → 普通话" : "普通话 → " + currentLangLabel);
        if (!currentLangLabel.isEmpty()) hintShown = false;
        // Only the inactive speak subtitle can take the alternate color, and only while hintShown
        // is still set, which requires an empty language label.
        holder2.subtitle.setTextColor(active ? Color.WHITE : listenMode || !hintShown ? -13031653 : -3790808);
        button.setContentDescription(holder2.title.getText() + "，" + holder2.subtitle.getText());
        button.setSelected(active);
    }

    /**
     * Does nothing when the mode is unchanged. replayMode is set before updateVisibility, so the
     * placeholder stays hidden while history is shown. Entering history starts over from offset 0
     * with an empty stack. Leaving it resets the live session and asks pageCallback, if set, to
     * run a scroll action.
     */
    public final void setHistoryMode(boolean active) {
        if (destroyed) return;
        if (active == replayMode) return;
        stopPlayback();
        replayMode = active;
        updateVisibility();
        updateAddButton(active);
        contentLayout.setVisibility(active ? GONE : VISIBLE);
        historyPanel.setVisibility(active ? VISIBLE : GONE);
        if (active) {
            historyOffset = 0L;
            historyStack.clear();
            loadHistory();
        } else {
            resetSession();
            if (pageCallback != null) pageCallback.accept(new ScrollActionRunnable(this, 0));
        }
    }

    /**
     * The same button acts as "add language" in live mode and as "back to live subtitles" in
     * history mode; icon, description, fill and border switch together.
     */
    public final void updateAddButton(boolean history) {
        languageAddButton.setImageResource(history
                ? R.drawable.ic_travel_return : R.drawable.ic_travel_add_large);
        languageAddButton.setColorFilter(-767221);
        languageAddButton.setContentDescription(history ? "返回实时字幕" : "选择语言");
        languageAddButton.setPadding(uiFactory.dp(6), uiFactory.dp(6),
                uiFactory.dp(6), uiFactory.dp(6));
        GradientDrawable background = UiFactory.roundedDrawable(
                history ? -778 : -3098, uiFactory.dp(6));
        background.setStroke(strokeWidth(), history ? -18545 : -862537);
        languageAddButton.setBackground(background);
    }

    /**
     * Sets the title from languageTag, with a placeholder meaning "language not yet identified"
     * when nothing matches. The translated and native names are compared after stripping accents,
     * spaces and punctuation and lower-casing. Example: "abcde" and "xabcde" are both at least 4
     * letters, differ by 1 in length, and one ends with the other, so only the native name is
     * shown.
     */
    public final void updateTitleAndLayout() {
        String currentTag = languageTag;
        LanguageInfo current = LanguageTags.findLanguage(currentTag);
        LanguageInfo language = lookupLanguage(currentTag);
        String title;
        if (language == null) {
            title = "语种待识别";
        } else {
            String translated = language.translatedName, foreign = language.nativeName;
            String normalizedTranslated = Normalizer.normalize(translated, Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "").replaceAll("[\\s\\p{Punct}]", "")
                    .toLowerCase(Locale.ROOT);
            String normalizedForeign = Normalizer.normalize(foreign, Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "").replaceAll("[\\s\\p{Punct}]", "")
                    .toLowerCase(Locale.ROOT);
            // Names that only differ by accents, punctuation or a short suffix are shown once.
            boolean sameName = normalizedTranslated.equals(normalizedForeign) ||
                    (normalizedTranslated.matches("[a-z]{4,}") && normalizedForeign.matches("[a-z]{4,}") &&
                            Math.abs(normalizedTranslated.length() - normalizedForeign.length()) <= 3 &&
                            (normalizedTranslated.endsWith(normalizedForeign) ||
                                    normalizedForeign.endsWith(normalizedTranslated)));
            title = (sameName ? foreign : translated + " · " + foreign).replace(" · ", "·");
        }
        titleView.setText(title);
        int direction = View.LAYOUT_DIRECTION_LTR;
        // Direction depends only on an exact code match of languageTag; a tag matched only by a
        // name in lookupLanguage leaves the layout left-to-right.
        if (current != null) {
            LanguageInfo resolved = lookupLanguage(current.code);
            if (Set.of("ar", "he", "fa", "ur", "ps", "sd", "yi", "ug")
                    .contains(resolved != null ? resolved.code : "")) {
                direction = View.LAYOUT_DIRECTION_RTL;
            }
        }
        transcriptView.setLayoutDirection(direction);
        titleRow.setLayoutDirection(direction);
        titleView.setLayoutDirection(direction);
        replayButton.setLayoutDirection(direction);
        transcriptView.setTextDirection(direction == View.LAYOUT_DIRECTION_RTL
                ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        titleRow.setGravity((direction == View.LAYOUT_DIRECTION_RTL
                ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The title row's gravity and direction have just changed, so it is laid out again.
        titleRow.requestLayout();
    }

    /**
     * Keeps the screen on while listening or speaking, or while a replay source is selected.
     */
    public final void updateKeepScreenOn() {
        setKeepScreenOn(state != VoiceState.IDLE || selectedView != null);
    }

    /**
     * The replay button stays visible but is disabled until there is original text; its
     * description depends on playOriginal.
     */
    public final void updateReplayButton() {
        replayButton.setEnabled(!originalText.isEmpty());
        replayButton.setVisibility(VISIBLE);
        replayButton.setContentDescription(playOriginal ? "播放外语原声" : "播放外语译音");
        replayButton.setText("");
        if (liveTextView != null) liveTextView.setVisibility(VISIBLE);
    }

    /**
     * The start screen shows only when the state is idle, history is off and both text views are
     * empty. The controls row is then made invisible rather than gone, so it keeps its height.
     */
    public final void updateVisibility() {
        boolean idle = state == VoiceState.IDLE && !replayMode && transcriptView.length() == 0 && translationView.length() == 0;
        placeholderImage.setVisibility(idle ? VISIBLE : GONE);
        controlsRow.setVisibility(idle ? INVISIBLE : VISIBLE);
        historyButton.setVisibility(idle ? VISIBLE : GONE);
    }

    /**
     * Half a dp, rounded, at least 1 px: density 3 gives 2 px, and density 1 gives
     * Math.round(0.5), which is 1.
     */
    public final int strokeWidth() {
        return Math.max(1, Math.round(getResources().getDisplayMetrics().density * 0.5f));
    }

    /**
     * Lists pixel sizes from 8 sp up to baseSize in 0.5 sp steps. Example: 13.5 gives round(11) +
     * 1 = 12 steps, 8.0 to 13.5 sp; 10.5 gives 6 steps. A baseSize below 8 would give an empty or
     * negative-length array.
     */
    public final int[] autoSizeLevels(float baseSize) {
        int steps = Math.round((baseSize - 8f) * 2f) + 1;
        int[] levels = new int[steps];
        for (int i = 0; i < steps; i++) {
            levels[i] = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    8f + i * 0.5f, getResources().getDisplayMetrics()));
        }
        return levels;
    }

    /**
     * Stops replay before detaching, which also resets keep-screen-on through updateKeepScreenOn.
     */
    @Override
    public final void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthDp = Math.round(
                (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / metrics.density);
        int heightDp = Math.round(MeasureSpec.getSize(heightMeasureSpec) / metrics.density);
        if (widthDp > 0 && (widthDp != lastWidthDp || heightDp != lastHeightDp) && modeBar != null) {
            lastWidthDp = widthDp;
            lastHeightDp = heightDp;
            float fontScale = getResources().getConfiguration().fontScale;
            compactLayout = widthDp <= 360 && heightDp < 640 && fontScale >= 1.8f;
            int languageHeight = uiFactory.dp(compactLayout
                    ? Math.max(38, Math.round(17f * Math.max(1f, fontScale) + 8f))
                    : GridSizing.chipRowHeightDp(fontScale, false, false));
            languageScroll.getLayoutParams().height = languageHeight;
            languageAddButton.getLayoutParams().height = languageHeight;
            for (int childIndex = 0; childIndex < languageChipRow.getChildCount(); childIndex++) {
                ((LinearLayout) languageChipRow.getChildAt(childIndex)).getChildAt(1)
                        .setVisibility(compactLayout ? GONE : VISIBLE);
            }
            // Stacked when the width divided by the font scale is under 300. Example: 360 dp at
            // scale 1.3 gives 277, so subtitles get two fixed lines at 11 sp and tighter paddings.
            boolean stacked = Math.max(1, widthDp) / Math.max(1f, fontScale) < 300f;
            LinearLayout[] buttons = {listenButton, speakButton};
            for (LinearLayout button : buttons) {
                int horizontalPadding = stacked ? 10 : button == listenButton ? 20 : 16;
                button.setPadding(uiFactory.dp(horizontalPadding), uiFactory.dp(6),
                        uiFactory.dp(6), uiFactory.dp(6));
                ((LinearLayout) button.getChildAt(1)).setPadding(uiFactory.dp(stacked ? 8 : 17),
                        0, 0, 0);
                TextView subtitle = viewHolders.get(button).subtitle;
                subtitle.setSingleLine(!stacked);
                subtitle.setMinLines(stacked ? 2 : 1);
                subtitle.setMaxLines(stacked ? 2 : 1);
                subtitle.setAutoSizeTextTypeWithDefaults(stacked
                        ? TextView.AUTO_SIZE_TEXT_TYPE_NONE : TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                if (stacked) {
                    subtitle.setTextSize(11);
                } else {
                    subtitle.setAutoSizeTextTypeUniformWithConfiguration(8, 11, 1, TypedValue.COMPLEX_UNIT_SP);
                }
            }
            // The footer is narrow when the width less 40 dp, divided by the font scale, is under
            // 230. Example: at 360 dp, scale 1.3 gives 246 and keeps one row, while scale 1.5
            // gives 213 and stacks the title row under the history button with the spacer hidden.
            boolean narrowFooter = Math.max(1, widthDp - 40) / Math.max(1f, fontScale) < 230f;
            controlsRow.setOrientation(narrowFooter ? VERTICAL : HORIZONTAL);
            controlsRow.getChildAt(1).setVisibility(narrowFooter ? GONE : VISIBLE);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    narrowFooter ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = narrowFooter ? uiFactory.dp(6) : 0;
            titleRow.setLayoutParams(titleParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Use equal weights when the text area is too short to give the transcript its larger share.
        if (contentLayout.getVisibility() == VISIBLE) {
            int subtitleHeight = transcriptContainer.getMeasuredHeight();
            int translationHeight = translationScroll.getMeasuredHeight();
            int flowHeight = subtitleHeight + translationHeight;
            int minimumClearHeight = Math.max(transcriptView.getLineHeight(), uiFactory.dp(9) + translationView.getLineHeight());
            // Dividing by 2.8 (1.8 + 1) gives the translation pane's share at the 1.8 weight. If
            // that share cannot hold one line of text plus the 9 dp top padding, or one transcript
            // line, the weights become equal.
            float weight = flowHeight / 2.8f >= minimumClearHeight ? 1.8f : 1f;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transcriptContainer.getLayoutParams();
            // A second measure happens only when the weight actually changes, so a steady layout
            // is measured just once.
            if (params.weight != weight) {
                params.weight = weight;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
