/*
 * ViewModelHook whose apply always throws IllegalStateException for a detached fragment.
 */
package unnamed;

public final class ViewModelDetachedHandler implements ViewModelHook {


  public final void apply(ViewModelContext viewModelStore) {
    throw new IllegalStateException("Can't access ViewModels from detached fragment");
  }

}
