/*
 * Click listener for LanguagePicker views in which mode selects the action on the picker's state:
 * switching the tab, choosing a language, removing a shortcut, selecting a group or toggling an
 * expanded key. The tab, group and toggle branches call refreshContent after changing state, and
 * the first two also scroll the list back to the top.
 */
package unnamed;

import android.view.View;

import java.util.HashSet;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;

    public final LanguagePicker host;
    public final String value;

    public ItemClickListener(LanguagePicker picker, String s, int i) {
        this.mode = i;
        host = picker;
        value = s;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        String str = value;
        LanguagePicker host = this.host;
        switch (i) {
            case 0: {
                // 切换分组标签
                if (host.contentRoot != null) ImeHelper.hideKeyboard(host.contentRoot);
                // Only the one fixed label selects the second tab, and any other label selects the
                // first; the group is cleared either way.
                host.secondTabSelected = str.equals("\u6309\u56fd\u5bb6");
                host.selectedGroup = null;
                host.refreshContent();
                // Scrolling comes after refreshContent so the rebuilt content starts at the top.
                host.listScroll.scrollTo(0, 0);
                return;
            }
            case 1: {
                // 非管理态：选中、回调后关闭
                if (!host.managing) {
                    host.store.setLanguage(str);
                    host.languageListener.accept(str);
                    host.dialog.dismiss();
                }
                return;
            }
            case 2: {
                host.removeShortcut(str);
                return;
            }
            case 3: {
                // 选中分组并清空展开项
                host.selectedGroup = str;
                host.expandedKeys.clear();
                host.refreshContent();
                host.listScroll.scrollTo(0, 0);
                return;
            }
            default: {
                // 切换展开/收起
                HashSet hashSet = host.expandedKeys;
                // remove returns false when the key was absent, so a single call collapses an
                // expanded key or else adds it.
                if (!hashSet.remove(str)) hashSet.add(str);
                host.refreshContent();
                return;
            }
        }
    }
}
