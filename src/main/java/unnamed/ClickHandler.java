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
    public final int action;
    public final Object owner;
    public final KeyEvent.Callback target;
    public final Object state;
    public final Object extra;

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
                ThemedSettingsPanel panel = (ThemedSettingsPanel) owner;
                LinearLayout panelView = (LinearLayout) target;
                Button toggleBtn = (Button) state;
                EditText editText = (EditText) extra;

                if (!panel.locked) {
                    boolean isVisible = panelView.getVisibility() == View.VISIBLE;
                    boolean willShow = !isVisible;
                    panelView.setVisibility(willShow ? View.VISIBLE : View.GONE);

                    // Update toggle button icon
                    int iconRes = willShow ? R.drawable.ic_key_keyboard_arrow_up : R.drawable.ic_key_keyboard_arrow_down;
                    panel.setButtonIcon(toggleBtn, iconRes, ThemedSettingsPanel.primaryColor);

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
                if (!interpreterView.destroyed) {
                    if (interpreterView.replayMode) {
                        interpreterView.setHistoryMode(false);
                    } else {
                        LanguagePicker picker = new LanguagePicker(
                                activity,
                                shortcuts,
                                new ClearCallback(interpreterView, callbackSlot, 3),
                                new ScrollActionRunnable(interpreterView, 10)
                        );
                        MainActivity pickerActivity = picker.activity;
                        picker.dialog = new PickerDialog(picker, pickerActivity);
                        picker.dialog.requestWindowFeature(1);
                        picker.backdrop = LanguagePicker.captureBitmap(pickerActivity.getWindow().getDecorView());
                        FrameLayout frame = new FrameLayout(pickerActivity);
                        frame.setBackgroundColor(-778);
                        picker.backdropView = new ImageView(pickerActivity);
                        picker.backdropView.setScaleType(ImageView.ScaleType.FIT_XY);
                        picker.backdropView.setImageBitmap(picker.backdrop);
                        picker.backdropView.setVisibility(4);
                        picker.backdropView.setImportantForAccessibility(2);
                        frame.addView(picker.backdropView, new FrameLayout.LayoutParams(-1, -1));
                        picker.rootLayout = new RootLayout(pickerActivity, new PickerLayoutCallback(picker, 0));
                        picker.rootLayout.setOrientation(1);
                        RootLayout root = picker.rootLayout;
                        root.callback = new IndexedCallback(3, picker);
                        picker.content = root;
                        ViewFactory factory = picker.viewFactory;
                        root.setPadding(factory.dp(18), factory.dp(18), factory.dp(18), factory.dp(16));
                        picker.content.setBackgroundColor(-778);
                        picker.headerRow = new LinearLayout(pickerActivity);
                        picker.headerRow.setGravity(16);
                        ImageButton backButton = factory.iconButton(R.drawable.ic_content_chevron_right, -13031653, "");
                        picker.backButton = backButton;
                        backButton.setScaleX(-1.0f);
                        backButton.setOnClickListener(new PickerClickListener(picker, 2));
                        picker.headerRow.addView(backButton, new LinearLayout.LayoutParams(factory.dp(44), factory.dp(48)));
                        picker.titleView = factory.text("", 19.0f, -13031653, 1);
                        picker.titleView.setGravity(17);
                        picker.headerRow.addView(picker.titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        picker.headerRow.addView(new View(pickerActivity),
                                new LinearLayout.LayoutParams(factory.dp(44), factory.dp(48)));
                        picker.content.addView(picker.headerRow, ViewFactory.marginParams(0, 0, 0, factory.dp(6)));
                        picker.headerSection = picker.createColumn();
                        picker.headlineView = factory.text("", 32.0f, -13031653, 1);
                        picker.subtitleView = factory.text("", 17.0f, -8227736, 0);
                        picker.headerSection.addView(picker.headlineView);
                        picker.headerSection.addView(picker.subtitleView);
                        TextView promptView = factory.text("\u9009\u62e9\u5bf9\u65b9\u4f7f\u7528\u7684\u8bed\u8a00", 14.0f,
                                -8227736, 0);
                        promptView.setPadding(0, factory.dp(12), 0, factory.dp(14));
                        picker.headerSection.addView(promptView);
                        picker.content.addView(picker.headerSection);
                        picker.searchField = new EditText(pickerActivity);
                        picker.searchField.setSingleLine();
                        picker.searchField.setTextSize(14.0f);
                        picker.searchField.setTextColor(-13031653);
                        picker.searchField.setHintTextColor(-8227736);
                        picker.searchField.setHint("");
                        picker.searchField.setPadding(factory.dp(12), factory.dp(6), factory.dp(6), factory.dp(6));
                        picker.searchField.setBackgroundColor(0);
                        picker.searchField.setMinimumHeight(factory.dp(40));
                        picker.searchField.setInputType(1);
                        picker.searchField.setImeOptions(3);
                        LinearLayout searchBar = new LinearLayout(pickerActivity);
                        searchBar.setGravity(16);
                        searchBar.setPadding(factory.dp(14), 0, factory.dp(8), 0);
                        searchBar.setBackground(ViewFactory.roundedBackground(-462359, factory.dp(10)));
                        View searchIcon = factory.icon(R.drawable.ic_travel_search, -8227736, null);
                        searchIcon.setPadding(0, 0, 0, 0);
                        searchBar.addView(searchIcon, new LinearLayout.LayoutParams(factory.dp(22), factory.dp(22)));
                        searchBar.addView(picker.searchField, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        picker.clearButton = new FrameLayout(pickerActivity);
                        picker.clearButton.setContentDescription("");
                        View clearIcon = factory.icon(R.drawable.ic_content_x, -1, null);
                        clearIcon.setPadding(factory.dp(2), factory.dp(2), factory.dp(2), factory.dp(2));
                        clearIcon.setBackground(ViewFactory.roundedBackground(-4343631, factory.dp(12)));
                        picker.clearButton.addView(clearIcon, new FrameLayout.LayoutParams(factory.dp(22), factory.dp(22), 17));
                        picker.clearButton.setOnClickListener(new PickerClickListener(picker, 3));
                        searchBar.addView(picker.clearButton, new LinearLayout.LayoutParams(factory.dp(48), factory.dp(48)));
                        searchBar.setMinimumHeight(factory.dp(40));
                        picker.content.addView(searchBar, ViewFactory.defaultParams());
                        picker.searchField.setOnEditorActionListener(new EditorActionHandler(1, picker));
                        picker.shortcutSection = picker.createColumn();
                        LinearLayout shortcutHeader = new LinearLayout(pickerActivity);
                        shortcutHeader.setGravity(16);
                        TextView shortcutTitle = factory.text("", 14.0f, -13031653, 1);
                        shortcutTitle.setMinimumHeight(factory.dp(40));
                        shortcutHeader.addView(shortcutTitle, new LinearLayout.LayoutParams(-2, -2));
                        shortcutTitle.setGravity(16);
                        picker.shortcutHint = factory.text("", 10.0f, -8227736, 0);
                        picker.shortcutHint.setMaxLines(2);
                        picker.shortcutHint.setGravity(16);
                        picker.shortcutHint.setMinimumHeight(factory.dp(40));
                        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        hintParams.leftMargin = factory.dp(8);
                        shortcutHeader.addView(picker.shortcutHint, hintParams);
                        picker.shortcutAction = factory.text("", 14.0f, -1224442, 0);
                        picker.shortcutAction.setGravity(17);
                        picker.shortcutAction.setOnClickListener(new PickerClickListener(picker, 4));
                        picker.shortcutAction.setMinimumHeight(factory.dp(40));
                        picker.shortcutAction.setMinWidth(factory.dp(48));
                        shortcutHeader.addView(picker.shortcutAction, new LinearLayout.LayoutParams(-2, -2));
                        picker.shortcutSection.addView(shortcutHeader);
                        picker.chipScroller = new HorizontalScrollView(pickerActivity);
                        picker.chipScroller.setHorizontalScrollBarEnabled(false);
                        picker.chipScroller.setFillViewport(true);
                        picker.chipScroller.addOnLayoutChangeListener(new LayoutChangeHandler(2, picker));
                        LinearLayout chipRow = picker.chipRow = new LinearLayout(pickerActivity);
                        picker.chipScroller.addView(chipRow);
                        picker.shortcutSection.addView(picker.chipScroller);
                        picker.content.addView(picker.shortcutSection);
                        picker.updateShortcuts();
                        picker.tabRow = new LinearLayout(pickerActivity);
                        String[] tabLabels = {"", ""};
                        for (int tab = 0; tab < 2; tab++) {
                            String label = tabLabels[tab];
                            LinearLayout tabColumn = picker.createColumn();
                            TextView tabText = factory.text(label, 15.0f, -13031653, 1);
                            tabText.setGravity(17);
                            tabText.setMinimumHeight(factory.dp(44));
                            tabText.setPadding(0, factory.dp(6), 0, factory.dp(6));
                            tabColumn.addView(tabText, new LinearLayout.LayoutParams(-1, -2));
                            tabColumn.addView(new View(pickerActivity), new LinearLayout.LayoutParams(-1, factory.dp(2)));
                            tabColumn.setOnClickListener(new TabClickListener(picker, label, 0));
                            picker.tabRow.addView(tabColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        }
                        picker.content.addView(picker.tabRow, ViewFactory.marginParams(0, factory.dp(12), 0, factory.dp(10)));
                        picker.listScroller = new ScrollView(pickerActivity);
                        picker.listScroller.setFillViewport(true);
                        picker.listScroller.setVerticalScrollBarEnabled(false);
                        LinearLayout listColumn = picker.listColumn = picker.createColumn();
                        picker.listScroller.addView(listColumn);
                        picker.content.addView(picker.listScroller, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                        picker.showAllView = factory.text("\u67e5\u770b\u5168\u90e8\u8bed\u8a00  \u203a", 16.0f, -1224442, 1);
                        picker.showAllView.setPadding(0, factory.dp(12), 0, factory.dp(8));
                        picker.showAllView.setOnClickListener(new PickerClickListener(picker, 0));
                        picker.content.addView(picker.showAllView);
                        picker.searchField.addTextChangedListener(new IndexedTextWatcher(3, picker));
                        picker.content.setOnApplyWindowInsetsListener(new IndexedInsetsListener(1, picker));
                        frame.addView(picker.content, new FrameLayout.LayoutParams(-1, -1));
                        picker.dialog.setContentView(frame);
                        picker.dialog.getWindow().setStatusBarColor(-778);
                        picker.dialog.getWindow().setNavigationBarColor(-778);
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 30) {
                            WindowHelper.prepareWindow(picker.dialog.getWindow());
                        }
                        picker.dialog.getWindow().getDecorView().setSystemUiVisibility(10000);
                        picker.dialog.getWindow().setSoftInputMode(19);
                        picker.dialog.setOnKeyListener(new PickerKeyListener(picker));
                        picker.dialog.setOnDismissListener(new PickerDismissListener(picker));
                        ViewStyler.style(picker.content);
                        picker.refreshList();
                        picker.dialog.show();
                        picker.content.requestApplyInsets();
                        picker.dialog.getWindow().setLayout(-1, -1);
                        // Older releases track layout changes through a global layout listener
                        if (sdk < 30) {
                            picker.layoutListener = new GlobalLayoutHandler(1, picker);
                            picker.content.getViewTreeObserver().addOnGlobalLayoutListener(picker.layoutListener);
                        }
                    }
                }
                break;
        }
    }
}
