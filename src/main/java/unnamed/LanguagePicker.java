/*
 * Builds and drives a full-screen language picker. The constructor turns the region catalog into
 * an immutable, sorted list of CountryEntry records with resolved language codes. refreshContent
 * rebuilds the results list from the search text and the navigation state in selectedRegion,
 * selectedGroup, secondTabSelected and imeVisible, and refreshShortcuts rebuilds the horizontal
 * shortcut strip from the store. applyInsets pads the content for system bars and the keyboard,
 * removeShortcut edits the stored lists, and onBackPressed unwinds one navigation level per call.
 * The constructor does not assign the view fields, so they must be set before either refresh
 * method runs; refreshContent checks only resultsContainer.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowInsets;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class LanguagePicker {
    public ImageButton clearButton;
    public TextView countryHint;
    public TextView selectedName;
    public TextView selectedNative;
    public FrameLayout clearContainer;
    public TextView titleView;
    public EditText searchInput;
    /**
     * Non-null while a single country is open; many paddings, sizes and the whole refreshContent
     * branch depend on it.
     */
    public CountryEntry selectedRegion;
    /**
     * True when the second tab (browse by region) is active; refreshContent uses it only while the
     * search text is empty.
     */
    public boolean secondTabSelected;
    /**
     * Continent name chosen from a map tile; non-null means its subregion list is shown instead of
     * the tiles.
     */
    public String selectedGroup;
    public LinearLayout shortcutsContainer;
    public OverlayDialog dialog;
    public SwipeDismissLayout panel;
    public ImageView previewImage;
    /**
     * onBackPressed puts this image back into previewImage when leaving a country; snapshotBitmap
     * is recycled and cleared at that point.
     */
    public Bitmap savedBitmap;
    public Bitmap snapshotBitmap;
    public HorizontalScrollView shortcutsScroll;
    public ScrollView listScroll;
    public TextView manageButtonText;
    public TextView manageHint;
    /**
     * Shortcut-management mode: changes tile styling and click actions in refreshShortcuts, and is
     * the first level onBackPressed leaves.
     */
    public boolean managing;
    /**
     * Last keyboard state computed by applyInsets; refreshContent hides the country header and
     * empty-state panels while it is true.
     */
    public boolean imeVisible;
    /**
     * High-water marks of the visible frame bottom and the decor bottom, only updated below API
     * 30, used to spot the keyboard shrinking the window.
     */
    public int maxBottom;
    public int maxDecorBottom;
    public LayoutListener layoutListener;
    public LinearLayout resultsContainer;
    public LinearLayout tabBar;
    public LinearLayout emptyHintPanel;
    public LinearLayout selectedPanel;
    public SwipeDismissLayout contentRoot;
    public LinearLayout searchContainer;
    /**
     * Keys built from continent plus subregion whose country cards are currently listed under
     * their row.
     */
    public final HashSet expandedKeys = new HashSet<>();
    public final MainActivity activity;
    public final UiFactory viewFactory;
    public final ShortcutStore store;
    public final ClearCallback languageListener;
    public final ScrollActionRunnable onDone;
    /**
     * Every region, sorted once in the constructor; search, counts and subregion cards all iterate
     * it in this order.
     */
    public final List allRegions;

    /**
     * Each catalog country is rebuilt with normalized codes: underscores become hyphens, so
     * "en_US" becomes "en-US". The languages come from LanguageTags lookups, keep catalog order
     * and drop duplicates through a LinkedHashSet. Primary languages are kept in a separate,
     * duplicate-free list.
     */
    public LanguagePicker(MainActivity activity, ShortcutStore store, ClearCallback languageListener, ScrollActionRunnable onDone) {
        this.activity = activity;
        this.viewFactory = new UiFactory(activity, 1);
        this.store = store;
        this.languageListener = languageListener;
        this.onDone = onDone;
        ArrayList regions = new ArrayList<>();
        for (Object regionItem : RegionCatalog.countries) {
            CountryEntry country = (CountryEntry) regionItem;
            LinkedHashSet languages = new LinkedHashSet<>();
            String regionCode = country.code;
            for (Object languageItem : country.languages) {
                String tag = ((String) languageItem).replace('_', '-');
                // The "pt-PT" default only survives when the tag is plain "pt" outside BR; every
                // other tag overwrites it. So "pt" under BR gives "pt-BR", under PT gives "pt-PT",
                // and "fr" stays "fr".
                String resolved = "pt-PT";
                // plain Portuguese resolves to the Brazilian or European variant by region
                if (tag.equals("pt")) {
                    if (regionCode.equals("BR")) {
                        resolved = "pt-BR";
                    }
                } else {
                    resolved = tag;
                }
                // The stored value is the looked-up info.code rather than the raw tag, and only
                // languages that pass hasVisibleText are kept.
                LanguageInfo info = LanguageTags.findLanguage(resolved);
                if (LanguageSorter.hasVisibleText(info)) {
                    languages.add(info.code);
                }
            }
            // For SG the RegionCatalog.codeList entries come first, followed by the region's own
            // languages that are not already in it.
            if (regionCode.equals("SG")) {
                LinkedHashSet merged = new LinkedHashSet<>(RegionCatalog.codeList);
                merged.addAll(languages);
                languages = merged;
            }
            ArrayList primary = new ArrayList<>();
            // Primary languages resolve "pt" the same way, but are kept whenever findLanguage
            // returns non-null (no hasVisibleText filter). contains() prevents the same code being
            // added twice.
            for (String primaryTag : (List<String>) country.primaryLanguages) {
                String tag = primaryTag.replace('_', '-');
                if (tag.equals("pt")) {
                    if (regionCode.equals("BR")) {
                        tag = "pt-BR";
                    } else {
                        tag = "pt-PT";
                    }
                }
                LanguageInfo info = LanguageTags.findLanguage(tag);
                if (info != null) {
                    String code = info.code;
                    if (!primary.contains(code)) {
                        primary.add(code);
                    }
                }
            }
            String name = country.name;
            // The prefix is added exactly once: replaceFirst strips a leading copy before
            // prepending. A name "X" becomes "中国X", and "中国X" stays "中国X".
            if (RegionCatalog.unusedCodes.contains(regionCode)) {
                name = "中国" + name.replaceFirst("^中国", "");
            }
            // Copying element by element rejects null entries through requireNonNull before the
            // list is wrapped read-only.
            ArrayList languageList = new ArrayList<>(languages.size());
            for (Object language : languages) {
                Objects.requireNonNull(language);
                languageList.add(language);
            }
            ArrayList primaryList = new ArrayList<>(primary.size());
            for (Object language : primary) {
                Objects.requireNonNull(language);
                primaryList.add(language);
            }
            regions.add(new CountryEntry(regionCode, name, country.localName,
                    Collections.unmodifiableList(languageList), Collections.unmodifiableList(primaryList)));
        }
        // Regions are ordered by SortComparator(4) before being frozen, so every list built from
        // allRegions follows that order.
        regions.sort(new SortComparator(4));
        ArrayList sortedRegions = new ArrayList<>(regions.size());
        for (Object region : regions) {
            Objects.requireNonNull(region);
            sortedRegions.add(region);
        }
        this.allRegions = Collections.unmodifiableList(sortedRegions);
    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the same size. A view with
     * zero width or height gives null, because Bitmap.createBitmap rejects zero dimensions. The
     * caller owns the returned bitmap.
     */
    public static Bitmap captureBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        } else {
            Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            view.draw(canvas);
            return createBitmap;
        }
    }

    /**
     * Recomputes the content padding from system-bar insets plus the keyboard, and rebuilds the
     * list only when the keyboard state changes. A null insets argument does nothing. The method
     * reads dialog and contentRoot, so both must exist.
     */
    public final void applyInsets(WindowInsets insets) {
        if (insets != null) {
            // On API 30 and later, typed insets give both the bar sizes and the keyboard state
            // directly, so the high-water marks are not touched.
            boolean modern = Build.VERSION.SDK_INT >= 30;
            boolean keyboardVisible = true;
            View decorView = this.dialog.getWindow().getDecorView();
            // Below API 30 the decor view's root insets are preferred over the passed ones when
            // they are available.
            if (!modern && decorView.getRootWindowInsets() != null) {
                insets = decorView.getRootWindowInsets();
            }
            Insets barInsets = modern ? insets.getInsets(WindowInsets.Type.systemBars()) : insets.getSystemWindowInsets();
            int bottom = barInsets.bottom;
            if (modern) {
                keyboardVisible = insets.isVisible(WindowInsets.Type.ime());
            } else {
                // older releases: guess the keyboard from how far the visible frame shrank
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                decorView.getLocationOnScreen(location);
                int decorBottom = decorView.getHeight() + location[1];
                this.maxBottom = Math.max(this.maxBottom, rect.bottom);
                this.maxDecorBottom = Math.max(this.maxDecorBottom, decorBottom);
                // The keyboard counts as hidden only when the bottom system inset does not exceed
                // the stable inset and neither bottom has shrunk more than 80dp below its recorded
                // maximum. For example, with maxBottom 2000px and a frame bottom of 1200px the
                // 800px shrink exceeds 80dp, so the keyboard is treated as shown.
                if (insets.getSystemWindowInsetBottom() <= insets.getStableInsetBottom()
                        && this.maxBottom - rect.bottom <= this.viewFactory.dp(80)
                        && this.maxDecorBottom - decorBottom <= this.viewFactory.dp(80)) {
                    keyboardVisible = false;
                }
                if (keyboardVisible) {
                    // With the keyboard up, the bottom padding becomes the part of the decor
                    // hidden below the visible frame, in place of the bar inset. It is clamped at
                    // zero.
                    bottom = Math.max(0, decorBottom - rect.bottom);
                }
            }
            // Top padding is 8dp at the list level and 4dp inside a country, so a change of
            // selectedRegion needs a new insets pass; refreshContent requests one.
            this.contentRoot.setPadding(this.viewFactory.dp(18) + barInsets.left,
                    this.viewFactory.dp(this.selectedRegion == null ? 8 : 4) + barInsets.top,
                    this.viewFactory.dp(18) + barInsets.right, this.viewFactory.dp(16) + bottom);
            // refreshContent itself requests insets again, so rebuilding only when the flag flips
            // avoids rebuilding the list on every insets pass.
            if (this.imeVisible != keyboardVisible) {
                this.imeVisible = keyboardVisible;
                refreshContent();
            }
        }
    }

    /**
     * Back handling unwinds the picker in a fixed priority: leave management mode first, then the
     * open country, then the chosen continent group, and only then dismiss the dialog. The
     * keyboard is hidden and the swipe panel reset on every call.
     */
    public final void onBackPressed() {
        SwipeDismissLayout swipeDismissLayout = this.contentRoot;
        if (swipeDismissLayout != null) {
            ImeHelper.hideKeyboard(swipeDismissLayout);
        }
        this.panel.reset();
        if (this.managing) {
            this.managing = false;
            refreshShortcuts();
            this.contentRoot.setTranslationX(0.0f);
            // 4 is View.INVISIBLE; the preview stays in the layout but is hidden once the content
            // slides back to zero offset.
            this.previewImage.setVisibility(4);
        } else if (this.selectedRegion != null) {
            // The title, hint and search text are restored before refreshContent runs, because the
            // rebuild reads the search text and selectedRegion.
            this.selectedRegion = null;
            this.titleView.setText("选择语言");
            this.searchInput.setHint("国家或语言");
            this.searchInput.setText("");
            refreshContent();
            this.contentRoot.setTranslationX(0.0f);
            this.previewImage.setVisibility(4);
            this.previewImage.setImageBitmap(this.savedBitmap);
            // The snapshot is recycled and nulled together, so a later back press cannot recycle
            // it twice.
            Bitmap bitmap = this.snapshotBitmap;
            if (bitmap != null) {
                bitmap.recycle();
                this.snapshotBitmap = null;
            }
        } else if (this.selectedGroup != null) {
            this.selectedGroup = null;
            refreshContent();
            // The group view may have been scrolled, so the continent tiles start again from the
            // top.
            this.listScroll.scrollTo(0, 0);
            this.contentRoot.setTranslationX(0.0f);
            this.previewImage.setVisibility(4);
        } else {
            this.dialog.dismiss();
        }
    }

    public final LinearLayout createColumn() {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        // 1 is LinearLayout.VERTICAL; used for the stacked title and subtitle of rows and tiles.
        linearLayout.setOrientation(1);
        return linearLayout;
    }

    /**
     * Appends one tappable country row and a divider to resultsContainer. The row's first child is
     * a vertical column holding the styled name and, added last, a summary of up to three language
     * names. The padding and minimum height are smaller when a country is already selected.
     */
    public final void addRegionCard(CountryEntry countryEntry) {
        String name = countryEntry.name;
        List languages = countryEntry.languages;
        List primaryLanguages = countryEntry.primaryLanguages;
        String localName = countryEntry.localName;
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setGravity(16);
        linearLayout.setPadding(this.viewFactory.dp(3), this.viewFactory.dp(this.selectedRegion == null ? 13 : 10), this.viewFactory.dp(3), this.viewFactory.dp(this.selectedRegion == null ? 13 : 10));
        linearLayout.setMinimumHeight(this.viewFactory.dp(this.selectedRegion == null ? 64 : 58));
        linearLayout.setBackground(UiFactory.roundedBackground(0, this.viewFactory.dp(8), 418205958));
        linearLayout.setFocusable(true);
        LinearLayout column = createColumn();
        // U+2068 and U+2069 isolate the local name, so a right-to-left local name does not reorder
        // the country name before it.
        SpannableString spannableString = new SpannableString(name + "  \u2068" + localName + "\u2069");
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE: the bold covers only the name, while the grey
        // colour and 0.82 size cover the two spaces and the isolated local name.
        spannableString.setSpan(new StyleSpan(1), 0, name.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(-8227736), name.length(), spannableString.length(), 33);
        spannableString.setSpan(new RelativeSizeSpan(0.82f), name.length(), spannableString.length(), 33);
        TextView titleText = this.viewFactory.textView("", 17.0f, -13031653, 0);
        titleText.setText(spannableString);
        titleText.setTextDirection(3);
        titleText.setGravity(19);
        titleText.setIncludeFontPadding(false);
        column.addView(titleText);
        linearLayout.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.viewFactory.textView("›", 26.0f, -8227736, 0);
        View chevron = this.viewFactory.iconView(R.drawable.ic_content_chevron_right, -8227736, null);
        chevron.setPadding(0, 0, 0, 0);
        linearLayout.addView(chevron, new LinearLayout.LayoutParams(this.viewFactory.dp(22), this.viewFactory.dp(24)));
        this.resultsContainer.addView(linearLayout);
        this.resultsContainer.addView(this.viewFactory.divider(-924714), new LinearLayout.LayoutParams(-1, this.viewFactory.dp(1)));
        ArrayList<String> languageNames = new ArrayList<>();
        // The summary uses the primary languages when there are any, otherwise all languages, and
        // stops at three names. Codes starting with "zh-" are shown with the single Mandarin label
        // instead of their own name.
        for (Object languageItem : primaryLanguages.isEmpty() ? languages : primaryLanguages) {
            if (languageNames.size() == 3) {
                break;
            }
            LanguageInfo languageInfo = LanguageTags.findLanguage((String) languageItem);
            if (languageInfo != null) {
                languageNames.add(languageInfo.code.startsWith("zh-") ? "普通话" : languageInfo.name);
            }
        }
        // The trailing "等" appears whenever the region's full language count exceeds the names
        // shown. For example, 5 languages with 3 names shown get it, and so do languages skipped
        // because findLanguage returned null.
        TextView summaryText = this.viewFactory.textView(String.join("、", languageNames) + (languages.size() > languageNames.size() ? "等" : ""), 13.0f, -8227736, 0);
        summaryText.setPadding(0, this.viewFactory.dp(4), 0, 0);
        ((LinearLayout) linearLayout.getChildAt(0)).addView(summaryText);
        linearLayout.setOnClickListener(new ItemClickListener2(this, countryEntry, 3));
    }

    public final void addSectionHeader(String text) {
        TextView header = this.viewFactory.textView(text, 16.0f, -8227736, 0);
        header.setPadding(this.viewFactory.dp(3), this.viewFactory.dp(24), 0, this.viewFactory.dp(10));
        this.resultsContainer.addView(header);
    }

    /**
     * Appends one language row to resultsContainer. The row gets a highlighted background when it
     * is the current language, a check icon when it is a daily shortcut, and is dimmed, disabled
     * and not clickable when LanguageSorter does not support it. Non-English shortcut rows are
     * wrapped so they can be swiped to delete. Every row except the current language is followed
     * by a divider.
     */
    public final void addLanguageRow(LanguageInfo languageInfo) {
        boolean supported = LanguageSorter.isSupported(languageInfo);
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setGravity(16);
        linearLayout.setPadding(this.viewFactory.dp(3), 0, this.viewFactory.dp(3), 0);
        linearLayout.setBackground(UiFactory.roundedBackground(0, this.viewFactory.dp(8), 418205958));
        linearLayout.setFocusable(true);
        String nativeName = languageInfo.nativeName;
        boolean inShortcuts = this.store.getDailyShortcuts().contains(languageInfo.code);
        boolean isCurrent = this.store.getLanguage().equals(languageInfo.code);
        // These padding and background values replace the ones set a few lines earlier; the later
        // call wins.
        linearLayout.setPadding(this.viewFactory.dp(5), this.viewFactory.dp(7), this.viewFactory.dp(8), this.viewFactory.dp(7));
        linearLayout.setMinimumHeight(this.viewFactory.dp(56));
        linearLayout.setBackground(UiFactory.roundedBackground(isCurrent ? -3869 : -778, this.viewFactory.dp(12), 418205958));
        LinearLayout column = createColumn();
        TextView nameText = this.viewFactory.textView(LanguageTags.displayName(languageInfo), 16.0f, -13031653, 1);
        TextView nativeText = this.viewFactory.textView(nativeName, 13.0f, -8227736, 0);
        nativeText.setTextDirection(5);
        nativeText.setPadding(0, this.viewFactory.dp(3), 0, 0);
        column.addView(nameText);
        column.addView(nativeText);
        linearLayout.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0f));
        if (this.selectedRegion == null) {
            String query = this.searchInput.getText().toString();
            int length = query.length();
            // Walks the query by code point and stops at the first non-whitespace one. Reaching
            // the end means the text is blank, so " " adds the label for "en", while "a" breaks at
            // the first character.
            int i = 0;
            while (true) {
                if (i >= length) {
                    // the pinned tag only shows while the search box is blank
                    if (languageInfo.code.equals("en")) {
                        TextView pinnedText = this.viewFactory.textView("置顶", 12.0f, -1224442, 0);
                        pinnedText.setPadding(this.viewFactory.dp(8), this.viewFactory.dp(4), this.viewFactory.dp(8), this.viewFactory.dp(4));
                        linearLayout.addView(pinnedText);
                    }
                    break;
                }
                int codePoint = query.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    break;
                }
                i += Character.charCount(codePoint);
            }
        }
        if (inShortcuts) {
            View checkIcon = this.viewFactory.iconView(R.drawable.ic_settings_check, -1224442, null);
            checkIcon.setPadding(0, 0, 0, 0);
            checkIcon.setContentDescription("已选中");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.viewFactory.dp(18), this.viewFactory.dp(18));
            layoutParams.leftMargin = this.viewFactory.dp(10);
            linearLayout.addView(checkIcon, layoutParams);
        }
        if (!supported) {
            linearLayout.setAlpha(0.45f);
            linearLayout.addView(this.viewFactory.textView("暂不支持", 11.0f, -8227736, 0));
        }
        linearLayout.setEnabled(supported);
        linearLayout.setFocusable(supported);
        // The accessibility text gets a suffix depending on the row. Unsupported rows say they are
        // not supported. Supported English shortcuts say they are fixed, and other supported
        // shortcuts mention swipe-to-delete. Supported rows that are not shortcuts get no suffix.
        linearLayout.setContentDescription(languageInfo.name + "，" + nativeName + (supported ? inShortcuts ? languageInfo.code.equals("en") ? "，固定快捷语言" : "，已加入快捷语言，可左滑删除" : "" : "，当前同传暂不支持"));
        if (supported) {
            linearLayout.setOnClickListener(new ItemClickListener2(this, languageInfo, 4));
        }
        if (inShortcuts && !languageInfo.code.equals("en")) {
            // The RemoveRunnable passed to SwipeDeleteLayout is the delete action for this
            // language; English never gets the wrapper, matching removeShortcut's refusal to
            // remove it.
            this.resultsContainer.addView(new SwipeDeleteLayout(this.activity, linearLayout, new RemoveRunnable(this, languageInfo, 14)), UiFactory.marginsParams(0, 0, 0, 0));
        } else {
            this.resultsContainer.addView(linearLayout, UiFactory.marginsParams(0, 0, 0, 0));
        }
        if (!isCurrent) {
            this.resultsContainer.addView(this.viewFactory.divider(-1120547), new LinearLayout.LayoutParams(-1, this.viewFactory.dp(1)));
        }
    }

    public final void addSubHeader(String text) {
        TextView header = this.viewFactory.textView(text, 12.0f, -8227736, 0);
        header.setPadding(this.viewFactory.dp(3), this.viewFactory.dp(12), 0, this.viewFactory.dp(3));
        this.resultsContainer.addView(header);
    }

    /**
     * Removes a language from the shortcut, recent-used and daily-shortcut lists stored in
     * preferences, then notifies listeners and rebuilds both the strip and the list. The current
     * language is captured first so a change can be detected afterwards.
     */
    public final void removeShortcut(String code) {
        String language = this.store.getLanguage();
        SharedPreferences preferences = (SharedPreferences) this.store.target;
        // English is a fixed shortcut and is never removed
        if (!"en".equals(code)) {
            if (code.equals(this.store.getLanguage())) {
                // Removing the active language falls back to "en", which cannot itself be removed.
                preferences.edit().putString("language", "en").apply();
            }
            if (code.equals(preferences.getString("last_activated_shortcut", ""))) {
                preferences.edit().remove("last_activated_shortcut").apply();
            }
            // Each list is saved as one comma-joined string. The daily list is copied into a new
            // ArrayList before removeIf, and all three keys are written in a single editor commit.
            ArrayList<String> shortcuts = this.store.getShortcuts();
            ArrayList<String> recentUsed = this.store.getRecentUsed();
            ArrayList<String> dailyShortcuts = new ArrayList<>(this.store.getDailyShortcuts());
            shortcuts.removeIf(new PredicateMatcher(7, code));
            recentUsed.removeIf(new PredicateMatcher(7, code));
            dailyShortcuts.removeIf(new PredicateMatcher(7, code));
            preferences.edit().putString("shortcuts", String.join(",", shortcuts))
                    .putString("recent_used", String.join(",", recentUsed))
                    .putString("daily_shortcuts", String.join(",", dailyShortcuts)).apply();
        }
        // The listener fires only when the stored language actually changed, which only happens
        // when the removed code was the active one.
        if (!language.equals(this.store.getLanguage())) {
            this.languageListener.accept(this.store.getLanguage());
        }
        // onDone runs on every call, even for "en", where nothing was removed.
        this.onDone.run();
        refreshShortcuts();
        refreshContent();
    }

    /**
     * Clears and refills resultsContainer from the current state. Inside a country it lists that
     * country's matching languages. On the browse tab with no query it shows continent tiles, or
     * the subregions of the chosen continent. With a query it lists matching countries and then
     * matching languages. Otherwise it shows the language list with recent and other sections.
     * Nothing happens until resultsContainer exists.
     */
    public final void refreshContent() {
        if (this.resultsContainer != null) {
            this.resultsContainer.removeAllViews();
            String strTrim = this.searchInput.getText().toString().trim();
            // Visibility codes are 0 VISIBLE, 4 INVISIBLE and 8 GONE. Inside a country the title
            // is hidden, and selectedPanel shows the region instead, unless the keyboard is up.
            this.titleView.setVisibility((this.selectedRegion == null || this.imeVisible) ? 0 : 4);
            this.titleView.setText(this.selectedRegion == null ? "选择语言" : this.selectedRegion.name);
            this.selectedPanel.setVisibility((this.selectedRegion == null || this.imeVisible) ? 8 : 0);
            this.countryHint.setVisibility((this.selectedRegion == null || this.imeVisible) ? 8 : 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.searchContainer.getLayoutParams();
            layoutParams.bottomMargin = this.viewFactory.dp(this.selectedRegion == null ? 6 : 4);
            this.searchContainer.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.clearButton.getLayoutParams();
            this.clearButton.setPadding(this.viewFactory.dp(8), this.viewFactory.dp(8), this.viewFactory.dp(8), this.viewFactory.dp(8));
            layoutParams2.height = this.viewFactory.dp(this.selectedRegion == null ? 48 : 36);
            this.clearButton.setLayoutParams(layoutParams2);
            // Padding depends on selectedRegion, so a fresh insets pass lets applyInsets recompute
            // it after the layout switch.
            this.contentRoot.requestApplyInsets();
            if (this.selectedRegion != null) {
                this.selectedName.setText(this.selectedRegion.name);
                this.selectedNative.setText(this.selectedRegion.localName);
            }
            this.clearContainer.setVisibility(strTrim.isEmpty() ? 4 : 0);
            this.emptyHintPanel.setVisibility((this.selectedRegion == null && strTrim.isEmpty() && !this.imeVisible) ? 0 : 8);
            this.tabBar.setVisibility((this.selectedRegion == null && strTrim.isEmpty() && !this.imeVisible) ? 0 : 8);
            for (int i = 0; i < this.tabBar.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) this.tabBar.getChildAt(i);
                // The tab at index 1 is highlighted when secondTabSelected is true and every other
                // tab when it is false. With the flag false, tab 0 is highlighted and tab 1 is
                // not.
                boolean selected = (i == 1) == this.secondTabSelected;
                ((TextView) linearLayout.getChildAt(0)).setTextColor(selected ? -1224442 : -8227736);
                linearLayout.getChildAt(1).setBackgroundColor(selected ? -1224442 : -1120547);
                linearLayout.setSelected(selected);
            }
            if (this.selectedRegion != null) {
                HashSet<String> matchedCodes = new HashSet<>();
                // The query is matched against all languages (no region list), and only the
                // matched codes are used to filter this country's lists.
                ArrayList matches = LanguageSorter.collectCandidates(strTrim, Collections.EMPTY_LIST);
                for (Object match : matches) {
                    matchedCodes.add(((LanguageInfo) match).code);
                }
                int count = 0;
                boolean primaryHeaderShown = false;
                boolean otherHeaderShown = false;
                // Primary languages show when the query matches them. A "zh-" language also shows
                // when the query is empty or is a case-insensitive substring of the keyword
                // string, so "mand" shows it and "xyz" does not. Other unmatched primaries are
                // skipped.
                for (String str : (List<String>) this.selectedRegion.primaryLanguages) {
                    LanguageInfo languageInfo = LanguageTags.findLanguage(str);
                    boolean isChinese = languageInfo.code.startsWith("zh-");
                    if (!matchedCodes.contains(str)) {
                        if (!isChinese) {
                            continue;
                        }
                        if (!strTrim.isEmpty()) {
                            Locale locale = Locale.ROOT;
                            if (!"普通话 中文 Mandarin".toLowerCase(locale).contains(strTrim.toLowerCase(locale))) {
                                continue;
                            }
                        }
                    }
                    if (!primaryHeaderShown) {
                        addMajorHeader("主要语言");
                        primaryHeaderShown = true;
                    }
                    // The Chinese entry is plain text rather than a selectable row, and it still
                    // counts towards the result total.
                    if (isChinese) {
                        TextView sameLanguageText = this.viewFactory.textView("普通话 · 与你的语言相同，无需翻译", 14.0f, -8227736, 0);
                        sameLanguageText.setPadding(this.viewFactory.dp(3), this.viewFactory.dp(12), 0, this.viewFactory.dp(12));
                        this.resultsContainer.addView(sameLanguageText);
                    } else {
                        addLanguageRow(languageInfo);
                    }
                    count++;
                }
                // Non-primary languages appear under one header, and only when they match the
                // query. The header text depends on whether the country is CN or has no primary
                // languages at all.
                for (String str : (List<String>) this.selectedRegion.languages) {
                    if (!this.selectedRegion.primaryLanguages.contains(str) && matchedCodes.contains(str)) {
                        if (!otherHeaderShown) {
                            addMajorHeader(this.selectedRegion.code.equals("CN") ? "其他地区或族群使用的语言" : this.selectedRegion.primaryLanguages.isEmpty() ? "当地语言" : "其他本地语言");
                            otherHeaderShown = true;
                        }
                        addLanguageRow(LanguageTags.findLanguage(str));
                        count++;
                    }
                }
                // A country with no shown languages gets a "not found" header. Both cases return,
                // so country view never falls through to the global list.
                if (count == 0) {
                    addSectionHeader("未找到相关语言");
                    return;
                }
                return;
            }
            // Entered for the browse tab with an empty query, or for any non-empty query.
            if (this.secondTabSelected && strTrim.isEmpty() || !strTrim.isEmpty()) {
                if (strTrim.isEmpty()) {
                    if (this.selectedGroup != null) {
                        TextView backText = this.viewFactory.textView("‹  " + this.selectedGroup, 18.0f, -13031653, 1);
                        backText.setPadding(0, this.viewFactory.dp(8), 0, this.viewFactory.dp(16));
                        backText.setOnClickListener(new BackClickListener(this, 1));
                        this.resultsContainer.addView(backText);
                        ArrayList<String> subregions = new ArrayList<>();
                        // regionTable rows are continent and subregion pairs. The subregions of
                        // the chosen continent are kept in table order.
                        for (String[] pair : LanguageSorter.regionTable) {
                            if (pair[0].equals(this.selectedGroup)) {
                                subregions.add(pair[1]);
                            }
                        }
                        for (String subregion : subregions) {
                            String key = StringHelper.append(new StringBuilder(), this.selectedGroup, subregion);
                            // Subregions whose combined key is in regionList get larger,
                            // highlighted styling and a count of the countries whose entries match
                            // the key.
                            int listed = LanguageSorter.regionList.contains(key) ? 1 : 0;
                            LinearLayout linearLayout2 = new LinearLayout(this.activity);
                            linearLayout2.setGravity(16);
                            linearLayout2.setPadding(this.viewFactory.dp(listed != 0 ? 14 : 22), 0, this.viewFactory.dp(12), 0);
                            linearLayout2.setMinimumHeight(this.viewFactory.dp(listed != 0 ? 56 : 48));
                            linearLayout2.setBackground(UiFactory.roundedBackground(listed != 0 ? -3355 : 0, this.viewFactory.dp(12), 418205958));
                            linearLayout2.addView(this.viewFactory.textView(subregion.trim(), listed != 0 ? 17.0f : 15.0f, -13031653, listed),
                                    new LinearLayout.LayoutParams(0, -2, 1.0f));
                            if (listed != 0) {
                                TextView countText = this.viewFactory.textView(this.allRegions.stream().filter(new PredicateMatcher(5, key)).count() + " 个国家 / 地区", 11.0f, -8227736, 0);
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                                layoutParams3.rightMargin = this.viewFactory.dp(10);
                                linearLayout2.addView(countText, layoutParams3);
                            }
                            View chevron = this.viewFactory.iconView(R.drawable.ic_content_chevron_right, -8227736, null);
                            chevron.setPadding(0, 0, 0, 0);
                            // The chevron points down (90 degrees) and the accessibility text says
                            // expanded when the key is in expandedKeys. Clicks go to
                            // ItemClickListener with this key.
                            chevron.setRotation(this.expandedKeys.contains(key) ? 90.0f : 0.0f);
                            linearLayout2.addView(chevron, new LinearLayout.LayoutParams(this.viewFactory.dp(18), this.viewFactory.dp(18)));
                            linearLayout2.setContentDescription(subregion.trim() + (this.expandedKeys.contains(key) ? "，已展开" : "，已收起"));
                            linearLayout2.setOnClickListener(new ItemClickListener(this, key, 4));
                            this.resultsContainer.addView(linearLayout2, UiFactory.marginsParams(0, 0, 0, this.viewFactory.dp(6)));
                            // Expanded subregions list a card for each region whose findRegionRow
                            // matches both the continent and the subregion, in allRegions order.
                            if (this.expandedKeys.contains(key)) {
                                for (CountryEntry countryEntry : (List<CountryEntry>) this.allRegions) {
                                    String[] regionRow = LanguageSorter.findRegionRow(countryEntry.code);
                                    if (regionRow != null && regionRow[0].equals(this.selectedGroup) && regionRow[1].equals(subregion)) {
                                        addRegionCard(countryEntry);
                                    }
                                }
                            }
                        }
                        return;
                    }
                    // Map drawables are picked by tile position in regionList, so that list must
                    // not have more entries than this array.
                    int[] mapImages = {R.drawable.map_asia, R.drawable.map_europe, R.drawable.map_africa, R.drawable.map_north_america, R.drawable.map_south_america, R.drawable.map_oceania, R.drawable.map_antarctica};
                    float fontScale = this.activity.getResources().getConfiguration().fontScale;
                    // one column when the usable width, scaled by font size, is under 300dp
                    int columns = Math.max(1, this.contentRoot.getWidth() > 0
                            ? Math.round((this.contentRoot.getWidth() - this.contentRoot.getPaddingLeft() - this.contentRoot.getPaddingRight())
                            / this.activity.getResources().getDisplayMetrics().density)
                            : this.activity.getResources().getConfiguration().screenWidthDp - 36) / Math.max(1.0f, fontScale)
                            < 300.0f ? 1 : 2;
                    LinearLayout row = null;
                    for (int index = 0; index < LanguageSorter.regionList.size(); index++) {
                        String regionName = (String) LanguageSorter.regionList.get(index);
                        // the last tile is laid out wide, with the map beside the title
                        boolean wide = index == 6;
                        int column = index % columns;
                        // A new row starts every `columns` tiles. Index 0 always starts one, so
                        // row is set before the first tile is added.
                        if (column == 0) {
                            row = new LinearLayout(this.activity);
                            this.resultsContainer.addView(row, UiFactory.marginsParams(0, 0, 0, this.viewFactory.dp(8)));
                        }
                        FrameLayout frameLayout = new FrameLayout(this.activity);
                        frameLayout.setBackground(UiFactory.roundedBackground(-3355, this.viewFactory.dp(12), 552423686));
                        ImageView imageView = new ImageView(this.activity);
                        imageView.setImageResource(mapImages[index]);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setImportantForAccessibility(2);
                        // A wide tile puts a 112dp-wide, full-height map on the left. Other tiles
                        // use a full-width, 78dp-high map above the title.
                        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(wide ? this.viewFactory.dp(112) : -1, wide ? -1 : this.viewFactory.dp(78));
                        layoutParams4.setMargins(this.viewFactory.dp(12), this.viewFactory.dp(7), this.viewFactory.dp(12), this.viewFactory.dp(wide ? 7 : 24));
                        frameLayout.addView(imageView, layoutParams4);
                        TextView regionText = this.viewFactory.textView(regionName, 16.0f, -13031653, 1);
                        // Gravity 16 centres the title vertically for the wide tile, and 80 pins
                        // it to the bottom otherwise. The 132dp left margin clears the 112dp map
                        // and its margin.
                        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-1, -2, wide ? 16 : 80);
                        layoutParams5.leftMargin = this.viewFactory.dp(wide ? 132 : 12);
                        layoutParams5.rightMargin = this.viewFactory.dp(36);
                        layoutParams5.bottomMargin = wide ? 0 : this.viewFactory.dp(9);
                        frameLayout.addView(regionText, layoutParams5);
                        View chevron = this.viewFactory.iconView(R.drawable.ic_content_chevron_right, -13031653, null);
                        chevron.setPadding(0, 0, 0, 0);
                        // Adding 5 (RIGHT) to the vertical gravity puts the chevron at the right
                        // edge, level with the title.
                        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(this.viewFactory.dp(18), this.viewFactory.dp(20), (wide ? 16 : 80) | 5);
                        layoutParams6.rightMargin = this.viewFactory.dp(10);
                        layoutParams6.bottomMargin = wide ? 0 : this.viewFactory.dp(9);
                        frameLayout.addView(chevron, layoutParams6);
                        frameLayout.setContentDescription(regionName + "，浏览国家和地区");
                        frameLayout.setFocusable(true);
                        frameLayout.setOnClickListener(new ItemClickListener(this, regionName, 3));
                        // Tile heights grow with font scale. At scale 1.5 the wide tile is max(82,
                        // 72+24) = 96dp, and a normal tile is 104 + 16 = 120dp.
                        int height = wide ? Math.max(82, Math.round(fontScale * 48.0f) + 24) : Math.round(Math.max(0.0f, fontScale - 1.0f) * 32.0f) + 104;
                        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, this.viewFactory.dp(height), 1.0f);
                        if (column != 0) {
                            layoutParams7.leftMargin = this.viewFactory.dp(8);
                        }
                        row.addView(frameLayout, layoutParams7);
                    }
                    return;
                }
                // Searches list matching countries first, then fall through to the language
                // results below.
                addSectionHeader("国家 / 地区");
                int matchedCountries = 0;
                for (CountryEntry countryEntry : (List<CountryEntry>) this.allRegions) {
                    if (countryEntry.matches(strTrim)) {
                        addRegionCard(countryEntry);
                        matchedCountries++;
                    }
                }
                if (matchedCountries == 0) {
                    addSectionHeader("没有匹配的国家或地区");
                }
            }
            if (this.secondTabSelected && strTrim.isEmpty()) {
                return;
            }
            if (!strTrim.isEmpty()) {
                addSectionHeader("相关语言");
            }
            if (!strTrim.isEmpty()) {
                TextView hintText = this.viewFactory.textView("可直接选语言，也可进入国家查看", 13.0f, -8227736, 0);
                hintText.setPadding(this.viewFactory.dp(3), 0, 0, this.viewFactory.dp(12));
                this.resultsContainer.addView(hintText);
            }
            // Candidates are matched against the query and all regions, then ordered by
            // LanguageSorter using the recent-used list. An empty result gets a hint header
            // suggesting other names.
            ArrayList candidates = LanguageSorter.collectCandidates(strTrim, this.allRegions);
            ArrayList sortedLanguages = LanguageSorter.sortByPriority(candidates, this.allRegions, this.store.getRecentUsedList());
            if (sortedLanguages.isEmpty()) {
                addSectionHeader("未找到语言，试试中文名或本语言名称");
            }
            boolean recentHeaderShown = false;
            boolean moreHeaderShown = false;
            for (Object item : sortedLanguages) {
                LanguageInfo languageInfo = (LanguageInfo) item;
                // With an empty query, the first recent non-English language gets the recent
                // header and the first non-recent one gets the "more" header. Each header appears
                // at most once, and English rows get neither.
                if (strTrim.isEmpty() && !languageInfo.code.equals("en")) {
                    if (this.store.getRecentUsedList().contains(languageInfo.code)) {
                        if (!recentHeaderShown) {
                            addSubHeader("最近使用");
                            recentHeaderShown = true;
                        }
                    } else if (!moreHeaderShown) {
                        addSubHeader("更多语言");
                        moreHeaderShown = true;
                    }
                }
                addLanguageRow(languageInfo);
            }
        }
    }

    /**
     * Rebuilds the shortcut strip from the daily shortcuts, one fixed-width tile per language in
     * stored order. Tiles beyond the visible columns overflow into the horizontal scroll.
     * Management mode swaps styling, adds a lock or remove badge, and rebinds the clicks.
     */
    public final void refreshShortcuts() {
        this.shortcutsContainer.removeAllViews();
        this.manageButtonText.setText(this.managing ? "完成" : "管理");
        this.manageHint.setText(this.managing ? "点按移除，英语固定" : "");
        this.shortcutsContainer.setPadding(0, 0, 0, 0);
        List dailyShortcuts = this.store.getDailyShortcuts();
        // Before layout the scroll view has no width, so the screen width minus 36dp is used. The
        // column count comes from that width in dp and the font scale.
        int width = this.shortcutsScroll.getWidth() > 0 ? this.shortcutsScroll.getWidth() : this.viewFactory.dp(Math.max(1, this.activity.getResources().getConfiguration().screenWidthDp - 36));
        int columns = GridSizing.columns(Math.round(width / this.activity.getResources().getDisplayMetrics().density), this.activity.getResources().getConfiguration().fontScale);
        // Each tile gets an equal share after the 8dp gaps. For example, 1000px across 4 columns
        // with three 8dp gaps at density 2.5 (60px) gives (1000 - 60) / 4 = 235px.
        int max = Math.max(1, (width - this.viewFactory.dp((columns - 1) * 8)) / columns);
        int dp = this.viewFactory.dp(GridSizing.rowHeightDp(this.activity.getResources().getConfiguration().fontScale, true, this.managing));
        for (int i = 0; i < dailyShortcuts.size(); i++) {
            String code = (String) dailyShortcuts.get(i);
            LanguageInfo languageInfo = LanguageTags.findLanguage(code);
            boolean isCurrent = this.store.getLanguage().equals(code);
            FrameLayout frameLayout = new FrameLayout(this.activity);
            boolean isEnglish = code.equals("en");
            // In management mode the English tile is highlighted as the fixed one. Otherwise the
            // current language is highlighted, with a matching stroke.
            GradientDrawable background = UiFactory.roundDrawable((this.managing ? isEnglish : isCurrent) ? -3869 : -778, this.viewFactory.dp(9));
            background.setStroke(this.viewFactory.dp(1), this.managing ? isEnglish ? -9020 : -1121062 : isCurrent ? -1224442 : -1121062);
            frameLayout.setBackground(background);
            LinearLayout column = createColumn();
            column.setGravity(17);
            // Management mode adds extra top padding so the labels clear the corner badge.
            column.setPadding(this.viewFactory.dp(3), this.viewFactory.dp(this.managing ? 18 : 5), this.viewFactory.dp(3), this.viewFactory.dp(5));
            String displayName = LanguageTags.displayName(languageInfo);
            String name = languageInfo.name;
            String nativeName = languageInfo.nativeName;
            Object[] labels = {this.viewFactory.textView(displayName, 13.0f, isCurrent && !this.managing ? -1224442 : -13031653, 1),
                    this.viewFactory.textView(nativeName, 10.0f, isCurrent && !this.managing ? -1224442 : -8227736, 0)};
            ArrayList labelList = new ArrayList<>(2);
            Object label;
            for (int index = 0; index < 2; index = InterpreterHelpers.appendAndAdvance(label, labelList, label, index, 1)) {
                label = labels[index];
            }
            // Both the display name and the native name are centred, single-line and ellipsized so
            // they fit the fixed tile width.
            for (Object labelItem : Collections.unmodifiableList(labelList)) {
                TextView labelView = (TextView) labelItem;
                labelView.setGravity(17);
                labelView.setSingleLine();
                labelView.setEllipsize(TextUtils.TruncateAt.END);
                column.addView(labelView, new LinearLayout.LayoutParams(-1, -2));
            }
            frameLayout.addView(column, new FrameLayout.LayoutParams(-1, -1));
            frameLayout.setContentDescription(name + "，" + nativeName + (isCurrent ? "，已选中" : ""));
            // Unsupported languages are dimmed and get no selection click; management mode below
            // may still attach a remove click.
            if (LanguageSorter.isSupported(languageInfo)) {
                frameLayout.setOnClickListener(new ItemClickListener(this, code, 1));
            } else {
                frameLayout.setAlpha(0.45f);
            }
            if (this.managing) {
                View badge = this.viewFactory.iconView(isEnglish ? R.drawable.ic_shortcut_lock : R.drawable.ic_shortcut_remove, isEnglish ? -8227736 : -1224442, null);
                badge.setPadding(0, 0, 0, 0);
                badge.setImportantForAccessibility(2);
                // Gravity 53 is TOP|RIGHT, placing the 13dp badge in the tile's upper-right
                // corner.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.viewFactory.dp(13), this.viewFactory.dp(13), 53);
                layoutParams.topMargin = this.viewFactory.dp(6);
                layoutParams.rightMargin = this.viewFactory.dp(6);
                frameLayout.addView(badge, layoutParams);
                frameLayout.setContentDescription(isEnglish ? "英语，固定快捷语言" : "移除快捷语言".concat(name));
                // English keeps no click in management mode because it cannot be removed. Other
                // tiles switch to the ItemClickListener mode that handles removal.
                if (isEnglish) {
                    frameLayout.setOnClickListener(null);
                } else {
                    frameLayout.setOnClickListener(new ItemClickListener(this, code, 2));
                }
            }
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(max, dp);
            if (i > 0) {
                layoutParams2.leftMargin = this.viewFactory.dp(8);
            }
            this.shortcutsContainer.addView(frameLayout, layoutParams2);
        }
        // The scroll view is resized to the row height computed for the current font scale and
        // mode.
        this.shortcutsScroll.setLayoutParams(new LinearLayout.LayoutParams(-1, dp));
    }

    /**
     * The largest, bold header style, used for the primary and other-language sections inside a
     * country.
     */
    public final void addMajorHeader(String text) {
        TextView header = this.viewFactory.textView(text, 18.0f, -13031653, 1);
        header.setPadding(this.viewFactory.dp(3), this.viewFactory.dp(20), 0, this.viewFactory.dp(6));
        this.resultsContainer.addView(header);
    }
}
