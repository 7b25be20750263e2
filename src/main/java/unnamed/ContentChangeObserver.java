/*
 * Content observer whose reaction is fixed by the constructor used, since mode tells both
 * overridden methods how to cast and treat target.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * Mode 0 requeries the cursor of a CursorHolder. Mode 1 forwards every change to a
 * MuteToken.
 */
public final class ContentChangeObserver extends ContentObserver
{
   public final int mode;
   public final Object target;

   @Override
   public boolean deliverSelfNotifications()
   {
      // Mode 0 accepts self notifications, so changes made by this process still cause a requery.
      switch (mode)
      {
         default: return super.deliverSelfNotifications();
         case 0: return true;
      }
   }

   @Override
   public final void onChange(boolean selfChange)
   {
      switch (mode)
      {
         default: ((MuteToken) target).notifyChange(); break;
         case 0:
            CursorHolder holder = (CursorHolder) target;
            // Requeries only while the holder allows it and its cursor is open, and keeps the
            // boolean result in requeried.
            if (holder.requeryEnabled)
            {
               Cursor cursor = holder.cursor;
               if (cursor != null && !cursor.isClosed())
                  holder.requeried = holder.cursor.requery();
            }
      }
   }

   public ContentChangeObserver(Handler handler, MuteToken token)
   {
      super(handler);
      this.mode = 1;
      this.target = token;
   }

   /**
    * Handler() binds to the calling thread's Looper, so this constructor must run on a thread that
    * has one.
    */
   public ContentChangeObserver(CursorHolder holder)
   {
      super(new Handler());
      mode = 0;
      target = holder;
   }
}
