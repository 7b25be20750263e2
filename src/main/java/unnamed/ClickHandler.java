/*
 * Routes clicks from several views through one listener, with the int action choosing between two
 * behaviours and the four Object slots cast to the types that behaviour expects. Action 0 toggles
 * a settings panel owned by a Controller: it flips the panel's visibility, swaps the arrow icon on
 * its button, clears the text field when hiding, and fades the panel in when showing. Every other
 * action works on a LiveInterpreterView. If the view is in replay mode, the click only leaves
 * history mode. Otherwise the click builds a full-screen language picker dialog on the
 * MainActivity, fills in every picker field, refreshes its content and then shows it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

// Click listener shared by several views; the action selects the behaviour.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Value 0 selects the panel toggle, and any other value selects the interpreter branch. This
     * decides which casts onClick applies to the four slots below.
     */
    public final int action;
    /**
     * For action 0 the slots must hold a Controller, LinearLayout, Button and EditText. For any
     * other action they must hold a LiveInterpreterView, MainActivity, ShortcutStore and
     * CallbackSlot. A mismatch throws ClassCastException at click time, not at construction.
     */
    public final Object owner;
    public final KeyEvent.Callback target;
    public final Object state;
    public final Object extra;

    /**
     * The action comes last in the argument list, even though it decides how the other four
     * arguments are read.
     */
    public ClickHandler(Object owner, KeyEvent.Callback target, Object state, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.target = target;
        this.state = state;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object extra = this.extra;
        Object state = this.state;
        KeyEvent.Callback target = this.target;
        Object owner = this.owner;

        switch (action) {
            case 0:
                // Toggle settings panel visibility
                Controller panel = (Controller) owner;
                LinearLayout panelView = (LinearLayout) target;
                Button toggleBtn = (Button) state;
                EditText editText = (EditText) extra;

                // While the controller is locked, the click does nothing at all: no visibility
                // change, no icon change and no text clearing.
                if (!panel.locked) {
                    // Only VISIBLE counts as shown, so a panel that is GONE or INVISIBLE becomes
                    // VISIBLE on this click.
                    boolean isVisible = panelView.getVisibility() == View.VISIBLE;
                    boolean willShow = !isVisible;
                    panelView.setVisibility(willShow ? View.VISIBLE : View.GONE);

                    // Update toggle button icon
                    int iconRes = willShow ? R.drawable.ic_key_keyboard_arrow_up : R.drawable.ic_key_keyboard_arrow_down;
                    panel.setButtonIcon(toggleBtn, iconRes, Controller.primaryColor);

                    // The field is cleared only on the hiding path, so reopening the panel starts
                    // with empty text.
                    if (!willShow) {
                        editText.setText("");
                    }

                    // Fade animation when showing
                    if (willShow && ValueAnimator.areAnimatorsEnabled()) {
                        panelView.setAlpha(0.0f);
                        panelView.animate().alpha(1.0f).setDuration(240L).start();
                    }
                }
                break;

            default:
                // Leave history mode, or build and show the language picker dialog
                LiveInterpreterView interpreterView = (LiveInterpreterView) owner;
                MainActivity activity = (MainActivity) target;
                ShortcutStore shortcuts = (ShortcutStore) state;
                CallbackSlot callbackSlot = (CallbackSlot) extra;
                // Clicks that arrive after the interpreter view is destroyed are ignored.
                if (!interpreterView.destroyed) {
                    // In replay mode the click only switches history mode off. The picker is not
                    // built on this click.
                    if (interpreterView.replayMode) {
                        interpreterView.setHistoryMode(false);
                    } else {
                        // The picker is tied back to interpreterView through these two callback
                        // objects, and to callbackSlot through the first one.
                        LanguagePicker picker = new LanguagePicker(
                                activity,
                                shortcuts,
                                new ClearCallback(interpreterView, callbackSlot, 3),
                                new ScrollActionRunnable(interpreterView, 10)
                        );
                        MainActivity pickerActivity = picker.activity;
                        // The dialog must exist before any of the window, content or listener
                        // calls further down.
                        picker.dialog = new OverlayDialog(picker, pickerActivity);
                        picker.dialog.requestWindowFeature(1);
                        // The decor view is captured before the dialog is shown, so the bitmap
                        // holds the activity screen beneath. It goes into an image that starts
                        // invisible and is hidden from accessibility.
                        picker.savedBitmap = LanguagePicker.captureBitmap(pickerActivity.getWindow().getDecorView());
                        FrameLayout frame = new FrameLayout(pickerActivity);
                        frame.setBackgroundColor(-778);
                        picker.previewImage = new ImageView(pickerActivity);
                        picker.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        picker.previewImage.setImageBitmap(picker.savedBitmap);
                        picker.previewImage.setVisibility(4);
                        picker.previewImage.setImportantForAccessibility(2);
                        frame.addView(picker.previewImage, new FrameLayout.LayoutParams(-1, -1));
                        // The picker panel takes a runnable bound to the picker. Its back handler
                        // is set next, and contentRoot aliases it, so every later addView on
                        // contentRoot lands in this panel.
                        picker.panel = new SwipeDismissLayout(pickerActivity, new LanguagePickerRunnable(picker, 0));
                        picker.panel.setOrientation(1);
                        SwipeDismissLayout root = picker.panel;
                        root.backHandler = new CallbackDispatcher(3, picker);
                        picker.contentRoot = root;
                        UiFactory factory = picker.viewFactory;
                        // Padding is 18 dp on the left, top and right, and 16 dp at the bottom.
                        // Each value goes through factory.dp.
                        root.setPadding(factory.dp(18), factory.dp(18), factory.dp(18), factory.dp(16));
                        picker.contentRoot.setBackgroundColor(-778);
                        LinearLayout headerRow = new LinearLayout(pickerActivity);
                        headerRow.setGravity(16);
                        // The chevron-right icon is mirrored with scaleX = -1 so that it points
                        // left. The button is kept as picker.clearButton.
                        ImageButton backButton = factory.iconButton(R.drawable.ic_content_chevron_right, -13031653, "");
                        picker.clearButton = backButton;
                        backButton.setScaleX(-1.0f);
                        backButton.setOnClickListener(new BackClickListener(picker, 2));
                        headerRow.addView(backButton, new LinearLayout.LayoutParams(factory.dp(44), factory.dp(48)));
                        picker.titleView = factory.text("", 19.0f, -13031653, 1);
                        picker.titleView.setGravity(17);
                        headerRow.addView(picker.titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        // This blank 44x48 dp view matches the back button's size. With the title
                        // taking weight 1 between them, the title stays centred.
                        headerRow.addView(new View(pickerActivity),
                                new LinearLayout.LayoutParams(factory.dp(44), factory.dp(48)));
                        picker.contentRoot.addView(headerRow, UiFactory.marginParams(0, 0, 0, factory.dp(6)));
                        // This column holds the large selected-language name, its secondary line
                        // and the prompt text beneath.
                        picker.selectedPanel = picker.createColumn();
                        picker.selectedName = factory.text("", 32.0f, -13031653, 1);
                        picker.selectedNative = factory.text("", 17.0f, -8227736, 0);
                        picker.selectedPanel.addView(picker.selectedName);
                        picker.selectedPanel.addView(picker.selectedNative);
                        TextView promptView = factory.text("\u9009\u62e9\u5bf9\u65b9\u4f7f\u7528\u7684\u8bed\u8a00", 14.0f,
                                -8227736, 0);
                        promptView.setPadding(0, factory.dp(12), 0, factory.dp(14));
                        picker.countryHint = promptView;
                        picker.selectedPanel.addView(promptView);
                        picker.contentRoot.addView(picker.selectedPanel);
                        picker.searchInput = new EditText(pickerActivity);
                        picker.searchInput.setSingleLine();
                        picker.searchInput.setTextSize(14.0f);
                        picker.searchInput.setTextColor(-13031653);
                        picker.searchInput.setHintTextColor(-8227736);
                        picker.searchInput.setHint("");
                        picker.searchInput.setPadding(factory.dp(12), factory.dp(6), factory.dp(6), factory.dp(6));
                        // The input is transparent because the surrounding search bar draws the
                        // grey rounded background with a 10 dp radius.
                        picker.searchInput.setBackgroundColor(0);
                        picker.searchInput.setMinimumHeight(factory.dp(40));
                        picker.searchInput.setInputType(1);
                        picker.searchInput.setImeOptions(3);
                        LinearLayout searchBar = new LinearLayout(pickerActivity);
                        searchBar.setGravity(16);
                        searchBar.setPadding(factory.dp(14), 0, factory.dp(8), 0);
                        searchBar.setBackground(UiFactory.roundedBackground(-462359, factory.dp(10)));
                        View searchIcon = factory.icon(R.drawable.ic_travel_search, -8227736, null);
                        searchIcon.setPadding(0, 0, 0, 0);
                        searchBar.addView(searchIcon, new LinearLayout.LayoutParams(factory.dp(22), factory.dp(22)));
                        searchBar.addView(picker.searchInput, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        // The clear control is a 48x48 dp touch target, while its round icon is
                        // only 22 dp, centred inside.
                        picker.clearContainer = new FrameLayout(pickerActivity);
                        picker.clearContainer.setContentDescription("");
                        View clearIcon = factory.icon(R.drawable.ic_content_x, -1, null);
                        clearIcon.setPadding(factory.dp(2), factory.dp(2), factory.dp(2), factory.dp(2));
                        clearIcon.setBackground(UiFactory.roundedBackground(-4343631, factory.dp(12)));
                        picker.clearContainer.addView(clearIcon, new FrameLayout.LayoutParams(factory.dp(22), factory.dp(22), 17));
                        picker.clearContainer.setOnClickListener(new BackClickListener(picker, 3));
                        searchBar.addView(picker.clearContainer, new LinearLayout.LayoutParams(factory.dp(48), factory.dp(48)));
                        searchBar.setMinimumHeight(factory.dp(40));
                        picker.searchContainer = searchBar;
                        picker.contentRoot.addView(searchBar, UiFactory.defaultParams());
                        picker.searchInput.setOnEditorActionListener(new EditorActionListener(1, picker));
                        // This column holds the shortcut header row (title, two-line hint, manage
                        // button) and the horizontally scrolling chip row.
                        picker.emptyHintPanel = picker.createColumn();
                        LinearLayout shortcutHeader = new LinearLayout(pickerActivity);
                        shortcutHeader.setGravity(16);
                        TextView shortcutTitle = factory.text("", 14.0f, -13031653, 1);
                        shortcutTitle.setMinimumHeight(factory.dp(40));
                        shortcutHeader.addView(shortcutTitle, new LinearLayout.LayoutParams(-2, -2));
                        shortcutTitle.setGravity(16);
                        picker.manageHint = factory.text("", 10.0f, -8227736, 0);
                        picker.manageHint.setMaxLines(2);
                        picker.manageHint.setGravity(16);
                        picker.manageHint.setMinimumHeight(factory.dp(40));
                        // The hint takes all remaining width between the shortcut title and the
                        // manage button, with an 8 dp gap on its left.
                        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        hintParams.leftMargin = factory.dp(8);
                        shortcutHeader.addView(picker.manageHint, hintParams);
                        picker.manageButtonText = factory.text("", 14.0f, -1224442, 0);
                        picker.manageButtonText.setGravity(17);
                        picker.manageButtonText.setOnClickListener(new BackClickListener(picker, 4));
                        picker.manageButtonText.setMinimumHeight(factory.dp(40));
                        picker.manageButtonText.setMinWidth(factory.dp(48));
                        shortcutHeader.addView(picker.manageButtonText, new LinearLayout.LayoutParams(-2, -2));
                        picker.emptyHintPanel.addView(shortcutHeader);
                        picker.shortcutsScroll = new HorizontalScrollView(pickerActivity);
                        picker.shortcutsScroll.setHorizontalScrollBarEnabled(false);
                        picker.shortcutsScroll.setFillViewport(true);
                        picker.shortcutsScroll.addOnLayoutChangeListener(new LayoutChangeListener(2, picker));
                        LinearLayout chipRow = picker.shortcutsContainer = new LinearLayout(pickerActivity);
                        picker.shortcutsScroll.addView(chipRow);
                        picker.emptyHintPanel.addView(picker.shortcutsScroll);
                        picker.contentRoot.addView(picker.emptyHintPanel);
                        // The shortcut refresh runs only after shortcutsContainer has been
                        // assigned and attached to its scroll view.
                        picker.refreshShortcuts();
                        picker.tabBar = new LinearLayout(pickerActivity);
                        String[] tabLabels = {"", ""};
                        // The loop builds two equal-weight tabs. Each tab is a column with a 44 dp
                        // minimum-height label and a 2 dp bar below it, and its click listener
                        // carries that tab's label.
                        for (int tab = 0; tab < 2; tab++) {
                            String label = tabLabels[tab];
                            LinearLayout tabColumn = picker.createColumn();
                            TextView tabText = factory.text(label, 15.0f, -13031653, 1);
                            tabText.setGravity(17);
                            tabText.setMinimumHeight(factory.dp(44));
                            tabText.setPadding(0, factory.dp(6), 0, factory.dp(6));
                            tabColumn.addView(tabText, new LinearLayout.LayoutParams(-1, -2));
                            tabColumn.addView(new View(pickerActivity), new LinearLayout.LayoutParams(-1, factory.dp(2)));
                            tabColumn.setOnClickListener(new ItemClickListener(picker, label, 0));
                            picker.tabBar.addView(tabColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        }
                        picker.contentRoot.addView(picker.tabBar, UiFactory.marginParams(0, factory.dp(12), 0, factory.dp(10)));
                        picker.listScroll = new ScrollView(pickerActivity);
                        picker.listScroll.setFillViewport(true);
                        picker.listScroll.setVerticalScrollBarEnabled(false);
                        LinearLayout listColumn = picker.resultsContainer = picker.createColumn();
                        picker.listScroll.addView(listColumn);
                        // The list gets height 0 with weight 1, so it fills whatever vertical
                        // space is left between the tab bar and the show-all link below.
                        picker.contentRoot.addView(picker.listScroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                        TextView showAllView = factory.text("\u67e5\u770b\u5168\u90e8\u8bed\u8a00  \u203a", 16.0f, -1224442, 1);
                        showAllView.setPadding(0, factory.dp(12), 0, factory.dp(8));
                        showAllView.setOnClickListener(new BackClickListener(picker, 0));
                        picker.contentRoot.addView(showAllView);
                        picker.searchInput.addTextChangedListener(new SwitchingTextWatcher(3, picker));
                        // This insets listener is triggered by the requestApplyInsets call made
                        // after the dialog is shown.
                        picker.contentRoot.setOnApplyWindowInsetsListener(new IndexedInsetsListener(1, picker));
                        frame.addView(picker.contentRoot, new FrameLayout.LayoutParams(-1, -1));
                        picker.dialog.setContentView(frame);
                        picker.dialog.getWindow().setStatusBarColor(-778);
                        picker.dialog.getWindow().setNavigationBarColor(-778);
                        int sdk = Build.VERSION.SDK_INT;
                        // On API 30 and above, edge-to-edge is configured through WindowCompat.
                        // Below 30, a global layout listener is used instead, at the end.
                        if (sdk >= 30) {
                            WindowCompat.setupEdgeToEdge(picker.dialog.getWindow());
                        }
                        picker.dialog.getWindow().getDecorView().setSystemUiVisibility(10000);
                        picker.dialog.getWindow().setSoftInputMode(19);
                        picker.dialog.setOnKeyListener(new DismissKeyListener(picker));
                        picker.dialog.setOnDismissListener(new PreviewDismissListener(picker));
                        ImeHelper.applyDefaults(picker.contentRoot);
                        // Content is filled in before show, so the dialog's first frame is already
                        // populated.
                        picker.refreshContent();
                        picker.dialog.show();
                        picker.contentRoot.requestApplyInsets();
                        // The window is stretched to match the parent in both directions, after
                        // show.
                        picker.dialog.getWindow().setLayout(-1, -1);
                        // Older releases track layout changes through a global layout listener
                        if (sdk < 30) {
                            picker.layoutListener = new LayoutListener(picker);
                            picker.contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(picker.layoutListener);
                        }
                    }
                }
                break;
        }
    }
}
