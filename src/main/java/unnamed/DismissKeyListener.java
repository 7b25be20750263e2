/*
 * Routes the dialog's Back key to the owning LanguagePicker's onBackPressed and consumes that
 * event; every other key returns false and passes through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissKeyListener implements DialogInterface.OnKeyListener
{
    public final LanguagePicker owner;

    public DismissKeyListener( LanguagePicker owner )
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
    {
        // Matching ACTION_UP only means the key-down event is not handled and the owner runs once
        // per press.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
        {
            this.owner.onBackPressed();
            return true;
        }
        return false;
    }
}
