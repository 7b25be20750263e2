/*
 * Dispatches a tap by kind and casts target and item to the types that kind expects. A kind paired
 * with the wrong objects fails with ClassCastException only when tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Taps on list items. Kind 1: a confirm button (closes its dialog, then runs the action). Kind 3:
 * a region card in the language picker (opens the region). Kind 4: a language row in the picker
 * (selects it and closes the picker). Kind 5: a language chip in the travel view (selects it).
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final Object target;
    public final Object item;
    public final int kind;

    public ItemClickListener2(Object target, Object item, int kind) {
        this.target = target;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((Dialog) target).dismiss();
                ((Runnable) item).run();
                return;
            case 3: {
                LanguagePicker picker = (LanguagePicker) target;
                picker.selectedRegion = (CountryEntry) item;
                // The search text is cleared before the refresh, and the scroll reset comes after
                // it, so the new region's content is shown from the top.
                picker.searchInput.setText("");
                picker.refreshContent();
                picker.listScroll.scrollTo(0, 0);
                return;
            }
            case 4: {
                LanguagePicker picker = (LanguagePicker) target;
                picker.store.setLanguage(((LanguageInfo) item).code);
                // The listener receives the language read back from the store, not the raw code of
                // the tapped row. The picker is closed only after onDone has run.
                picker.languageListener.accept(picker.store.getLanguage());
                picker.onDone.run();
                picker.dialog.dismiss();
                return;
            }
            // Every kind other than 1, 3 and 4 lands here, and target must then be a
            // LiveInterpreterView.
            default: {
                LiveInterpreterView view2 = (LiveInterpreterView) target;
                String tag = (String) item;
                view2.languageSession.setLanguage(tag);
                // The callback receives the session's language after the set, not the tapped tag
                // itself.
                view2.callback.accept(view2.languageSession.getLanguage());
                view2.rebuildLanguages();
            }
        }
    }
}
