/*
 * On any editor action from the text view, calls the SearchView's j and returns true, reporting
 * the action handled whatever actionId or event arrived.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

/** SearchView 的编辑器动作监听 */
public final class SearchViewEditorListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchViewEditorListener(SearchView sv) {
        this.searchView = sv;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        searchView.j();
        return true;
    }
}
