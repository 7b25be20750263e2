/*
 * StateObserver extended with one onResume callback that receives the LifecycleOwner.
 */
package unnamed;

public interface ResumeListener extends StateObserver {
    void onResume(LifecycleOwner owner);
}
