/*
 * Builds and drives two pages for managing up to three stored API keys: a main page with a
 * reorderable list of slot cards, a detail panel for the selected slot and a status banner, and a
 * setup page of numbered steps for getting a key. The constructor lays out every view once and
 * keeps the ones it must change later in fields. Later calls such as refreshEditState,
 * refreshActiveKey and bindStatus restyle those views from store.selectedSlot, the hasKey flags
 * and the snapshot returned by store.status(). Editing is gated by canEdit, which combines the
 * local locked flag with store.canEditKeys. Each dialog opened here is kept in dialogs so that
 * hideEditor and close can dismiss them together.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;
import com.calnomex.livevoiceinterpreter.R;

import java.util.ArrayList;

public final class Controller {
   /**
    * Shared palette as opaque ARGB ints from Color.rgb; the fields are public static so other
    * classes can match these tones.
    */
   public static final int backgroundTop = Color.rgb(251, 247, 244);
   /**
    * Same value as backgroundTop, so the main page's top-to-bottom gradient renders as one flat
    * colour.
    */
   public static final int backgroundBottom = Controller.backgroundTop;
   public static final int surfaceColor = Color.rgb(252, 249, 248);
   public static final int panelColor = Color.rgb(253, 245, 239);
   public static final int chipColor = Color.rgb(243, 235, 226);
   public static final int borderColor = Color.rgb(235, 227, 222);
   /**
    * selectedColor outlines the selected card, while primaryColor fills the main buttons and the
    * border of a card in the editing state.
    */
   public static final int selectedColor = Color.rgb(239, 94, 19);
   public static final int primaryColor = Color.rgb(238, 83, 10);
   public static final int validColor = Color.rgb(31, 138, 43);
   public static final int textPrimary = Color.rgb(33, 20, 13);
   public static final int textSecondary = Color.rgb(112, 97, 85);
   public static final int dialogTitleColor = Color.rgb(61, 40, 27);
   public static final int dialogBodyColor = Color.rgb(121, 103, 89);
   public static final int warningColor = Color.rgb(166, 65, 24);
   public static final int errorColor = Color.rgb(175, 64, 54);
   public static final int dialogBackground = Color.rgb(255, 252, 246);
   /**
    * Set by close and never cleared in this class. While true, showMessage, showError,
    * confirmDelete and showEditDialog return without effect, and canEdit is false.
    */
   public boolean locked;
   /**
    * Dialogs currently opened by confirmDelete and showEditDialog. The list is raw-typed, so
    * hideEditor casts each entry to android.app.Dialog.
    */
   public final ArrayList dialogs = new ArrayList<>();
   /**
    * Each of these arrays is indexed 0 to 2 by slot: statusViews holds the detail line under each
    * card title, nameViews the status chip, cardViews the card row and hasKey whether the slot
    * holds a key.
    */
   public final TextView[] statusViews = new TextView[3];
   public final TextView[] nameViews = new TextView[3];
   public final View[] cardViews = new View[3];
   public final boolean[] hasKey = new boolean[3];
   public final MainActivity activity;
   public final UiFactory ui;
   public final CredentialManager store;
   public final TextView stepsHeader;
   public final LinearLayout syncBanner;
   public final TextView syncTitle;
   public final TextView syncSubtitle;
   public final TextView activeKeyTitle;
   public final TextView activeKeyHint;
   public final ImageView deleteButton;
   public final Button updateButton;
   public final LinearLayout activeCard;
   public final TextView errorText;
   public final SwipeDismissLayout mainPage;
   public final TextView setupError;
   public final SwipeDismissLayout setupPage;

   /**
    * Builds both pages eagerly; views not stored in fields cannot be reached again except through
    * the view tree.
    */
   public Controller(MainActivity activity, UiFactory ui, CredentialManager store) {
      this.activity = activity;
      this.ui = ui;
      this.store = store;
      Configuration configuration = activity.getResources().getConfiguration();
      // PageAction code 0 serves as both the swipe-dismiss action and the header back action of
      // the main page; the setup page uses code 1 the same way.
      SwipeDismissLayout main = new SwipeDismissLayout(activity, new PageAction(store, 0));
      main.setOrientation(1);
      // buildHeader puts the back button at child 0 and the title at child 1, which is why the
      // next line can cast child 1 to TextView; it lowers the title from 22sp to 20sp.
      LinearLayout header = this.buildHeader("Gemini AUTH KEY 配置", new PageAction(store, 0), textPrimary);
      ((TextView)header.getChildAt(1)).setTextSize(20.0F);
      header.setPadding(ui.dp(14), 0, ui.dp(20), 0);
      header.setMinimumHeight(ui.dp(48));
      main.addView(header, UiFactory.fullWidth());
      ScrollView scroll = new ScrollView(activity);
      scroll.setFillViewport(true);
      // Mode 2 is OVER_SCROLL_NEVER, which removes the edge glow.
      scroll.setOverScrollMode(2);
      scroll.setVerticalScrollBarEnabled(false);
      // Height 0 with weight 1 lets the scroll view take all the space left under the header.
      main.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
      int sideInset = LayoutUtils2.horizontalPadding(configuration.screenWidthDp);
      // Centres content in a 560dp column on wide screens. At 800dp, (800 - 560) / 2 = 120, so
      // each side gets 120dp plus the inset from horizontalPadding. At 500dp the term is -30,
      // which clamps to 0 and leaves only the inset.
      int sidePadding = ui.dp(Math.max(0, (configuration.screenWidthDp - 560) / 2) + sideInset);
      LinearLayout content = new LinearLayout(activity);
      content.setOrientation(1);
      content.setPadding(sidePadding, 0, sidePadding, ui.dp(28));
      scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));
      LinearLayout stepsRow = new LinearLayout(activity);
      stepsRow.setGravity(16);
      this.stepsHeader = ui.text("使用顺序", 18.0F, textPrimary, 1);
      stepsRow.addView(this.stepsHeader, new LinearLayout.LayoutParams(0, -2, 1.0F));
      stepsRow.addView(ui.text("长按整行拖动", 12.0F, textSecondary, 0), new LinearLayout.LayoutParams(-2, -2));
      // On compact layouts the row turns vertical and the heading takes the full width, so the
      // drag hint drops beneath it instead of squeezing beside it.
      if (LayoutUtils2.isCompactLayout(configuration.screenWidthDp, configuration.fontScale)) {
         stepsRow.setOrientation(1);
         this.stepsHeader.setLayoutParams(UiFactory.fullWidth());
      }

      content.addView(stepsRow, UiFactory.margins(ui.dp(2), 0, 0, ui.dp(12)));
      this.syncBanner = new LinearLayout(activity);
      this.syncBanner.setGravity(16);
      this.syncBanner.setPadding(ui.dp(14), ui.dp(10), ui.dp(14), ui.dp(10));
      this.syncBanner.setBackground(UiFactory.outlined(panelColor, (float)ui.dp(12), borderColor, ui.dp(1)));
      // Visibility 8 is GONE. The banner starts hidden and is shown by refreshEditState only while
      // editing is blocked.
      this.syncBanner.setVisibility(8);
      LinearLayout bannerText = new LinearLayout(activity);
      bannerText.setOrientation(1);
      this.syncBanner.addView(bannerText, new LinearLayout.LayoutParams(0, -2, 1.0F));
      this.syncTitle = ui.text("同传进行中", 14.0F, textPrimary, 1);
      bannerText.addView(this.syncTitle, UiFactory.fullWidth());
      this.syncSubtitle = ui.text("停止同传后可编辑、排序或删除密钥", 11.5F, textSecondary, 0);
      this.syncSubtitle.setLineSpacing((float)ui.dp(2), 1.05F);
      bannerText.addView(this.syncSubtitle, UiFactory.margins(0, ui.dp(4), 0, 0));
      content.addView(this.syncBanner, UiFactory.margins(0, 0, 0, ui.dp(10)));
      LinearLayout cardList = new LinearLayout(activity);
      cardList.setOrientation(1);
      cardList.setPadding(ui.dp(1), ui.dp(1), ui.dp(1), ui.dp(1));
      cardList.setBackground(UiFactory.outlined(surfaceColor, (float)ui.dp(16), borderColor, ui.dp(1)));
      content.addView(cardList, UiFactory.fullWidth());

      // One card per slot. The slot index travels in the tag and in every listener, so a card can
      // still be identified after it is dragged to a new position.
      for (int slot = 0; slot < 3; slot++) {
         String label = CredentialManager.slotLabel(slot);
         // The configuration is read again for each card. It drives the compact choice here and is
         // passed to CardLayoutListener for later relayouts.
         Configuration cardConfiguration = activity.getResources().getConfiguration();
         boolean compact = LayoutUtils2.isCompactLayout(cardConfiguration.screenWidthDp, cardConfiguration.fontScale);
         LinearLayout card = new LinearLayout(activity);
         card.setOrientation(0);
         card.setGravity(16);
         // Compact cards reserve 104dp so that a two-line title and the chip moved under the text
         // both fit.
         card.setMinimumHeight(ui.dp(compact ? 104 : 74));
         card.setPadding(ui.dp(12), ui.dp(8), ui.dp(12), ui.dp(8));
         card.setClickable(true);
         card.setFocusable(true);
         // applyCardState compares this Integer tag with store.selectedSlot to choose the selected
         // look, so the tag must stay an Integer slot index.
         card.setTag(Integer.valueOf(slot));
         card.setContentDescription(label.concat("，点按查看详情"));
         // Each new card starts in the non-editing state, and it is marked selected only if its
         // slot is the current selectedSlot.
         this.applyCardState(card, false);
         card.setOnClickListener(new CardClickListener(this, slot));
         card.setOnDragListener(new TabDragListener(this, card, slot));
         FrameLayout badge = new FrameLayout(activity);
         badge.setBackground(UiFactory.rounded(chipColor, (float)ui.dp(7)));
         TextView number = ui.text(Integer.toString(slot + 1), 18.0F, textPrimary, 1);
         number.setGravity(17);
         // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. The card's own description already names the slot,
         // so without this the digit would be read twice.
         number.setImportantForAccessibility(2);
         badge.addView(number, new FrameLayout.LayoutParams(-1, -1));
         LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ui.dp(40), ui.dp(48));
         badgeParams.rightMargin = ui.dp(12);
         card.addView(badge, badgeParams);
         LinearLayout textColumn = new LinearLayout(activity);
         textColumn.setOrientation(1);
         card.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
         TextView title = ui.text(label, 16.0F, textPrimary, 1);
         title.setSingleLine(!compact);
         title.setMaxLines(compact ? 2 : 1);
         // Arguments are min 11, max 16, step 1, in unit 2 (COMPLEX_UNIT_SP), so a long title
         // shrinks to fit one line instead of being cut off.
         title.setAutoSizeTextTypeUniformWithConfiguration(11, 16, 1, 2);
         LinearLayout titleRow = new LinearLayout(activity);
         titleRow.setGravity(16);
         titleRow.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
         textColumn.addView(titleRow, UiFactory.fullWidth());
         TextView detail = ui.text("", 14.0F, textSecondary, 0);
         detail.setTypeface(Typeface.DEFAULT, 0);
         detail.setSingleLine(true);
         detail.setAutoSizeTextTypeUniformWithConfiguration(12, 14, 1, 2);
         this.statusViews[slot] = detail;
         TextView chip = ui.text("", 14.0F, textSecondary, 1);
         // 8388627 is START combined with CENTER_VERTICAL.
         chip.setGravity(8388627);
         chip.setMinWidth(ui.dp(50));
         chip.setSingleLine(true);
         chip.setAutoSizeTextTypeUniformWithConfiguration(10, 14, 1, 2);
         chip.setCompoundDrawablePadding(ui.dp(5));
         this.nameViews[slot] = chip;
         // The chip is first attached to the card at a fixed 52 by 32dp. styleCard may then move
         // it into textColumn with new layout params.
         chip.setOnClickListener(new ClickActionListener2(this, chip, slot, 0));
         card.addView(chip, new LinearLayout.LayoutParams(ui.dp(52), ui.dp(32)));
         // The detail line joins textColumn before styleCard runs, so in compact mode a chip moved
         // into textColumn lands below the detail line.
         textColumn.addView(detail, UiFactory.margins(0, ui.dp(2), 0, 0));
         this.styleCard(card, textColumn, title, detail, chip, compact);
         // Redoes the compact-or-wide styling when the card's layout changes, using the
         // configuration captured for this card.
         card.addOnLayoutChangeListener(new CardLayoutListener(this, cardConfiguration, card, textColumn, title, detail, chip));
         card.setOnLongClickListener(new SlotLongClickListener(this, card, slot));
         card.setAccessibilityDelegate(new CardAccessibilityDelegate(this, slot));
         this.cardViews[slot] = card;
         cardList.addView(card, UiFactory.fullWidth());
      }

      // Detail panel for the selected slot: a title, a hint row with a delete icon, an update
      // button and a guide link. refreshActiveKey fills in its texts.
      LinearLayout active = new LinearLayout(activity);
      active.setOrientation(1);
      active.setPadding(ui.dp(14), ui.dp(14), ui.dp(14), ui.dp(10));
      active.setBackground(UiFactory.outlined(surfaceColor, (float)ui.dp(16), borderColor, ui.dp(1)));
      this.activeKeyTitle = ui.text("", 20.0F, textPrimary, 1);
      this.activeKeyTitle.setMaxLines(2);
      active.addView(this.activeKeyTitle, UiFactory.margins(0, 0, 0, ui.dp(5)));
      FrameLayout hintRow = new FrameLayout(activity);
      this.activeKeyHint = ui.text("", 16.0F, textSecondary, 0);
      FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(-1, -2, 16);
      // The 36dp right margin equals the delete icon's width, which keeps a long hint from running
      // under the icon anchored at the end.
      hintParams.rightMargin = ui.dp(36);
      hintRow.addView(this.activeKeyHint, hintParams);
      this.deleteButton = ui.icon(R.drawable.ic_key_delete, textSecondary, "删除密钥");
      this.deleteButton.setPadding(ui.dp(10), ui.dp(3), ui.dp(10), ui.dp(3));
      this.deleteButton.setBackground(UiFactory.ripple(0, ui.dp(8), Color.argb(28, 33, 20, 13)));
      this.deleteButton.setFocusable(true);
      this.deleteButton.setOnClickListener(new ControllerClickListener(this, 0));
      // 8388629 is END combined with CENTER_VERTICAL. Height -1 makes the icon's touch target as
      // tall as the hint row.
      hintRow.addView(this.deleteButton, new FrameLayout.LayoutParams(ui.dp(36), -1, 8388629));
      hintRow.addOnLayoutChangeListener(new ActiveCardLayoutListener(this, hintRow, active));
      active.addView(hintRow, UiFactory.margins(0, 0, 0, ui.dp(3)));
      this.updateButton = ui.button(primaryColor, -1, "更新密钥信息");
      this.updateButton.setTextSize(17.0F);
      this.updateButton.setElevation(0.0F);
      // Zero elevation and no state-list animator remove the default raised shadow, so the
      // gradient from createRippleBackground shows flat.
      this.updateButton.setStateListAnimator(null);
      this.updateButton.setTypeface(Typeface.DEFAULT, 0);
      this.updateButton.setBackground(this.createRippleBackground(12));
      // Each control passes its own code, 0 to 4 across this class, to ControllerClickListener,
      // which picks the action to run.
      this.updateButton.setOnClickListener(new ControllerClickListener(this, 1));
      active.addView(this.updateButton, UiFactory.margins(0, ui.dp(9), 0, 0));
      this.updateButton.setMinimumHeight(ui.dp(44));
      active.addView(ui.divider(borderColor), UiFactory.dividerParams(ui.dp(1), ui.dp(16), ui.dp(8)));
      LinearLayout guideRow = new LinearLayout(activity);
      guideRow.setGravity(17);
      guideRow.setMinimumHeight(ui.dp(48));
      guideRow.setFocusable(true);
      guideRow.setContentDescription("获取Google AI Studio密钥，打开申请指引");
      guideRow.setBackground(UiFactory.ripple(0, ui.dp(12), Color.argb(28, 33, 20, 13)));
      TextView guideText = ui.text("获取Google AI Studio密钥", 16.0F, Color.rgb(91, 72, 58), 1);
      guideText.setGravity(17);
      guideRow.addView(guideText, new LinearLayout.LayoutParams(0, -2, 1.0F));
      View chevron = ui.icon(R.drawable.ic_chevron_modern, Color.rgb(155, 139, 126), null);
      chevron.setPadding(0, 0, 0, 0);
      chevron.setImportantForAccessibility(2);
      LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(ui.dp(16), ui.dp(16));
      chevronParams.leftMargin = ui.dp(7);
      guideRow.addView(chevron, chevronParams);
      guideRow.setOnClickListener(new ControllerClickListener(this, 2));
      active.addView(guideRow, UiFactory.fullWidth());
      this.activeCard = active;
      content.addView(this.activeCard, UiFactory.margins(0, ui.dp(14), 0, ui.dp(14)));
      this.errorText = ui.text("", 13.0F, textSecondary, 0);
      // Live region 1 is POLITE, so screen readers announce text set by showMessage without moving
      // focus.
      this.errorText.setAccessibilityLiveRegion(1);
      this.errorText.setVisibility(8);
      content.addView(this.errorText, UiFactory.margins(0, 0, 0, ui.dp(10)));
      // Footer text: one configured key is enough, keys are tried in saved order, and the app
      // waits when the shared quota is limited.
      TextView footer = ui.text("至少配置 1 个即可使用。按保存顺序优先使用；共享额度受限时等待恢复。", 12.5F, textSecondary, 0);
      footer.setLineSpacing((float)ui.dp(2), 1.06F);
      content.addView(footer, UiFactory.margins(ui.dp(3), 0, ui.dp(3), ui.dp(8)));
      this.mainPage = main;
      SwipeDismissLayout setup = new SwipeDismissLayout(activity, new PageAction(store, 1));
      setup.setOrientation(1);
      LinearLayout setupHeader = this.buildHeader("获取 Gemini 密钥", new PageAction(store, 1), textPrimary);
      ((TextView)setupHeader.getChildAt(1)).setTextSize(20.0F);
      setupHeader.setPadding(ui.dp(14), ui.dp(8), ui.dp(20), 0);
      setupHeader.setMinimumHeight(ui.dp(56));
      setup.addView(setupHeader, UiFactory.fullWidth());
      ScrollView setupScroll = new ScrollView(activity);
      setupScroll.setFillViewport(true);
      setupScroll.setOverScrollMode(2);
      setupScroll.setVerticalScrollBarEnabled(false);
      LinearLayout.LayoutParams setupScrollParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
      // A negative top margin pulls the scroll content 4dp up, closer to the taller setup header.
      setupScrollParams.topMargin = -ui.dp(4);
      setup.addView(setupScroll, setupScrollParams);
      LinearLayout setupContent = new LinearLayout(activity);
      setupContent.setOrientation(1);
      int screenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
      int setupInset = LayoutUtils2.horizontalPadding(screenWidthDp);
      // Same centring formula as the main page, applied to a freshly read screen width.
      int setupPadding = ui.dp(Math.max(0, (screenWidthDp - 560) / 2) + setupInset);
      setupContent.setPadding(setupPadding, 0, setupPadding, ui.dp(24));
      setupScroll.addView(setupContent, UiFactory.fullWidth());
      // Steps 1 to 4 share one outlined section, with a divider between steps; step 5 gets its own
      // section below.
      LinearLayout steps = this.newSection();
      setupContent.addView(steps, UiFactory.fullWidth());
      this.addSectionTitle(steps, "1. 打开申请页面");
      this.addBodyText(steps, "在浏览器中打开以下网址：", 14);
      this.addBodyText(steps, "https://aistudio.google.com/app/apikey", 13);
      Button openButton = ui.button(primaryColor, -1, "打开 Google AI Studio");
      openButton.setTextSize(16.0F);
      openButton.setAllCaps(false);
      openButton.setTypeface(Typeface.DEFAULT, 0);
      openButton.setStateListAnimator(null);
      openButton.setBackground(this.createRippleBackground(12));
      this.setButtonIcon(openButton, R.drawable.ic_open_in_new_material, -1);
      openButton.setOnClickListener(new ControllerClickListener(this, 3));
      openButton.setMinimumHeight(ui.dp(48));
      steps.addView(openButton, UiFactory.margins(0, ui.dp(16), 0, 0));
      this.setupError = ui.text("", 13.0F, errorColor, 0);
      this.setupError.setAccessibilityLiveRegion(1);
      this.setupError.setVisibility(8);
      steps.addView(this.setupError, UiFactory.margins(0, ui.dp(8), 0, 0));
      this.addDivider(steps);
      this.addSectionTitle(steps, "2. 登录 Google 账号");
      this.addBodyText(steps, "使用你的 Google 账号登录 Google AI Studio。", 14);
      this.addDivider(steps);
      this.addSectionTitle(steps, "3. 创建 API key");
      this.addBodyText(steps, "点击 Create API key，按提示选择项目并创建。", 14);
      this.addBodyText(steps, "没有项目时，先创建自己的项目，名称填写“labubu”。", 14);
      this.addBodyText(steps, "AI Studio 新建的 Key 会自动采用 Auth Key 类型。", 13);
      this.addDivider(steps);
      this.addSectionTitle(steps, "4. 复制完整密钥");
      this.addBodyText(steps, "找到生成的密钥，点击复制按钮。", 14);
      TextView fullKeyHint = this.addBodyText(steps, "要复制完整密钥，不是项目名称、项目编号或页面上带省略号的片段。", 14);
      // Bold the words "完整密钥"
      SpannableString emphasized = new SpannableString(fullKeyHint.getText());
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Indices 3 to 7 depend on the exact sentence above, so
      // any change to that text needs new indices.
      emphasized.setSpan(new StyleSpan(1), 3, 7, 33);
      fullKeyHint.setText(emphasized);
      LinearLayout returnSection = this.newSection();
      setupContent.addView(returnSection, UiFactory.margins(0, ui.dp(14), 0, 0));
      this.addSectionTitle(returnSection, "5. 回到拉布布同传");
      this.addBodyText(returnSection, "打开拉布布同传，进入\n设置 → Gemini AUTH KEY 配置", 14);
      returnSection.addView(ui.divider(borderColor), UiFactory.dividerParams(ui.dp(1), ui.dp(16), ui.dp(4)));
      // Background colour 0 is transparent, so this is a text-style button with a grey label and a
      // ripple.
      Button backButton = ui.button(0, textSecondary, "返回密钥配置");
      backButton.setTextSize(15.0F);
      backButton.setAllCaps(false);
      backButton.setStateListAnimator(null);
      this.setButtonIcon(backButton, R.drawable.ic_chevron_modern, textSecondary);
      backButton.setBackground(UiFactory.ripple(0, ui.dp(12), Color.argb(28, 33, 20, 13)));
      backButton.setOnClickListener(new ControllerClickListener(this, 4));
      backButton.setMinimumHeight(ui.dp(48));
      returnSection.addView(backButton, UiFactory.fullWidth());
      this.setupPage = setup;
      GradientDrawable background = new GradientDrawable(
         GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundTop, backgroundBottom}
      );
      // Shape 0 is RECTANGLE; the gradient fills the whole main page.
      background.setShape(0);
      this.mainPage.setBackground(background);
      // The setup page uses the flat top colour directly instead of a gradient.
      this.setupPage.setBackgroundColor(backgroundTop);
   }

   /**
    * Closes every open key dialog.
    */
   public final void hideEditor() {
      // Loops over a copy, so dismiss callbacks that change dialogs cannot disturb the iteration.
      // The clear afterwards leaves the list empty whatever those callbacks did.
      for (Object dialog : new ArrayList<>(this.dialogs)) {
         ((android.app.Dialog)dialog).dismiss();
      }
      this.dialogs.clear();
   }

   /**
    * Shows the key page on slot and opens its editor.
    */
   public final void openKey(int slot) {
      // selectedSlot is set before the page opens so the page shows this slot. showEditDialog may
      // still refuse, in which case only the page opens.
      this.store.selectedSlot = slot;
      this.activity.openKeyPage();
      this.showEditDialog(slot);
   }

   /**
    * Kept as a separate public entry point that simply runs refreshEditState.
    */
   public final void refresh() {
      this.refreshEditState();
   }

   public final void close() {
      // Dismisses first, then locks. Nothing in this class resets locked, so after this no message
      // or dialog is shown again.
      this.hideEditor();
      this.locked = true;
   }

   /**
    * Dims a trailing " [...]" part. For "Daily [work]", " [" is at index 5, so both spans run from
    * 6 to the end: "[work]" shrinks to 82% and turns grey while the space keeps normal style. Text
    * without " [" is returned with no spans.
    */
   public static SpannableString styleBracketSuffix(String text) {
      SpannableString spannable = new SpannableString(text);
      int start = text.indexOf(" [");
      if (start >= 0) {
         spannable.setSpan(new RelativeSizeSpan(0.82F), start + 1, spannable.length(), 33);
         spannable.setSpan(
            new ForegroundColorSpan(Color.rgb(155, 139, 126)), start + 1, spannable.length(), 33
         );
      }

      return spannable;
   }

   /**
    * Returns a row with the back icon at child 0 and the title at child 1; the constructor relies
    * on that order to resize the title.
    */
   public final LinearLayout buildHeader(String title, Runnable backAction, int color) {
      Configuration configuration = this.activity.getResources().getConfiguration();
      LinearLayout header = new LinearLayout(this.activity);
      header.setGravity(16);
      header.setPadding(this.ui.dp(14), this.ui.dp(8), this.ui.dp(20), this.ui.dp(8));
      header.setMinimumHeight(this.ui.dp(64));
      View back = this.ui.iconButton(R.drawable.ic_back_modern, color, "返回");
      // RunnableClickListener wraps backAction so that tapping the back icon runs it.
      back.setOnClickListener(new RunnableClickListener(3, backAction));
      header.addView(back, new LinearLayout.LayoutParams(this.ui.dp(48), this.ui.dp(48)));
      TextView titleView = this.ui.text(title, 22.0F, color, 1);
      // The line limit comes from titleMaxLines, based on screen width and font scale, so large
      // fonts can wrap the title.
      titleView.setMaxLines(LayoutUtils2.titleMaxLines(configuration.screenWidthDp, configuration.fontScale));
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
      titleParams.leftMargin = this.ui.dp(8);
      titleParams.rightMargin = this.ui.dp(12);
      header.addView(titleView, titleParams);
      return header;
   }

   /**
    * Both conditions must hold: this controller has not been closed, and the store reports that
    * keys may be edited.
    */
   public final boolean canEdit() {
      return !this.locked && this.store.canEditKeys();
   }

   /**
    * Returns every built card to its non-editing look; slots whose card is still null are skipped.
    */
   public final void resetCardStyles() {
      for (View card : this.cardViews) {
         if (card != null) {
            this.applyCardState(card, false);
         }
      }
   }

   /**
    * Switches one card between compact and wide presentation. Both the constructor and
    * CardLayoutListener call it, so running it repeatedly with the same mode must change nothing.
    */
   public final void styleCard(LinearLayout card, LinearLayout row, TextView title, TextView subTitle, TextView action, boolean compact) {
      card.setMinimumHeight(this.ui.dp(compact ? 104 : 74));
      title.setSingleLine(!compact);
      title.setMaxLines(compact ? 2 : 1);
      subTitle.setSingleLine(!compact);
      subTitle.setMaxLines(compact ? 2 : 1);
      if (compact) {
         // 0 is AUTO_SIZE_TEXT_TYPE_NONE. Autosize is turned off so the fixed sizes set next take
         // effect, and long text wraps to a second line instead of shrinking.
         title.setAutoSizeTextTypeWithDefaults(0);
         subTitle.setAutoSizeTextTypeWithDefaults(0);
         title.setTextSize(16.0F);
         subTitle.setTextSize(14.0F);
         action.setAutoSizeTextTypeWithDefaults(0);
         action.setTextSize(14.0F);
      } else {
         title.setAutoSizeTextTypeUniformWithConfiguration(11, 16, 1, 2);
         subTitle.setAutoSizeTextTypeUniformWithConfiguration(12, 14, 1, 2);
         action.setAutoSizeTextTypeUniformWithConfiguration(10, 14, 1, 2);
      }

      // Compact cards move the status chip below the text; wide cards keep it on the right
      LinearLayout target = compact ? row : card;
      // The parent check makes repeat calls harmless: the chip is detached and re-added only when
      // the mode changes. In compact mode it wraps its text with a 4dp gap above; in wide mode it
      // gets a fixed 52dp column.
      if (action.getParent() != target) {
         ((ViewGroup)action.getParent()).removeView(action);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            compact ? -2 : this.ui.dp(52), -2
         );
         params.topMargin = compact ? this.ui.dp(4) : 0;
         action.setMinimumHeight(this.ui.dp(32));
         target.addView(action, params);
      }
   }

   public final void confirmDelete(int slot) {
      if (!this.locked) {
         KeyStatus status = this.store.status();
         // Deletion is refused while a store operation is pending, while the interpreting state is
         // unknown, and while interpretation runs or keys are being cleared. If the state is known
         // the message says to stop interpretation first; otherwise it says to wait while the
         // state is confirmed.
         if (this.store.pendingOperation || !status.stateKnown || status.interpreting || status.clearing) {
            this.showMessage(warningColor, this.store.status().stateKnown ? "请先停止同传，再删除 Key" : "正在确认同传状态，请稍候");
         } else {
            LinearLayout panel = new LinearLayout(this.activity);
            panel.setOrientation(1);
            panel.setPadding(this.ui.dp(22), this.ui.dp(20), this.ui.dp(22), this.ui.dp(10));
            panel.setBackground(UiFactory.rounded(dialogBackground, (float)this.ui.dp(22)));
            // The dialog names the slot one-based, so slot 0 is shown as Key 1.
            TextView title = this.ui.text("删除 Key " + (slot + 1) + "？", 21.0F, dialogTitleColor, 1);
            panel.addView(title, UiFactory.fullWidth());
            TextView body = this.ui.text("只删除这个密钥，且无法恢复。", 12.5F, dialogBodyColor, 0);
            body.setLineSpacing((float)this.ui.dp(3), 1.12F);
            panel.addView(body, UiFactory.margins(0, this.ui.dp(10), 0, this.ui.dp(4)));
            // A null listener on the negative button means a tap only dismisses. The positive
            // button hands the slot to DeleteConfirmListener.
            AlertDialog dialog = new AlertDialog.Builder(this.activity).setView(panel).setNegativeButton("取消", null)
               .setPositiveButton("删除", new DeleteConfirmListener(this, slot)).create();
            // Dismiss and show listeners get the dialog itself, so they can act on this exact
            // instance.
            dialog.setOnDismissListener(new DialogDismissHandler(this, dialog, 1));
            dialog.setOnShowListener(new DialogStyleListener(this, dialog, 2));
            // Registered before show so that hideEditor or close can dismiss it.
            this.dialogs.add(dialog);
            dialog.show();
         }
      }
   }

   public final void showError(int slot, String message) {
      if (!this.locked) {
         // A slot value of 2 gives errorColor; any other value gives warningColor. The message
         // then goes through showMessage.
         int color = slot == 2 ? errorColor : warningColor;
         this.showMessage(color, message);
      }
   }

   public final void setButtonIcon(Button button, int iconRes, int color) {
      // mutate gives this button its own drawable state, so the tint does not spread to other
      // drawables loaded from the same resource.
      Drawable icon = this.activity.getDrawable(iconRes).mutate();
      icon.setTint(color);
      // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the drawable's
      // current bounds, so 18dp bounds are set first. The icon sits at the end of the text.
      icon.setBounds(0, 0, this.ui.dp(18), this.ui.dp(18));
      button.setCompoundDrawables(null, null, icon, null);
      button.setCompoundDrawablePadding(this.ui.dp(5));
   }

   /**
    * The size is in sp. The view is returned so callers can style it further, as the constructor
    * does with spans on the full-key hint.
    */
   public final TextView addBodyText(LinearLayout parent, String text, int sp) {
      TextView view = this.ui.text(text, (float)sp, textSecondary, 0);
      view.setLineSpacing((float)this.ui.dp(3), 1.0F);
      parent.addView(view, UiFactory.margins(0, this.ui.dp(8), 0, 0));
      return view;
   }

   public final void addDivider(LinearLayout parent) {
      // An 18dp margin on each side of the divider separates the numbered steps on the setup page.
      parent.addView(this.ui.divider(borderColor), UiFactory.dividerParams(this.ui.dp(1), this.ui.dp(18), this.ui.dp(18)));
   }

   public final LinearLayout newSection() {
      LinearLayout section = new LinearLayout(this.activity);
      section.setOrientation(1);
      section.setPadding(this.ui.dp(16), this.ui.dp(16), this.ui.dp(16), this.ui.dp(16));
      // Same outlined 16dp-radius surface as the main card list, so both pages' panels look alike.
      section.setBackground(UiFactory.outlined(surfaceColor, (float)this.ui.dp(16), borderColor, this.ui.dp(1)));
      return section;
   }

   public final void addSectionTitle(LinearLayout parent, String title) {
      parent.addView(this.ui.text(title, 17.0F, textPrimary, 1), UiFactory.fullWidth());
   }

   /**
    * The radius is in dp. Because there is no mask layer, the white ripple at alpha 35 is clipped
    * to the rounded gradient underneath.
    */
   public final RippleDrawable createRippleBackground(int radius) {
      GradientDrawable gradient = new GradientDrawable(
         GradientDrawable.Orientation.LEFT_RIGHT,
         new int[]{Color.rgb(235, 76, 7), Color.rgb(243, 94, 10)}
      );
      gradient.setCornerRadius((float)this.ui.dp(radius));
      return new RippleDrawable(ColorStateList.valueOf(Color.argb(35, 255, 255, 255)), gradient, null);
   }

   /**
    * With editing true, the card gets panelColor, a stronger ripple and a 2dp primaryColor border.
    * Otherwise the selection is read from the tag. With selectedSlot 1, the card tagged 1 gets
    * panelColor and a 1dp selectedColor border, and every other card gets surfaceColor with border
    * colour 0, which is transparent.
    */
   public final void applyCardState(View card, boolean editing) {
      int fill = panelColor;
      if (editing) {
         card.setBackground(
            UiFactory.outlinedRipple(
               (float)this.ui.dp(14),
               fill,
               Color.argb(52, 201, 71, 23),
               primaryColor,
               this.ui.dp(2)
            )
         );
      } else {
         Object tag = card.getTag();
         boolean selected = tag instanceof Integer && ((Integer)tag).intValue() == this.store.selectedSlot;
         card.setSelected(selected);
         // setStateDescription exists only from API 30. On older versions the selected state is
         // spoken only through updateCardDescription's text.
         if (Build.VERSION.SDK_INT >= 30) {
            card.setStateDescription(selected ? "已选择，详情正在显示" : null);
         }

         if (!selected) {
            fill = surfaceColor;
         }

         card.setBackground(
            UiFactory.outlinedRipple(
               (float)this.ui.dp(14),
               fill,
               Color.argb(28, 201, 71, 23),
               selected ? selectedColor : 0,
               this.ui.dp(1)
            )
         );
      }
   }

   /**
    * Writes into the single shared message line; each call replaces the previous text and colour
    * and makes the line visible.
    */
   public final void showMessage(int color, String message) {
      if (!this.locked) {
         TextView errorText = this.errorText;
         if (errorText != null) {
            errorText.setText(message);
            errorText.setTextColor(color);
            errorText.setVisibility(0);
         }
      }
   }

   public final void updateLongClickable() {
      for (View card : this.cardViews) {
         if (card != null) {
            // Long press starts the drag-to-reorder, so it is allowed only while canEdit holds.
            card.setLongClickable(this.canEdit());
         }
      }
   }

   public final void refreshEditState() {
      // Read once so the banner and card reset use the same answer.
      boolean editable = this.canEdit();
      if (!editable) {
         this.resetCardStyles();
         this.updateLongClickable();
      }

      if (this.syncBanner != null) {
         if (editable) {
            this.syncBanner.setVisibility(8);
            this.syncBanner.setContentDescription(null);
         } else {
            String title;
            String subtitle;
            // Picks the banner text by priority: an unknown state first, then a running
            // interpretation, and in every other case the message that keys are being cleared.
            if (!this.store.status().stateKnown) {
               title = "正在确认同传状态";
               subtitle = "确认完成后即可编辑、排序或删除密钥";
            } else if (this.store.status().interpreting) {
               title = "同传进行中";
               subtitle = "停止同传后可编辑、排序或删除密钥";
            } else {
               title = "密钥正在安全清除";
               subtitle = "清除完成后即可继续管理密钥";
            }

            this.syncTitle.setText(title);
            this.syncSubtitle.setText(subtitle);
            // Title and subtitle are joined into one description, so the banner is spoken as a
            // single item.
            this.syncBanner.setContentDescription(title + "。" + subtitle);
            this.syncBanner.setVisibility(0);
         }
      }

      // Cards stay enabled and fully opaque whether or not editing is allowed; editing is blocked
      // through long press and the action buttons instead.
      for (View card : this.cardViews) {
         if (card != null) {
            card.setEnabled(true);
            card.setAlpha(1.0F);
         }
      }

      this.updateLongClickable();
      // The update and delete buttons follow the same canEdit result.
      this.updateActionButtons();
   }

   /**
    * Builds the spoken description of one card: label, status, name, then optional parts for in
    * use, selected and draggable. Example: slot 0 with a key, detail text "Daily", chip text 有效,
    * selected and editable gives label，Daily，有效，已选择…，点按查看详情；长按….
    */
   public final void updateCardDescription(int slot) {
      View card = this.cardViews[slot];
      if (card != null) {
         TextView nameView = this.nameViews[slot];
         String name = nameView != null && nameView.getVisibility() == 0
            ? nameView.getText().toString()
            : (this.hasKey[slot] ? "待验证" : "未配置");
         String status = "未配置";
         if (this.hasKey[slot]) {
            TextView statusView = this.statusViews[slot];
            if (statusView != null) {
               CharSequence value = statusView.getText();
               this.store.status();
               // When a key exists but the detail line is empty, the status reads 已配置
               // (configured); without a key it stays 未配置.
               status = value != null && value.length() != 0 ? value.toString() : "已配置";
            }
         }

         StringBuilder description = new StringBuilder(CredentialManager.slotLabel(slot)).append("，");
         description.append(status)
            .append("，")
            .append(name)
            .append(this.store.status().interpreting && this.store.status().activeSlot == slot ? "，当前使用" : "")
            .append(slot == this.store.selectedSlot ? "，已选择，详情正在显示" : "")
            .append("，点按查看详情")
            .append(this.canEdit() ? "；长按，上下拖动可改变顺序" : "");
         card.setContentDescription(description.toString());
      }
   }

   /**
    * A null state makes the chip INVISIBLE (4), so it keeps its space and the card layout does not
    * shift. Drawables are cleared on every bind so that only the valid state shows the check icon.
    */
   public final void bindStatus(TextView chip, KeyState state) {
      if (chip != null) {
         if (state == null) {
            chip.setVisibility(4);
            chip.setCompoundDrawables(null, null, null, null);
         } else {
            chip.setVisibility(0);
            chip.setCompoundDrawables(null, null, null, null);
            // Maps by ordinal, so the order of KeyState constants must match these cases: 0 to be
            // checked, 1 valid, 2 invalid, 3 limited, 4 check limited, 5 quota exhausted.
            switch (state.ordinal()) {
               case 0:
                  chip.setText("待检查");
                  chip.setTextColor(textSecondary);
                  break;
               case 1:
                  chip.setText("有效");
                  chip.setTextColor(validColor);
                  Drawable icon = this.activity.getDrawable(R.drawable.ic_check_circle_material).mutate();
                  icon.setTint(validColor);
                  int size = this.ui.dp(16);
                  // A 16dp icon is placed before the text in validColor;
                  // chip.setCompoundDrawablePadding from the constructor sets the gap.
                  icon.setBounds(0, 0, size, size);
                  chip.setCompoundDrawables(icon, null, null, null);
                  break;
               case 2:
                  chip.setText("无效");
                  chip.setTextColor(errorColor);
                  break;
               case 3:
                  chip.setText("受限");
                  chip.setTextColor(warningColor);
                  break;
               case 4:
                  chip.setText("检查受限");
                  chip.setTextColor(warningColor);
                  break;
               case 5:
                  chip.setText("配额用尽");
                  chip.setTextColor(warningColor);
            }
         }
      }
   }

   public final void updateActionButtons() {
      if (this.updateButton != null) {
         // Clamps selectedSlot into 0..2 before indexing hasKey. For example, -1 becomes 0 and 5
         // becomes 2.
         int slot = Math.max(0, Math.min(this.store.selectedSlot, 2));
         boolean hasKey = this.hasKey[slot];
         boolean enabled = this.canEdit();
         this.updateButton.setText(hasKey ? "更新密钥信息" : "添加密钥");
         this.updateButton.setEnabled(enabled);
         // Disabled controls fade to 48% opacity while keeping their layout.
         this.updateButton.setAlpha(enabled ? 1.0F : 0.48F);
         if (this.deleteButton != null) {
            // Without a key the delete icon is GONE and disabled. With a key it is enabled only
            // while editing is allowed.
            this.deleteButton.setVisibility(hasKey ? 0 : 8);
            this.deleteButton.setEnabled(enabled && hasKey);
            this.deleteButton.setAlpha(enabled ? 1.0F : 0.48F);
            this.deleteButton
               .setContentDescription("删除 " + CredentialManager.slotLabel(slot) + (enabled ? "" : "，当前不可编辑"));
         }

         // The spoken label names the action (update or add) and the slot, and adds a not-editable
         // note when the button is disabled.
         this.updateButton.setContentDescription((hasKey ? "更新" : "添加") + " " + CredentialManager.slotLabel(slot) + (enabled ? "" : "，当前不可编辑"));
      }
   }

   public final void refreshActiveKey() {
      if (this.activeKeyTitle != null) {
         // Same clamp as updateActionButtons, so both read the same slot.
         int slot = Math.max(0, Math.min(this.store.selectedSlot, 2));
         boolean hasKey = this.hasKey[slot];
         boolean using = this.store.status().interpreting && this.store.status().activeSlot == slot;
         // The panel hint takes the card's detail text (statusViews) and falls back to 未配置 when
         // there is no key or the text is empty. The chip text (nameViews) goes only into the
         // panel's spoken description.
         TextView nameView = this.statusViews[slot];
         CharSequence nameValue = nameView == null ? null : nameView.getText();
         String name = hasKey && nameValue != null && nameValue.length() > 0
            ? nameValue.toString()
            : "未配置";
         this.activeKeyTitle.setText(CredentialManager.slotLabel(slot));
         // styleBracketSuffix dims any trailing " [...]" part of the hint.
         this.activeKeyHint.setText(styleBracketSuffix(name));
         this.updateActionButtons();
         StringBuilder description = new StringBuilder(CredentialManager.slotLabel(slot))
            .append("，");
         this.store.status();
         description.append(name).append("，");
         TextView statusView = this.nameViews[slot];
         description.append(statusView == null ? "" : statusView.getText());
         description.append(using ? "，当前使用" : "");
         this.activeCard.setContentDescription(description.toString());

         // Every card's look and description are redone, because the selected slot may have
         // changed and both depend on it.
         for (int index = 0; index < this.cardViews.length; index++) {
            View card = this.cardViews[index];
            if (card != null) {
               this.applyCardState(card, false);
               this.updateCardDescription(index);
            }
         }
      }
   }

   /**
    * Opens the add-or-update dialog for one slot. It returns silently once locked and shows a
    * warning instead while editing is blocked; otherwise it builds the note field, the key field
    * and the buttons, and registers the dialog.
    */
   public final void showEditDialog(int slot) {
      if (!this.locked) {
         if (!this.canEdit()) {
            this.showMessage(warningColor, "请先停止同传，或等待密钥操作完成");
         } else {
            Credentials credentialStore = this.store.credentials;
            String currentKey = ApiKeyStore.keys(credentialStore.context)[slot];
            // A slot counts as configured only when its key has non-whitespace content
            boolean blank = true;
            int keyLength = currentKey.length();
            // Steps by Character.charCount so a surrogate pair is tested as one code point, and
            // stops at the first non-whitespace one. For "  \t" the loop ends with blank true, so
            // the dialog opens as "add key" with no delete button.
            for (int index = 0; index < keyLength; ) {
               int codePoint = currentKey.codePointAt(index);
               if (!Character.isWhitespace(codePoint)) {
                  blank = false;
                  break;
               }

               index += Character.charCount(codePoint);
            }

            boolean hasKey = !blank;
            String displayKey = CredentialManager.maskKey(currentKey);
            Context context = credentialStore.context;
            ApiKeyStore.checkSlot(slot);
            // The saved note comes from the "gemini_credentials" preferences under prefKey(slot,
            // "note"), or "" when absent; checkSlot runs on the slot before this lookup.
            String savedNote = context.getSharedPreferences("gemini_credentials", 0).getString(ApiKeyStore.prefKey(slot, "note"), "");
            Configuration configuration = this.activity.getResources().getConfiguration();
            boolean compact = LayoutUtils2.isCompactLayout(configuration.screenWidthDp, configuration.fontScale);
            float fontScale = configuration.fontScale;
            // Field height scales with font size. At fontScale 1.0, 22 + 10 = 32, giving 32dp. At
            // 1.3, 28.6 + 10 = 38.6, which rounds to 39dp. Results below 32 are raised to 32.
            int fieldHeight = this.ui.dp(Math.max(32, Math.round(fontScale * 22.0F + 10.0F)));
            LinearLayout panel = new LinearLayout(this.activity);
            panel.setOrientation(1);
            panel.setPadding(this.ui.dp(17), this.ui.dp(10), this.ui.dp(17), this.ui.dp(14));
            panel.setBackground(UiFactory.rounded(surfaceColor, (float)this.ui.dp(10)));
            panel.setFocusableInTouchMode(true);
            LinearLayout titleRow = new LinearLayout(this.activity);
            titleRow.setGravity(16);
            titleRow.addView(
               this.ui.text(hasKey ? "更新密钥信息" : "添加密钥", 18.0F, textPrimary, 1),
               new LinearLayout.LayoutParams(0, -2, 1.0F)
            );
            View close = this.ui.iconButton(R.drawable.ic_content_x, textPrimary, "关闭");
            close.setPadding(this.ui.dp(5), this.ui.dp(5), this.ui.dp(5), this.ui.dp(5));
            titleRow.addView(close, new LinearLayout.LayoutParams(this.ui.dp(28), this.ui.dp(28)));
            panel.addView(titleRow, UiFactory.fullWidth());
            LinearLayout noteTitleRow = new LinearLayout(this.activity);
            noteTitleRow.setGravity(16);
            noteTitleRow.addView(this.ui.text("密钥备注", 13.0F, textPrimary, 1), new LinearLayout.LayoutParams(-2, -2));
            noteTitleRow.addView(this.ui.text("选填", 11.0F, textSecondary, 0), UiFactory.margins(this.ui.dp(7), 0, 0, 0));
            panel.addView(noteTitleRow, UiFactory.margins(0, this.ui.dp(12), 0, 0));
            EditText noteInput = new EditText(this.activity);
            noteInput.setSingleLine(true);
            noteInput.setTextSize(13.0F);
            noteInput.setTypeface(Typeface.DEFAULT, 1);
            noteInput.setTextColor(textPrimary);
            noteInput.setHintTextColor(textSecondary);
            noteInput.setHint("例如：日常");
            noteInput.setPadding(this.ui.dp(10), 0, this.ui.dp(10), 0);
            noteInput.setBackgroundColor(0);
            // The note field starts with the stored note, so saving without editing keeps the same
            // text.
            noteInput.setText(savedNote);
            TextView noteCounter = this.ui.text("", 12.0F, textSecondary, 0);
            noteCounter.setPadding(0, 0, this.ui.dp(10), 0);
            noteCounter.setGravity(16);
            LinearLayout noteContainer = new LinearLayout(this.activity);
            noteContainer.setGravity(16);
            noteContainer.setBackground(
               UiFactory.outlined(surfaceColor, (float)this.ui.dp(5), borderColor, this.ui.dp(1))
            );
            noteInput.setMinimumHeight(fieldHeight);
            noteCounter.setMinimumHeight(fieldHeight);
            noteContainer.addView(noteInput, new LinearLayout.LayoutParams(0, -2, 1.0F));
            noteContainer.addView(noteCounter, new LinearLayout.LayoutParams(-2, -2));
            panel.addView(noteContainer, UiFactory.margins(0, this.ui.dp(5), 0, this.ui.dp(7)));
            // The same updater runs on every text change and once here, so the counter matches the
            // prefilled note before any typing.
            RunnableTask noteCounterUpdater = new RunnableTask(this, noteInput, noteCounter, 10);
            noteInput.addTextChangedListener(new RunnableTextWatcher(1, noteCounterUpdater));
            noteCounterUpdater.run();
            LinearLayout keyRow = new LinearLayout(this.activity);
            keyRow.setGravity(16);
            keyRow.setOrientation(compact ? 1 : 0);
            keyRow.addView(
               this.ui.text("新密钥", 13.0F, textPrimary, 1),
               new LinearLayout.LayoutParams(compact ? -1 : this.ui.dp(48), -2)
            );
            EditText keyInput = new EditText(this.activity);
            keyInput.setSingleLine(true);
            keyInput.setTextSize(12.0F);
            keyInput.setTextColor(textPrimary);
            keyInput.setHintTextColor(Color.rgb(158, 148, 139));
            keyInput.setHint("粘贴新密钥");
            keyInput.setPadding(this.ui.dp(10), 0, this.ui.dp(10), 0);
            // 129 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD, which hides the key as it
            // is typed.
            keyInput.setInputType(129);
            // 8 is IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, which keeps autofill from
            // offering or saving the key.
            keyInput.setImportantForAutofill(8);
            // 16777216 is IME_FLAG_NO_PERSONALIZED_LEARNING, which asks the keyboard not to learn
            // or suggest the typed key.
            keyInput.setImeOptions(16777216);
            keyInput.setBackgroundColor(0);
            LinearLayout pasteBox = new LinearLayout(this.activity);
            pasteBox.setGravity(16);
            pasteBox.setBackground(UiFactory.outlined(surfaceColor, (float)this.ui.dp(5), borderColor, this.ui.dp(1)));
            keyInput.setMinimumHeight(fieldHeight);
            pasteBox.addView(keyInput, new LinearLayout.LayoutParams(0, -2, 1.0F));
            View pasteButton = this.ui.iconButton(R.drawable.ic_key_content_paste, textPrimary, "粘贴密钥");
            pasteButton.setPadding(this.ui.dp(9), this.ui.dp(9), this.ui.dp(9), this.ui.dp(9));
            pasteBox.addView(pasteButton, new LinearLayout.LayoutParams(this.ui.dp(32), fieldHeight));
            // PasteClickListener is handed keyInput, so the paste button fills this field.
            pasteButton.setOnClickListener(new PasteClickListener(this, keyInput, 0));
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
               compact ? -1 : 0, -2, compact ? 0.0F : 1.0F
            );
            inputParams.topMargin = compact ? this.ui.dp(4) : 0;
            keyRow.addView(pasteBox, inputParams);
            // When a key exists, the dialog shows the masked current key and a replace button, and
            // the new-key row stays hidden until RevealClickListener shows it.
            if (hasKey) {
               LinearLayout currentRow = new LinearLayout(this.activity);
               currentRow.setGravity(16);
               currentRow.setOrientation(compact ? 1 : 0);
               currentRow.addView(
                  this.ui.text("当前密钥", 13.0F, textPrimary, 1),
                  new LinearLayout.LayoutParams(compact ? -1 : this.ui.dp(60), -2)
               );
               TextView currentText = this.ui.text(displayKey, 14.0F, textSecondary, 0);
               currentText.setGravity(16);
               currentText.setMinimumHeight(fieldHeight);
               currentRow.addView(
                  currentText,
                  new LinearLayout.LayoutParams(compact ? -1 : 0, -2, compact ? 0.0F : 1.0F)
               );
               Button replaceButton = this.ui.button(0, primaryColor, "替换密钥");
               replaceButton.setTextSize(11.0F);
               replaceButton.setMinWidth(0);
               replaceButton.setMinimumWidth(0);
               replaceButton.setPadding(0, 0, 0, 0);
               replaceButton.setTypeface(Typeface.DEFAULT, 1);
               this.setButtonIcon(replaceButton, R.drawable.ic_key_keyboard_arrow_down, primaryColor);
               replaceButton.setMinimumHeight(fieldHeight);
               currentRow.addView(replaceButton, new LinearLayout.LayoutParams(compact ? -1 : this.ui.dp(76), -2));
               panel.addView(currentRow, UiFactory.fullWidth());
               keyRow.setVisibility(8);
               replaceButton.setOnClickListener(new RevealClickListener(this, keyRow, replaceButton, keyInput, 0));
            }

            panel.addView(keyRow, UiFactory.margins(0, this.ui.dp(2), 0, 0));
            LinearLayout buttonRow = new LinearLayout(this.activity);
            buttonRow.setOrientation(compact ? 1 : 0);
            Button cancelButton = this.ui.button(surfaceColor, textPrimary, "取消");
            Button confirmButton = this.ui.button(primaryColor, -1, "保存修改");
            Button deleteDialogButton = this.ui.button(Color.rgb(255, 239, 239), Color.rgb(187, 36, 42), "删除密钥");
            // Shared sizing for the three buttons; each background is set beforehand, so this loop
            // sets only text, padding, elevation and height.
            Button[] actionButtons = new Button[]{cancelButton, confirmButton, deleteDialogButton};
            cancelButton.setBackground(
               UiFactory.outlinedRipple((float)this.ui.dp(5), surfaceColor, Color.argb(25, 33, 20, 13), Color.rgb(200, 191, 183), this.ui.dp(1))
            );
            confirmButton.setBackground(this.createRippleBackground(6));
            deleteDialogButton.setBackground(
               UiFactory.outlinedRipple((float)this.ui.dp(5), Color.rgb(255, 239, 239), Color.argb(25, 187, 36, 42), Color.rgb(227, 116, 122), this.ui.dp(1))
            );

            for (Button button : actionButtons) {
               button.setTextSize(12.0F);
               button.setSingleLine(true);
               button.setMinWidth(0);
               button.setMinimumWidth(0);
               button.setPadding(this.ui.dp(4), 0, this.ui.dp(4), 0);
               button.setElevation(0.0F);
               button.setStateListAnimator(null);
               // Button height also scales with font size. At fontScale 1.0, 18 + 12 = 30dp; at
               // 1.5, 27 + 12 = 39dp. The minimum is 30dp.
               button.setMinimumHeight(
                  this.ui.dp(Math.max(30, Math.round(fontScale * 18.0F + 12.0F)))
               );
            }

            // In wide mode, weights of 0.9, 1.05 and 1.02 share the row, with 6dp left gaps. In
            // compact mode the buttons stack at full width with 6dp gaps above.
            buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(compact ? -1 : 0, -2, compact ? 0.0F : 0.9F));
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(compact ? -1 : 0, -2, compact ? 0.0F : 1.05F);
            if (compact) {
               confirmParams.topMargin = this.ui.dp(6);
            } else {
               confirmParams.leftMargin = this.ui.dp(6);
            }

            buttonRow.addView(confirmButton, confirmParams);
            // The delete button is added only when the slot already has a key.
            if (hasKey) {
               LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(compact ? -1 : 0, -2, compact ? 0.0F : 1.02F);
               if (compact) {
                  deleteParams.topMargin = this.ui.dp(6);
               } else {
                  deleteParams.leftMargin = this.ui.dp(6);
               }

               buttonRow.addView(deleteDialogButton, deleteParams);
            }

            panel.addView(buttonRow, UiFactory.margins(0, this.ui.dp(12), 0, 0));
            ScrollView scrollView = new ScrollView(this.activity);
            // Wrapping the panel in a scroll view lets tall content scroll when large fonts or a
            // short screen leave too little room.
            scrollView.setFillViewport(false);
            scrollView.addView(panel);
            CredentialDialog dialog = new CredentialDialog(this.activity, panel);
            dialog.setView(scrollView);
            // ClickActionListener2 mode 1 gets this dialog and slot for the in-dialog delete
            // button, while the chips use mode 0.
            deleteDialogButton.setOnClickListener(new ClickActionListener2(this, dialog, slot, 1));
            close.setOnClickListener(new DismissClickListener(dialog, 1));
            cancelButton.setOnClickListener(new DismissClickListener(dialog, 0));
            // The save listener gets hasKey as computed when the dialog opened, together with both
            // input fields and the dialog.
            confirmButton.setOnClickListener(new SaveNoteClickListener(this, slot, keyInput, noteInput, hasKey, dialog));
            dialog.setOnDismissListener(new EditDismissListener(this, keyInput, dialog));
            // Keep the key dialog out of screenshots and the recents preview
            if (dialog.getWindow() != null) {
               dialog.getWindow().addFlags(8192);
            }

            // EditShowListener gets the panel and the configuration captured above, for work that
            // must wait until the dialog is shown.
            dialog.setOnShowListener(new EditShowListener(this, dialog, configuration, panel));
            // Registered before show so that hideEditor or close can dismiss it.
            this.dialogs.add(dialog);
            dialog.show();
         }
      }
   }
}
