package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

/**
 * Watches edits and refreshes spans over inserted text, or registers a weak delegate with
 * LoadCoordinator, depending on the registry mode.
 */
public final class SelectionPreservingWatcher implements TextWatcher {
   public final EditorView view;

   /**
    * Created on first need and reused, so repeated edits register the same delegate object.
    */
   public WeakDelegate cachedWatcher;

   /**
    * When false, onTextChanged does nothing.
    */
   public boolean enabled = true;


   public SelectionPreservingWatcher(EditorView view) {
      this.view = view;
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int before, int after) {

   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      // Skips edits that remove more than they insert; LoadCoordinator.instance is read directly
      // so getInstance is only reached once the registry exists.
      if (this.view.isInEditMode() || !this.enabled || LoadCoordinator.instance == null || before > count || !(text instanceof Spannable)) {
         return;
      }
      switch(LoadCoordinator.getInstance().getMode()) {
         case 1:
            // Only the newly inserted range is refreshed, e.g. three characters typed at offset 5
            // refresh 5 to 8.
            LoadCoordinator.getInstance().refreshSpans((Spannable)text, start, start + count);
            return;
         case 2:
         default:
            return;
         case 0:
         case 3:
            LoadCoordinator registry = LoadCoordinator.getInstance();
            WeakDelegate weakDelegate = this.cachedWatcher;
            if (weakDelegate == null) {
               weakDelegate = new WeakDelegate(this.view);
               this.cachedWatcher = weakDelegate;
            }
            // Queue the callback, or dispatch it right away once loading has already finished.
            ((ReadWriteLock) registry.lock).writeLock().lock();
            try {
               // The state check and the queue add happen under the same write lock, so no other
               // write-locked change can interleave between them.
               if (registry.loadState != 1 && registry.loadState != 2) {
                  registry.pendingCallbacks.add(weakDelegate);
               } else {
                  Handler handler = registry.mainHandler;
                  int loadState = registry.loadState;
                  List<WeakDelegate> callbacks = Arrays.asList(weakDelegate);
                  // The one-item list carries the state that was current under the lock.
                  handler.post(new CallbackDispatch(callbacks, loadState, null));
               }
            } finally {
               ((ReadWriteLock) registry.lock).writeLock().unlock();
            }
      }
   }

   @Override
   public void afterTextChanged(Editable s) {

   }

   /**
    * Acts only in mode 1 and on an attached view; any other mode or a null or detached view leaves
    * the text untouched.
    */
   public static void restoreSelection(EditText editText, int mode) {
      if (mode != 1 || editText == null || !editText.isAttachedToWindow()) {
         return;
      }
      Editable editable = editText.getEditableText();
      // Captured before refreshSpans so that the selection can be set back afterwards; Selection
      // reports -1 for a missing end.
      int selectionStart = Selection.getSelectionStart(editable);
      int selectionEnd = Selection.getSelectionEnd(editable);
      LoadCoordinator registry = LoadCoordinator.getInstance();
      registry.refreshSpans(editable, 0, editable == null ? 0 : editable.length());
      // Restores both ends when both are known, otherwise a cursor at whichever end is known; with
      // neither, nothing is set.
      if (selectionStart >= 0 && selectionEnd >= 0) {
         Selection.setSelection(editable, selectionStart, selectionEnd);
      }
      else if (selectionStart >= 0) {
         Selection.setSelection(editable, selectionStart);
      }
      else if (selectionEnd >= 0) {
         Selection.setSelection(editable, selectionEnd);
      }
   }
}
