package unnamed;

/** Interface for dispatching lifecycle events. */
public interface Dispatcher extends LifecycleListener {

  void dispatch(LifecycleOwner owner, LifecycleEvent event);
}
