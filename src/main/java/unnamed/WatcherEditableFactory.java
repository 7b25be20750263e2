/*
 * Holds static state only: a volatile instance reference, a lock object and the watcher class,
 * none of which are set inside this class.
 */
package unnamed;

import android.text.Editable;

/**
 * The one editable factory of the emoji edit texts. watcherClass is the platform's
 * DynamicLayout.ChangeWatcher when it could be loaded, else null.
 */
public final class WatcherEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile WatcherEditableFactory instance;
    public static Class watcherClass;
}
