// Stand-in for androidx.appcompat.widget.SearchView: the query field and its buttons, with the fields and methods the app reaches by name.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class SearchView extends LinearLayout {
    public final AutoCompleteTextView mSearchSrcTextView;
    public final ImageView mGoButton;
    public final ImageView mVoiceButton;
    public final ImageView mCloseButton;
    public final LinearLayout mSubmitArea;
    public CharSequence mUserQuery;
    public boolean mVoiceButtonEnabled;
    public boolean mIconified;
    public boolean mSubmitButtonEnabled;

    public SearchView(Context context) {
        super(context);
        mSearchSrcTextView = new AutoCompleteTextView(context);
        mGoButton = new ImageView(context);
        mVoiceButton = new ImageView(context);
        mCloseButton = new ImageView(context);
        mSubmitArea = new LinearLayout(context);
        addView(mSearchSrcTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mCloseButton);
        mSubmitArea.addView(mGoButton);
        mSubmitArea.addView(mVoiceButton);
        addView(mSubmitArea);
        updateSubmitButton(false);
        updateCloseButton();
        updateSubmitArea();
    }

    public void updateSubmitButton(boolean hasText) {
        boolean show = mSubmitButtonEnabled && !mIconified && mSearchSrcTextView.hasFocus() && (hasText || !mVoiceButtonEnabled);
        mGoButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateCloseButton() {
        boolean hasText = !TextUtils.isEmpty(mSearchSrcTextView.getText());
        mCloseButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    public void updateSubmitArea() {
        boolean show = mGoButton.getVisibility() == View.VISIBLE || mVoiceButton.getVisibility() == View.VISIBLE;
        mSubmitArea.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** onItemSelected(position): puts the suggestion at position into the query without submitting it. */
    public void h(int position) {
        // Any adapter item's toString becomes the query. androidx SearchView first asks its
        // OnSuggestionListener, then rewrites the query from the suggestions cursor.
        ListAdapter adapter = mSearchSrcTextView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        Object item = adapter.getItem(position);
        if (item != null) {
            mSearchSrcTextView.setText(item.toString());
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
    }

    /** onSubmitQuery(): a non-blank query is submitted, which closes the keyboard. */
    public void j() {
        CharSequence query = mSearchSrcTextView.getText();
        if (query == null || TextUtils.getTrimmedLength(query) == 0) {
            return;
        }
        // No OnQueryTextListener is asked here. androidx calls onQueryTextSubmit first and hides
        // the keyboard only when no listener handles it.
        mUserQuery = query;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        mSearchSrcTextView.clearFocus();
    }
}
