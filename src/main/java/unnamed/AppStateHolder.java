/*
 * Lazily creates one shared AppStateHolder with a fresh AppStore, using double-checked locking;
 * the store is set before the volatile publish.
 */
package unnamed;

public final class AppStateHolder extends StateBase {
  public static volatile AppStateHolder instance;
  public AppStore store;

  public static AppStateHolder getInstance() {
    AppStateHolder state = instance;
    if (state != null) {
      return state;
    }
    synchronized (AppStateHolder.class) {
      if (instance == null) {
        AppStateHolder holder = new AppStateHolder();
        holder.store = new AppStore();
        instance = holder;
      }
    }
    return instance;
  }
}
