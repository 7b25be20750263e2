package unnamed;

import android.database.Cursor;

/**
 * Mutable holder for a {@link Cursor}.
 */
public final class CursorHolder {
    public Cursor cursor;
    public boolean requeryEnabled;
    public boolean requeried;


}
