/*
 * One listener class serves several picker buttons, with kind fixed at construction choosing the
 * branch. Every branch works through the picker's own fields and refresh methods.
 */
package unnamed;

import android.view.View;

/**
 * Language picker buttons: 0 shows the full language list, 3 clears the search, 4 toggles shortcut
 * management; any other kind goes up one level, as the back key does.
 */
public final class BackClickListener implements View.OnClickListener {
    public final LanguagePicker picker;
    public final int kind;

    public BackClickListener(LanguagePicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // 查看全部语言: back to the first tab, the full language list.
                picker.secondTabSelected = false;
                picker.selectedGroup = null;
                picker.refreshContent();
                // The scroll follows the refresh so the reloaded list opens at its top.
                picker.listScroll.scrollTo(0, 0);
                return;
            case 3:
                picker.searchInput.setText("");
                return;
            case 4:
                picker.managing = !picker.managing;
                // The refresh follows the toggle so the shortcut area shows the new mode.
                picker.refreshShortcuts();
                return;
            default:
                picker.onBackPressed();
                return;
        }
    }
}
