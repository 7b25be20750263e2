/*
 * Single-method interface that supplies a TaskRunner when asked.
 */
package unnamed;

public interface RunnerProvider {
    TaskRunner provideRunner();
}
