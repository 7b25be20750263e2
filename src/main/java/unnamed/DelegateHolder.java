/*
 * Keeps a job's delegate, cast to JobDelegate at construction.
 */
package unnamed;

public final class DelegateHolder {
    public final JobDelegate delegate;

    public DelegateHolder(Job job) {
        this.delegate = (JobDelegate) job.delegate;
    }
}
