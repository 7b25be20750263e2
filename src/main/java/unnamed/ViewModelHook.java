/*
 * Single callback that receives the ViewModelContext it acts on.
 */
package unnamed;

public interface ViewModelHook {
    void apply(ViewModelContext viewModelStore);
}
