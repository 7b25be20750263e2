/*
 * Routes TextWatcher callbacks to one of four handlers chosen by kind, casting target to the type
 * that handler expects. Kinds 0, 1 and 2 drive an overlay view, a RunnableTask and a SearchView,
 * and any other kind drives a LanguagePicker. The before and after callbacks dispatch only kinds 0
 * to 3, and every handler they reach is empty, so only text changes do work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

public final class SwitchingTextWatcher implements TextWatcher{
  /**
   * Must agree with the runtime type of target, or the cast in the chosen handler throws
   * ClassCastException.
   */
  public final int kind;
  public final Object target;
  public SwitchingTextWatcher(int kind,Object target){
    this.kind=kind;
    this.target=target;
  }
  @Override
  public final void onTextChanged(final CharSequence s,final int start,final int before,final int count){
    // The default arm covers every kind other than 0, 1 or 2, including 3 and negative values, so
    // target is then treated as a LanguagePicker.
    switch(kind){
      case 0:onTextChangedA(s,start,before,count);break;
      case 1:onTextChangedB(s,start,before,count);break;
      case 2:onTextChangedC(s,start,before,count);break;
      default:onTextChangedD(s,start,before,count);break;
    }
  }
  @Override
  public final void beforeTextChanged(final CharSequence s,final int start,final int count,final int after){
    // Unlike onTextChanged, kinds outside 0 to 3 fall through and nothing runs.
    switch(kind){
      case 0:onBeforeTextA(s,start,count,after);break;
      case 1:onBeforeTextB(s,start,count,after);break;
      case 2:onBeforeTextC(s,start,count,after);break;
      case 3:onBeforeTextD(s,start,count,after);break;
    }
  }
  @Override
  public final void afterTextChanged(final Editable editable){
    switch(kind){
      case 0:onAfterEditA(editable);break;
      case 1:onAfterEditB(editable);break;
      case 2:onAfterEditC(editable);break;
      case 3:onAfterEditD(editable);break;
    }
  }
  private final void onTextChangedA(final CharSequence s,final int start,final int before,final int count){
    final var o=target;
    EditableOverlayView editableOverlayView=(EditableOverlayView)o;
    // Flags the edit first, then refreshes focus, buttons and layout, and finally runs the
    // overlay's pending runnable.
    editableOverlayView.textEdited=true;
    editableOverlayView.resetFocus();
    editableOverlayView.updateButtonVisibility();
    editableOverlayView.requestLayout();
    editableOverlayView.pendingRunnable.run();
  }
  private final void onBeforeTextA(final CharSequence s,final int start,final int count,final int after){
  }
  private final void onAfterEditA(final Editable editable){
  }
  private final void onTextChangedB(final CharSequence charSequence,final int n,final int n2,final int n3){
    RunnableTask runnableTask=(RunnableTask)target;
    runnableTask.run();
  }
  private final void onBeforeTextB(final CharSequence charSequence,final int n,final int n2,final int n3){
  }
  private final void onAfterEditB(final Editable editable){
  }
  private final void onTextChangedC(final CharSequence charSequence,final int n,final int n2,final int n3){
    final var o=target;
    SearchView searchView=(SearchView)o;
    // Stores the field's text as the user query and tests it for emptiness in one step. A
    // non-empty query enables the submit button.
    boolean empty=TextUtils.isEmpty(searchView.mUserQuery=searchView.mSearchSrcTextView.getText());
    searchView.updateSubmitButton(!empty);
    // The voice button shows only for an empty query while enabled and expanded.
    if(!searchView.mVoiceButtonEnabled||searchView.mIconified||!empty){
      // 8 is View.GONE, so the voice button hides when it is disabled, when the view is iconified
      // or when the query has text.
      searchView.mVoiceButton.setVisibility(8);
    }
    else{
      // 8 is View.GONE and 0 is View.VISIBLE, so the go button hides while the voice button shows.
      searchView.mGoButton.setVisibility(8);
      searchView.mVoiceButton.setVisibility(0);
    }
    searchView.updateCloseButton();
    searchView.updateSubmitArea();
    charSequence.toString();
  }
  private final void onBeforeTextC(final CharSequence charSequence,final int n,final int n2,final int n3){
  }
  private final void onAfterEditC(final Editable editable){
  }
  private final void onTextChangedD(final CharSequence s,final int start,final int before,final int count){
    final var o=target;
    LanguagePicker languagePicker=(LanguagePicker)o;
    languagePicker.refreshContent();
    // Returns the list to its top-left position after its content is rebuilt for the new text.
    languagePicker.listScroll.scrollTo(0,0);
  }
  private final void onBeforeTextD(final CharSequence charSequence,final int n,final int n2,final int n3){
  }
  private final void onAfterEditD(final Editable editable){
  }
}
