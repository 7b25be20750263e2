/*
 * Item-selection listener that passes each selected position to the wrapped SearchView's h method;
 * clearing the selection is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SearchViewItemListener implements AdapterView.OnItemSelectedListener {
    public final SearchView searchView;

    public SearchViewItemListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        this.searchView.h(position);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
