/*
 * run ignores lane and runs the wrapped task on the calling thread. lane is carried for the code
 * that schedules the task.
 */
package unnamed;

/**
 * A travel history task and the executor lane it runs on (see CameraSession.offer).
 */
public final class QueuedTask implements Runnable {
    public final int lane;
    public final Runnable task;

    public QueuedTask(int lane, Runnable task) {
        this.lane = lane;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
